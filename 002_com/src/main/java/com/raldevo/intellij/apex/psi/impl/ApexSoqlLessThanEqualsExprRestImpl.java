/*
 * Wraps a parsed node for the operand side of a SOQL less-than-or-equal comparison; unlike the
 * keyword forms it exposes no operator getter, only the compared value.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlLessThanEqualsExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "ALL"})
public class ApexSoqlLessThanEqualsExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlLessThanEqualsExprRest {
    public ApexSoqlLessThanEqualsExprRestImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlLessThanEqualsExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Dispatch splits on visitor type: Apex visitors get visitSoqlLessThanEqualsExprRest,
        // others get the inherited generic handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlValue getSoqlValue() {
        // Returns the first direct child that is a SOQL value, or null when none was parsed
        // directly under this node.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
    }

}
