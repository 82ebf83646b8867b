/*
 * Wraps a base-class node and sends visitors to the Apex callback. It exposes the declared base
 * type as a required child. Reference resolution comes from ApexBaseClassMixin, which reads that
 * declared type.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBaseClass;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexBaseClassImpl extends ApexBaseClassMixin implements ApexBaseClass {

    public ApexBaseClassImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitBaseClass(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexDeclaredType getDeclaredType() {
        // Raises an error through notNullChild, rather than returning null, when no declared type
        // child exists.
        ApexDeclaredType declaredType = notNullChild(PsiTreeUtil.getChildOfType(this, ApexDeclaredType.class));
        return declaredType;
    }

}
