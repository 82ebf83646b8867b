/*
 * Represents an inline query expression node. Visitors reach it through accept, which routes Apex
 * visitors to visitQueryExpression. Its three getters each return the first direct child of the
 * requested kind, or null. Which of the SOQL and SOSL children exists depends on what the parser
 * built, so callers must null-check each one.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoslQuery;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexQueryExpressionImpl extends ApexExpressionImpl implements ApexQueryExpression {

    public ApexQueryExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitQueryExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors fall through to the inherited expression handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSelectors getSelectors() {
        // Null when no selector chain follows the query.
        return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
    }

    @Override
    @Nullable
    public ApexSoqlQuery getSoqlQuery() {
        // Null when the query is not a SOQL query.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlQuery.class);
    }

    @Override
    @Nullable
    public ApexSoslQuery getSoslQuery() {
        // Null when the query is not a SOSL query.
        return PsiTreeUtil.getChildOfType(this, ApexSoslQuery.class);
    }

}
