/*
 * Resolves the dotted tail of an SObject reference, meaning the identifiers after the leading one,
 * into declarations. doGetReferences starts from the references of the enclosing
 * ApexSobjectReference's leading identifier and walks this element's identifiers left to right.
 * Each step turns the previous references into candidate types and searches those types for a
 * variable declaration named like the identifier, and the new references then feed the next step.
 * canResolve widens the inherited check so that standard fields reached through a standard
 * SObject-typed field count as resolvable.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeAliasReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeAsRelationshipReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeReference;
import com.raldevo.intellij.apex.psi.reference.ApexSoqlFromTypeRelationshipReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.RecursionManager;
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

public abstract class ApexSobjectReferenceRestMixin extends PsiReferenceCacheHolderImpl implements ApexSobjectReferenceRest {
    public ApexSobjectReferenceRestMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Falls back only when the inherited check fails and the text is not a custom field name. It
     * returns true as soon as any reference of the parent's leading identifier resolves to a
     * standard, non-custom SObject field whose declared type is an SObject type, and otherwise
     * returns the inherited false.
     */
    @Override
    public boolean canResolve() {
        // resolve if possible, otherwise accept standard fields reached through a standard SObject-typed field
        boolean canResolve = super.canResolve();

        if (!canResolve && !SObjectUtil.isCustomSObjectFieldName(getText())) {
            // The parent is cast without a check, so this element is expected to sit directly
            // under an ApexSobjectReference. A null parent or identifier gives an empty array, and
            // the loop then does nothing.
            ApexSobjectReference parent = (ApexSobjectReference) getParent();
            ApexSobjectIdentifier identifier = parent != null ? parent.getSobjectIdentifier() : null;
            PsiReference[] references = identifier != null ? identifier.getReferences() : PsiReference.EMPTY_ARRAY;
            for (PsiReference reference : references) {
                PsiElement element = reference.resolve();
                if (element instanceof ApexDeclaration) {
                    ApexDeclaration declaration = (ApexDeclaration) element;
                    if (SObjectUtil.isSObjectField(declaration) && !SObjectUtil.isCustomSObjectField(declaration)) {
                        ApexTypeDeclaration typeDeclaration = declaration.getTypeDeclaration();
                        if (typeDeclaration != null && ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECT)) {
                            // treat it as a field of the related SObject
                            return true;
                        }
                    }
                }
            }
        }
        return canResolve;
    }

    /**
     * Returns one or more references for each tail identifier that resolved, in identifier order,
     * so unresolved identifiers simply add nothing. An empty list comes back when there is no
     * enclosing ApexSobjectReference, or when that identifier's references are already being
     * computed further up the stack.
     */
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        ApexSobjectReference parentOfType = IcPsiUtil.getParentOfType(this, ApexSobjectReference.class, true);
        if (parentOfType == null) {
            return Collections.emptyList();
        }

        // RecursionManager returns null instead of calling getReferences when this element is
        // already being resolved on the current thread. This stops the leading identifier's
        // resolution from looping back into this tail.
        PsiReference[] references = RecursionManager.doPreventingRecursion(this, true,
                parentOfType.getSobjectIdentifier()::getReferences);
        if (references == null) {
            return Collections.emptyList();
        }

        List<PsiReference> result = new LinkedList<>();
        for (ApexSobjectIdentifier currentIdentifier : getSobjectIdentifierList()) {
            // The identifier text is made namespace-relative so it compares with declaration names
            // normalized the same way below.
            String fieldName = NamespaceUtil.toNamespaceRelativeName(getProject(), currentIdentifier.getText());
            // first find candidate objects/relationships based on the identifier references
            List<ApexDeclaration> candidateTypes = new LinkedList<>();
            List<PsiReference> refs = new LinkedList<>();
            // Each reference kind exposes its target differently. Declaration references give all
            // their declarations, SOQL FROM references give the SObject type or, for a
            // relationship, the field declaration, and any other kind contributes nothing.
            for (PsiReference reference : references) {
                if (reference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declReference = (ApexDeclarationReference) reference;
                    ContainerUtil.addAllNotNull(candidateTypes, declReference.getDeclarations());
                } else if (reference instanceof ApexSoqlFromTypeReference) {
                    ApexSoqlFromTypeReference soqlReference = (ApexSoqlFromTypeReference) reference;
                    ContainerUtil.addIfNotNull(candidateTypes, soqlReference.getSobjectType());
                } else if (reference instanceof ApexSoqlFromTypeRelationshipReference) {
                    ApexSoqlFromTypeRelationshipReference soqlReference = (ApexSoqlFromTypeRelationshipReference) reference;
                    ContainerUtil.addIfNotNull(candidateTypes, soqlReference.getFieldDeclaration());
                } else if (reference instanceof ApexSoqlFromTypeAsRelationshipReference) {
                    ApexSoqlFromTypeAsRelationshipReference soqlReference = (ApexSoqlFromTypeAsRelationshipReference) reference;
                    ContainerUtil.addIfNotNull(candidateTypes, soqlReference.getSobjectType());
                } else if (reference instanceof ApexSoqlFromTypeAliasReference) {
                    ApexSoqlFromTypeAliasReference soqlReference = (ApexSoqlFromTypeAliasReference) reference;
                    ContainerUtil.addIfNotNull(candidateTypes, soqlReference.getSobjectType());
                }
            }

            // With no candidates, references stays unchanged, so the next identifier is matched
            // against the same references as this one. With candidates but no match at all,
            // references becomes empty and no later identifier can resolve.
            if (!ContainerUtil.isEmpty(candidateTypes)) {
                List<ApexDeclaration> found = new LinkedList<>();
                for (ApexDeclaration type : candidateTypes) {
                    Set<ApexTypeDeclaration> types = new LinkedHashSet<>();
                    // A candidate that is already a type is searched directly, while a field or
                    // variable is searched through its declared type. That type may be null, in
                    // which case the instanceof check below skips it.
                    types.add(type instanceof ApexTypeDeclaration ? (ApexTypeDeclaration) type : type.getTypeDeclaration());

                    // check for polymorphic relationship
                    Map<String, List<String>> polymorphicRelationshipFields = ApexExpressionUtil.getPolymorphicRelationshipFields(getProject());
                    // Polymorphic targets are looked up by the candidate's upper-cased full name.
                    // Each listed name that resolves to a type joins the set, so a field with two
                    // targets yields up to three types to search.
                    List<String> typeNames = polymorphicRelationshipFields.get(type.getFullName().toUpperCase());
                    if (!ContainerUtil.isEmpty(typeNames)) {
                        for (String typeName : typeNames) {
                            ContainerUtil.addIfNotNull(types, ApexDeclarationSearch.findTypeDeclaration(typeName, this));
                        }
                    }

                    // now check the candidate types for declarations to this identifier
                    for (ApexTypeDeclaration declaration : types) {
                        if (declaration instanceof ApexClassDeclaration) {
                            ApexClassDeclaration parentDeclaration = (ApexClassDeclaration) declaration;
                            // Per type, only the first variable declaration whose
                            // namespace-relative name matches case-insensitively is taken. The
                            // break leaves only this inner loop, so the next type in the set is
                            // still searched.
                            for (ApexDeclaration d : parentDeclaration.getAllBodyDeclarations()) {
                                if (d instanceof ApexVariableDeclaration) {
                                    ApexVariableDeclaration childDeclaration = (ApexVariableDeclaration) d;
                                    if (StringUtil.equalsIgnoreCase(fieldName, NamespaceUtil.toNamespaceRelativeName(getProject(), childDeclaration.getName()))) {
                                        found.add(d);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // More than one type means polymorphic targets were added, so the field
                    // declaration returned for the candidate is recorded as a match too.
                    if (types.size() > 1) {
                        // polymorphic relationship
                        ApexFieldDeclaration fieldDeclaration = ApexExpressionUtil.getPolymorphicTypeFieldDeclaration(type);
                        if (fieldDeclaration != null) {
                            found.add(fieldDeclaration);
                        }
                    }

                    if (!ContainerUtil.isEmpty(found)) {
                        // A reference is added only when something matched, and its range is the
                        // current identifier.
                        refs.add(new ApexDeclarationReference(this, currentIdentifier, found));
                    }
                }
                ApexSobjectIdentifier previousIdentifier = currentIdentifier;
                // the next identifier is resolved against this identifier's references
                references = refs.toArray(PsiReference.EMPTY_ARRAY);
                result.addAll(refs);
            }
        }

        return result;
    }
}
