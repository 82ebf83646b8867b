/*
 * Builds the references of a base-class node by taking the references found on its declared type
 * and re-anchoring each one to this node. Each declaration reference becomes a new reference whose
 * range is shifted into this element's text coordinates. The reference in the final list position
 * is made a derived declaration reference. The result is supplied through the doGetReferences
 * override.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBaseClass;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexBaseClassMixin extends PsiReferenceCacheHolderImpl implements ApexBaseClass {

    public ApexBaseClassMixin(@NotNull ASTNode baseClass) {
        super(baseClass);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {

        ApexDeclaredType declaredType = getDeclaredType();
        // With no declared type there is nothing to resolve, so the node has no references.
        if (declaredType == null) {
            return Collections.emptyList();
        }

        List<PsiReference> refs = new LinkedList<>();
        List<PsiReference> typeReferences = declaredType.findReferences(false);
        // count tracks the position of every type reference, including those skipped for not being
        // declaration references, and last is the total, so only the final list position qualifies
        // as derived.
        int count = 0;
        int last = typeReferences.size();
        for (PsiReference ref : typeReferences) {
            if (ref instanceof ApexDeclarationReference) {
                ApexDeclarationReference declRef = (ApexDeclarationReference) ref;
                PsiElement element = declRef.getElement();
                TextRange range = declRef.getRangeInElement();
                // Shifts the range from the type element's coordinates to this node's: if the
                // element starts 8 characters into this node and the name spans 0..6 within it,
                // the new range is 8..14.
                int start = ApexPsiUtil.getStartOffsetInAncestor(this, element) + range.getStartOffset();
                int end = start + range.getLength();
                TextRange range2 = new TextRange(start, end);
                Collection<? extends ApexDeclaration> declarations = declRef.getDeclarations();
                ApexDeclarationReference newRef;
                // With three type references, indexes 0 and 1 become plain declaration references
                // and index 2 becomes derived; if the final reference is not a declaration
                // reference, no derived reference is produced.
                if (count < last - 1) {
                    newRef = new ApexDeclarationReference(this, element, range2, declarations);
                } else {
                    // The last reference names the base class itself
                    newRef = new ApexDerivedDeclarationReference(this, element, range2, declarations);
                }
                refs.add(newRef);
            }
            ++count;
        }

        return refs;
    }

}
