/*
 * Wraps the parenthesised parameter list of an Apex catch clause as a PSI element. It sends Apex
 * visitors to their catch-parameters callback and exposes the exception declaration inside it.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCatchFormalParametersImpl extends ASTWrapperPsiElement implements ApexCatchFormalParameters {
    public ApexCatchFormalParametersImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitCatchFormalParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors fall back to the generic element dispatch.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor); else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexCatchExceptionDeclaration getCatchExceptionDeclaration() {
        // Searches only the direct children and returns the first exception declaration found, or
        // null when there is none.
        return PsiTreeUtil.getChildOfType(this,ApexCatchExceptionDeclaration.class);
    }
}
