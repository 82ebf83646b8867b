/*
 * PSI element for the control part of a for statement. It exposes a classic control child and an
 * enhanced control child, each looked up on demand among its direct children, and routes an
 * ApexVisitor to visitForControl.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassicForControl;
import com.raldevo.intellij.psi.ApexEnhancedForControl;
import com.raldevo.intellij.psi.ApexForControl;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexForControlImpl extends ASTWrapperPsiElement implements ApexForControl {

    public ApexForControlImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitForControl(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexClassicForControl getClassicForControl() {
        // Both getters may return null, so a caller tells the loop form apart by checking which
        // child is present.
        return PsiTreeUtil.getChildOfType(this, ApexClassicForControl.class);
    }

    @Override
    @Nullable
    public ApexEnhancedForControl getEnhancedForControl() {
        return PsiTreeUtil.getChildOfType(this, ApexEnhancedForControl.class);
    }

}
