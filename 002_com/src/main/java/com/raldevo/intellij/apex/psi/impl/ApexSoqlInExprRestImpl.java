/*
 * Wraps a parsed node for the part of a SOQL condition from IN onward. The two operand getters
 * search only direct children and return null when absent, so callers test both to learn whether a
 * bind expression or a parenthesized set followed.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlInExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "ALL"})
public class ApexSoqlInExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlInExprRest {
    public ApexSoqlInExprRestImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlInExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the typed callback; other visitors fall back to the inherited generic
        // handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlBindExpr getSoqlBindExpr() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
    }

    @Override
    @Nullable
    public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
    }

    @Override
    @NotNull
    public PsiElement getIn() {
        // Declared non-null, so this relies on the parser having placed an IN token among the
        // direct children.
        return notNullChild(findChildByType(ApexTypes.IN));
    }

}
