/*
 * Wraps a SOSL WITH NETWORK clause and exposes its possible value forms: a string literal, a bind
 * expression, or an IN keyword with a parenthesized set. Only the WITH and NETWORK keywords are
 * required, and every other getter may return null, so a caller tells the forms apart by which
 * getters return non-null. Visitor dispatch targets the com.raldevo.intellij.psi ApexVisitor via
 * visitSoslWithNetworkClause.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.psi.ApexSoslWithNetworkClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslWithNetworkClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithNetworkClause {

    public void accept(final @NotNull ApexVisitor visitor) {
        visitor.visitSoslWithNetworkClause(this);
    }

    @Override
    public void accept(final @NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public ApexSoslWithNetworkClauseImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable ApexSoqlBindExpr getSoqlBindExpr() {
        // PsiTreeUtil.getChildOfType scans direct children only, so a bind expression nested
        // deeper, for example inside the parenthesized set, is not returned here.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
    }

    @Override
    public @Nullable ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
    }

    @Override
    public @Nullable PsiElement getIn() {
        return findChildByType(ApexTypes.IN);
    }

    @Override
    public @NotNull PsiElement getNetwork() {
        return notNullChild(findChildByType(ApexTypes.NETWORK));
    }

    @Override
    public @Nullable PsiElement getStringLiteral() {
        return findChildByType(ApexTypes.STRING_LITERAL);
    }

    @Override
    public @NotNull PsiElement getWith() {
        return notNullChild(findChildByType(ApexTypes.WITH));
    }

}
