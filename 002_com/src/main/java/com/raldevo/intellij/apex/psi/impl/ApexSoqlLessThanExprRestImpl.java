/*
 * Wraps a parsed node for the operand side of a SOQL less-than comparison, exposing just the
 * compared value and no getter for the operator token.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlLessThanExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "ALL"})
public class ApexSoqlLessThanExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlLessThanExprRest {
    public ApexSoqlLessThanExprRestImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlLessThanExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors are cast and sent to visitSoqlLessThanExprRest; any other visitor takes
        // the inherited path.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlValue getSoqlValue() {
        // Only direct children are searched, so a value nested deeper is not returned; null means
        // none sits directly here.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
    }

}
