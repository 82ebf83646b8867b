/*
 * Provides the PSI node for the trailing part of an sobject reference, exposing its direct
 * identifier children in source order. Behaviour beyond visiting and child access comes from
 * ApexSobjectReferenceRestMixin.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSobjectReferenceRestImpl extends ApexSobjectReferenceRestMixin
        implements ApexSobjectReferenceRest {

    public ApexSobjectReferenceRestImpl(ASTNode node) {
        super(node);
    }

    public void accept( @NotNull ApexVisitor visitor) {
        visitor.visitSobjectReferenceRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get visitSobjectReferenceRest; any other visitor goes through the
        // inherited handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexSobjectIdentifier> getSobjectIdentifierList() {
        // Only direct identifier children are returned, in source order. An empty list, never
        // null, means none are present.
        List<ApexSobjectIdentifier> list =
                PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectIdentifier.class);
        return list;
    }
}
