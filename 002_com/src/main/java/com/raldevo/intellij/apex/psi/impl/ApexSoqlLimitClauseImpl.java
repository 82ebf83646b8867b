/*
 * Wraps a parsed SOQL LIMIT clause, exposing the LIMIT keyword and the row count, written either
 * as an integer literal or as a bind expression. Both count getters return null when their form is
 * absent, so callers check each.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlLimitClause;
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
public class ApexSoqlLimitClauseImpl extends ASTWrapperPsiElement implements ApexSoqlLimitClause {
    public ApexSoqlLimitClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlLimitClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get visitSoqlLimitClause; others fall back to the inherited handling.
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
    public PsiElement getIntegerLiteral() {
        // Searches by element type, not PSI class; for LIMIT 50 it returns the child whose text is
        // 50, and null when the count is a bind expression.
        return findChildByType(ApexTypes.INTEGER_LITERAL);
    }

    @Override
    @NotNull
    public PsiElement getLimit() {
        return notNullChild(findChildByType(ApexTypes.LIMIT));
    }

}
