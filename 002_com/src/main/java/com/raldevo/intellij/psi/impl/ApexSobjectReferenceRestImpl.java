/*
 * PSI node for the trailing parts of a dotted SObject reference. It exposes its identifier
 * children in source order, and inherits reference resolution from the mixin it extends.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSobjectReferenceRestImpl
        extends ApexSobjectReferenceRestMixin
        implements ApexSobjectReferenceRest {

    public ApexSobjectReferenceRestImpl(ASTNode node) {

        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {

        visitor.visitSobjectReferenceRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {

        // Apex-aware visitors get visitSobjectReferenceRest; any other visitor falls back to the
        // base handling.
        if (visitor instanceof ApexVisitor) {
            this.accept((ApexVisitor) visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<ApexSobjectIdentifier> getSobjectIdentifierList() {

        // Returns only direct children, in document order. The list is empty, not null, when there
        // are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectIdentifier.class);
    }
}
