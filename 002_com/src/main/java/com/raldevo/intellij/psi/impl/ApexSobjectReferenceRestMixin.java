/*
 * Resolves each identifier in the trailing part of a dotted SObject reference by walking one step
 * at a time from what the head identifier resolved to. Each step gathers the declarations behind
 * the previous part's references and turns them into types, adding the extra types listed for
 * polymorphic relationship fields. It then looks for a same-named variable in each class type's
 * body declarations. The references found for one identifier seed the next, so once a part
 * resolves to nothing, no later part resolves. canResolve also treats a rest as resolvable when it
 * follows a standard SObject relationship field.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.psi.ApexSobjectReference;
import com.raldevo.intellij.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexSoqlFromTypeAliasReference;
import com.raldevo.intellij.psi.reference.ApexSoqlFromTypeReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSobjectReferenceRestMixin
        extends PsiReferenceCacheHolderImpl
        implements ApexSobjectReferenceRest {

    public ApexSobjectReferenceRestMixin(@NotNull ASTNode sobjectReferenceRest) {

        super(sobjectReferenceRest);
    }

    @Override
    public boolean canResolve() {

        // The extra check below runs only when the base reports the rest unresolvable. Names that
        // ApexLanguage classifies as custom field names skip it entirely.
        boolean defaultCanResolve = super.canResolve();
        if (!defaultCanResolve) {
            // treat a rest as resolvable if it follows a standard SObject relationship field
            String fieldName = this.getText();
            if (!ApexLanguage.isCustomSObjectFieldName(fieldName)) {
                // This relies on the rest being a direct child of an SObject reference.
                ApexSobjectReference sobjectReference = (ApexSobjectReference) getParent();
                ApexSobjectIdentifier sobjectIdentifier = (sobjectReference != null)
                        ? sobjectReference.getSobjectIdentifier()
                        : null;
                PsiReference[] references = (sobjectIdentifier != null)
                        ? sobjectIdentifier.getReferences()
                        : null;
                for (PsiReference reference : references) {
                    // Each head target is tested. The first one that is a standard SObject field
                    // with an SObject type makes the rest resolvable.
                    PsiElement target = reference.resolve();
                    if (target instanceof ApexDeclaration) {
                        ApexDeclaration declaration = (ApexDeclaration) target;

                        if (ApexLanguage.isSObjectField(declaration) &&
                                !ApexLanguage.isCustomSObjectField(declaration)) {

                            ApexTypeDeclaration typeDeclaration = declaration.getTypeDeclaration();
                            if (typeDeclaration != null && ApexDataType.isInstance(
                                    typeDeclaration, ApexDataType.SOBJECT)) {

                                return true;
                            }
                        }
                    }
                }
            }
        }

        return defaultCanResolve;
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {

        // find the previous reference part in the sobject reference
        ApexSobjectReference sobjectReference = ApexPsiUtil.getParentOfType(
                this, ApexSobjectReference.class);
        // Outside a dotted reference there is no head to start from, so nothing resolves.
        if (sobjectReference == null) {
            return Collections.emptyList();
        }

        ApexSobjectIdentifier previousIdentifier = sobjectReference.getSobjectIdentifier();
        // The head's references are the first step of the walk. They are the declaration, FROM
        // type or alias references that the identifier mixin produces.
        PsiReference[] previousReferences = previousIdentifier.getReferences();

        List<PsiReference> references = new LinkedList<>();
        for (ApexSobjectIdentifier identifier : getSobjectIdentifierList()) {
            // The identifier name is normalized with the same call used on candidate variable
            // names below, so both sides compare in the same form.
            String identifierName = ApexLanguage.toNamespaceRelativeName(
                    getProject(), identifier.getText());

            // Ranges are relative to this rest, because the references attach to the rest rather
            // than to the identifier. For example, an identifier starting 7 characters into the
            // rest with length 4 gets the range 7 to 11.
            int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, identifier);
            int endOffset = startOffset + identifier.getTextLength();
            TextRange textRange = new TextRange(startOffset, endOffset);

            // collect the declarations of the previous reference part
            List<ApexDeclaration> previousDeclarations = new LinkedList<>();
            List<PsiReference> identifierReferences = new LinkedList<>();
            for (PsiReference previousReference : previousReferences) {
                // Declaration references contribute all their non-null declarations. FROM type and
                // alias references contribute their SObject type. Any other kind of reference
                // contributes nothing.
                if (previousReference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference previousDeclarationReference =
                            (ApexDeclarationReference) previousReference;

                    ContainerUtil.addAllNotNull(
                            previousDeclarations, previousDeclarationReference.getDeclarations());
                }
                else if (previousReference instanceof ApexSoqlFromTypeReference) {
                    ApexSoqlFromTypeReference fromTypeReference =
                            (ApexSoqlFromTypeReference) previousReference;

                    ContainerUtil.addIfNotNull(previousDeclarations, fromTypeReference.getSobjectType());
                }
                else if (previousReference instanceof ApexSoqlFromTypeAliasReference) {
                    ApexSoqlFromTypeAliasReference fromTypeAliasReference =
                            (ApexSoqlFromTypeAliasReference) previousReference;

                    ContainerUtil.addIfNotNull(previousDeclarations, fromTypeAliasReference.getSobjectType());
                }
            }

            // When the previous part yielded no declarations, the previous references are left
            // unchanged, so every remaining identifier also finds none.
            if (!ContainerUtil.isEmpty(previousDeclarations)) {
                List<ApexDeclaration> declarations = new LinkedList<>();
                for (ApexDeclaration previousDeclaration : previousDeclarations) {
                    // determine type declarations for previous declaration
                    // (include polymorphic relationship fields)
                    Set<ApexTypeDeclaration> previousTypeDeclarations = new LinkedHashSet<>();
                    // A type declaration stands for itself, while a field or variable stands for
                    // its declared type. The LinkedHashSet keeps insertion order and drops a
                    // polymorphic type that equals the declared one, so it is not searched twice.
                    previousTypeDeclarations.add((previousDeclaration instanceof ApexTypeDeclaration)
                            ? (ApexTypeDeclaration) previousDeclaration
                            : previousDeclaration.getTypeDeclaration());

                    // lookup polymorphic relationship field type declarations
                    Map<String, List<String>> polymorphicRelationshipFields =
                            ApexExpressionUtil.getPolymorphicRelationshipFields(getProject());
                    // The map is keyed by upper-cased full name, which makes the lookup
                    // case-insensitive. Each listed full name that findTypeDeclaration cannot find
                    // is skipped by addIfNotNull.
                    List<String> polymorphicPreviousTypeFullNames =
                            polymorphicRelationshipFields.get(
                                    previousDeclaration.getFullName().toUpperCase());
                    if (!ContainerUtil.isEmpty(polymorphicPreviousTypeFullNames)) {
                        for (String polymorphicPreviousTypeFullName : polymorphicPreviousTypeFullNames) {
                            ApexTypeDeclaration polymorphicPreviousTypeDeclaration =
                                    ApexDeclarationUtil.findTypeDeclaration(
                                            polymorphicPreviousTypeFullName, this);
                            ContainerUtil.addIfNotNull(previousTypeDeclarations, polymorphicPreviousTypeDeclaration);
                        }
                    }

                    // find references to type class properties
                    for (ApexTypeDeclaration previousTypeDeclaration : previousTypeDeclarations) {
                        // Only class declarations are searched; other kinds of type declaration
                        // contribute no members.
                        if (previousTypeDeclaration instanceof ApexClassDeclaration) {
                            ApexClassDeclaration previousClassDeclaration =
                                    (ApexClassDeclaration) previousTypeDeclaration;

                            List<ApexDeclaration> classBodyDeclarations =
                                    previousClassDeclaration.getAllBodyDeclarations();
                            for (ApexDeclaration classBodyDeclaration : classBodyDeclarations) {
                                if (classBodyDeclaration instanceof ApexVariableDeclaration) {
                                    ApexVariableDeclaration variableDeclaration =
                                            (ApexVariableDeclaration) classBodyDeclaration;

                                    String variableName = ApexLanguage.toNamespaceRelativeName(
                                            getProject(),
                                            variableDeclaration.getName()
                                    );

                                    // Names compare case-insensitively. The break keeps only the
                                    // first matching variable per class, so each searched type
                                    // adds at most one declaration.
                                    if (StringUtil.equalsIgnoreCase(identifierName, variableName)) {
                                        declarations.add(classBodyDeclaration);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Matches become a reference that binds this identifier's range within the
                    // rest to the matched declarations.
                    if (!ContainerUtil.isEmpty(declarations)) {
                        ApexDeclarationReference reference = new ApexDeclarationReference(
                                this, identifier, textRange,
                                declarations);
                        identifierReferences.add(reference);
                    }
                }

                // This identifier's references replace the previous ones, so the next identifier
                // is resolved against what this one resolved to. An empty result stops the chain.
                previousIdentifier = identifier;
                previousReferences = identifierReferences.toArray(
                        new PsiReference[identifierReferences.size()]);
                references.addAll(identifierReferences);
            }
        }

        // References come back in identifier order, and only for parts reached by an unbroken
        // chain of matches.
        return references;
    }
}
