/*
 * Resolves the identifier of a simple reference expression to the declarations it names. It first
 * treats the identifier as a member of a preceding expression's type, matching fields and getter
 * methods. Only if that finds nothing does it look the name up among identifiers accessible at
 * this point. The resulting list comes from doGetReferences, which the reference-holder base class
 * calls.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupAccessibleIdentifier;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupAccessibleIdentifierCollector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.embeddedMarkup.psi.util.EmbeddedMarkupExpressionUtil;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract because the identifier and selector accessors are supplied by the concrete subclass.
 */
public abstract class EmbeddedMarkupSimpleRefExpressionMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupSimpleRefExpression {

    public EmbeddedMarkupSimpleRefExpressionMixin(@NotNull ASTNode simpleRefExpression) {
        super(simpleRefExpression);
    }

    /**
     * The two strategies run in a fixed order. If a member of the preceding expression's type
     * matches, an accessible identifier with the same name is never consulted.
     */
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        LinkedList<PsiReference> references = new LinkedList<PsiReference>();
        EmbeddedMarkupIdentifier identifier = getIdentifier();
        String identifierText = identifier.getText();
        // The range is relative to this element, as PsiReference ranges require. An identifier
        // starting 2 characters in with length 4 gives the range 2 to 6.
        int identifierStart = IcPsiUtil.getStartOffsetInAncestor(this, identifier);
        int identifierEnd = identifierStart + identifier.getTextLength();
        TextRange identifierRange = new TextRange(identifierStart, identifierEnd);

        // if this is bound to a preceding expression, resolve against that expression's type members
        ContainerUtil.addAllNotNull(references, tryAsVariant(identifierText, identifier));
        // if no variant is identified then check as an accessible identifier
        if (ContainerUtil.isEmpty(references)) {
            ContainerUtil.addAllNotNull(references, tryAsIdentifier(identifierText, identifier, identifierRange));
        }

        // Empty when neither strategy matches, so the identifier stays unresolved.
        return references;
    }

    /**
     * Can return several references, one for each matching declaration across all the types the
     * preceding expression may have.
     */
    private Collection<? extends PsiReference> tryAsVariant(String identifierText, EmbeddedMarkupIdentifier identifier) {
        List<PsiReference> references = new LinkedList<PsiReference>();

        // A preceding expression sibling is what binds this identifier as a member access. With
        // none, the identifier is not a member reference.
        EmbeddedMarkupExpression primaryExpression = PsiTreeUtil.getPrevSiblingOfType(this, EmbeddedMarkupExpression.class);
        if (primaryExpression != null) {
            Set<ApexExpressionType> expressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(primaryExpression);
            if (!ContainerUtil.isEmpty(expressionTypes)) {
                for (ApexExpressionType expressionType : expressionTypes) {
                    ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
                    // Types with no declaration contribute an empty map and are simply skipped.
                    Map<?, ? extends ApexDeclaration> declarationMap = typeDeclaration != null ? EmbeddedMarkupUtil.getAccessibleBodyDeclarations(typeDeclaration, this) : Collections.emptyMap();
                    for (ApexDeclaration declaration : declarationMap.values()) {
                        // Getter methods are matched under a prefixed name. Against getName, the
                        // identifier Name is looked up as getName. Against a getter not starting
                        // with get, the is prefix is used instead.
                        String lookupIdentifier = declaration instanceof ApexMethodDeclaration && ApexDeclarationUtil.isGetterMethod((ApexMethodDeclaration) declaration) ?
                                (StringUtil.startsWithIgnoreCase(declaration.getName(), "get") ? "get" + identifierText : "is" + identifierText) :
                                identifierText;
                        // Each matching declaration gets its own reference, anchored on the
                        // identifier element.
                        if (ApexDeclarationUtil.isReferenceToDeclaration(declaration, lookupIdentifier, this)) {
                            references.add(new ApexDeclarationReference(this, identifier, Collections.singleton(declaration)));
                        }
                    }
                }
            }
        }

        return references;
    }

    /**
     * Fallback lookup among identifiers that are accessible from this element, used only when no
     * member match exists.
     */
    private Collection<? extends PsiReference> tryAsIdentifier(String identifierText, EmbeddedMarkupIdentifier identifier, TextRange identifierRange) {
        List<PsiReference> references = new LinkedList<PsiReference>();

        // check if this is a known accessible identifier
        EmbeddedMarkupAccessibleIdentifier accessibleIdentifier = EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifier(this, identifierText);
        // An unknown identifier, or one with no target element, produces no reference.
        if (accessibleIdentifier != null) {
            PsiElement targetElement = accessibleIdentifier.getTargetElement();
            // Apex declarations get the Apex-specific reference type, anchored on the identifier
            // element.
            if (targetElement instanceof ApexDeclaration) {
                references.add(new ApexDeclarationReference(this, identifier, Collections.singleton((ApexDeclaration)targetElement)));
            }
            else if (targetElement != null) {
                // Other targets are wrapped with the identifier's text range and the accessible
                // identifier's expression type, which keeps type information available for later
                // member lookups.
                references.add(new PsiElementReference(this, identifierRange, Collections.singleton(targetElement), accessibleIdentifier.getExpressionType()));
            }
        }

        return references;
    }

}
