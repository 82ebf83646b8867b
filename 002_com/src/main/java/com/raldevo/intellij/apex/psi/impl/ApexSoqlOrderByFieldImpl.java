/*
 * Wraps one parsed SOQL ORDER BY item as a PSI element. It exposes the required field expression
 * and the optional ASC, DESC, NULLS, FIRST and LAST keyword tokens. Each getter searches only
 * direct children of the wrapped AST node, so callers find out which modifiers were written by
 * checking for null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlOrderByField;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlOrderByFieldImpl extends ASTWrapperPsiElement implements ApexSoqlOrderByField {

    public ApexSoqlOrderByFieldImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlOrderByField(this);
    }

    /**
     * An ApexVisitor gets the typed visitSoqlOrderByField callback. Any other PsiElementVisitor
     * falls back to the generic handling inherited from ASTWrapperPsiElement.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
        // The field expression is required, so a missing child is rejected by notNullChild instead
        // of being returned as null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class));
    }

    @Override
    @Nullable
    public PsiElement getAsc() {
        return findChildByType(ApexTypes.ASC);
    }

    @Override
    @Nullable
    public PsiElement getDesc() {
        return findChildByType(ApexTypes.DESC);
    }

    @Override
    @Nullable
    public PsiElement getFirst() {
        return findChildByType(ApexTypes.FIRST);
    }

    @Override
    @Nullable
    public PsiElement getLast() {
        // For Name DESC NULLS LAST, getDesc, getNulls and getLast return tokens, while getAsc and
        // getFirst return null.
        return findChildByType(ApexTypes.LAST);
    }

    @Override
    @Nullable
    public PsiElement getNulls() {
        return findChildByType(ApexTypes.NULLS);
    }

}
