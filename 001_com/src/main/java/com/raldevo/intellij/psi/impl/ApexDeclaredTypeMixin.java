/*
 * Backs a PSI element for a dotted type name such as Outer.Inner, joining its identifier children
 * into one name and turning that name into references. getReference and getReferences go through a
 * PsiReferenceCache whose computation calls findReferences(false), so a type written inside a new
 * expression gets no references by that path. findReferences first resolves the whole name to a
 * type declaration, then pairs identifiers from last to first with that declaration and each
 * containing declaration above it. If no type matches, it tries the name as a namespace; otherwise
 * it returns an empty list.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexDeclaredTypeMixin extends ASTWrapperPsiElement implements ApexDeclaredType, PsiReferenceCache.PsiReferenceCacheHolder
{
    private static final Logger LOG = Logger.getInstance(ApexDeclaredTypeMixin.class);

    public ApexDeclaredTypeMixin(@NotNull ASTNode declaredType)
    {
        super(declaredType);
    }

    @Override
    public String getTypeName()
    {
        List<ApexIdentifier> identifierList = getIdentifierList();
        // Joins the identifier texts with dots, so identifiers Outer and Inner give Outer.Inner;
        // returns null, not an empty string, when there are no identifier children.
        return ContainerUtil.isEmpty(identifierList) ? null : StringUtil.join(identifierList, new Function<ApexIdentifier, String>()
        {
            @Override
            public String fun(ApexIdentifier identifier)
            {
                return identifier.getText();
            }
        }, ".");
    }

    @NotNull
    @Override
    public List<ApexIdentifier> getIdentifierList()
    {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIdentifier.class);
    }

    @Override
    public PsiReference getReference()
    {
        return referenceCache.getReference();
    }

    @NotNull
    @Override
    public PsiReference[] getReferences()
    {
        return referenceCache.getReferences();
    }

    /**
     * Supplies the computation behind getReference and getReferences, and always passes false so
     * the new-expression exclusion applies to those results.
     */
    private final PsiReferenceCache referenceCache = new PsiReferenceCache(this)
    {
        @Override
        protected Collection<? extends PsiReference> doGetReferences()
        {
            return findReferences(false);
        }
    };

    @Override
    public List<PsiReference> findReferences(boolean ignoreNewExpression)
    {
        // A fresh mutable list is returned on every path, so callers get an empty list rather than
        // null when nothing resolves.
        List<PsiReference> references = new LinkedList<PsiReference>();

        // Finds the following references:
        //
        //   * Namespaces
        //   * Type declarations
        //
        // The following syntax is used to express a Type declaration:
        //
        //   <typeName> ::= <typeName> "." <identifier> | <identifier>

        if (!ignoreNewExpression)
        {
            // Declared types inside a new expression get no references unless explicitly requested
            if (ApexPsiUtil.getParentOfType(this, ApexNewExpression.class) != null)
            {
                return references;
            }
        }

        List<ApexIdentifier> identifierList = getIdentifierList();
        if (ContainerUtil.isEmpty(identifierList))
        {
            return references;
        }

        String typeName = getTypeName();
        // Stop resolving type references while the user is typing (completion dummy identifier)
        if (StringUtil.isEmpty(typeName) || typeName.contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED))
        {
            return references;
        }

        // Resolve the full type name, then walk backwards through the identifierList while
        // stepping up the containingTypeDeclaration hierarchy to resolve nested types and
        // generate an ApexDeclarationReference for each type name.
        ApexTypeDeclaration nextTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(typeName, this);
        if (nextTypeDeclaration != null)
        {
            // Each pass pairs one identifier with one declaration: for Outer.Inner resolving to
            // Inner, index 1 gets Inner and index 0 gets Inner's containing declaration Outer. The
            // loop stops when identifiers run out or no containing declaration remains, so
            // leftmost identifiers beyond the outermost type get no reference here.
            for (int index = identifierList.size() - 1; index >= 0 && nextTypeDeclaration != null; nextTypeDeclaration = nextTypeDeclaration.getContainingTypeDeclaration(), index--)
            {
                ApexIdentifier identifier = identifierList.get(index);

                // The range is relative to this element: the identifier's start offset within this
                // element plus its text length, so offset 6 and length 5 give the range 6 to 11.
                int referenceRangeStart = ApexPsiUtil.getStartOffsetInAncestor(this, identifier);
                int referenceRangeEnd = referenceRangeStart + identifier.getTextLength();
                TextRange referenceRange = new TextRange(referenceRangeStart, referenceRangeEnd);
                references.add(new ApexDeclarationReference(this, identifier, referenceRange, Collections.singleton(nextTypeDeclaration)));
            }
        }
        else if (ApexLanguage.isNamespace(getProject(), typeName))
        {
            ApexIdentifier identifier = ContainerUtil.getFirstItem(identifierList);
            references.add(new ApexNamespaceReference(this, identifier));
        }
        else if (LOG.isDebugEnabled())
        {
            LOG.debug("Failed to find a namespace or type declaration for " + typeName + " in " + getContainingFile().getName());
        }
        return references;
    }
}
