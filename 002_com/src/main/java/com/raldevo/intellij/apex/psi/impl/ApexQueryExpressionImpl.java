/*
 * PSI node for a query expression. It sends Apex visitors to visitQueryExpression and finds its
 * optional selectors, SOQL query and SOSL query among its direct children by class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoslQuery;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexQueryExpressionImpl extends ApexQueryExpressionMixin implements ApexQueryExpression {

    public ApexQueryExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitQueryExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors fall back to the inherited generic handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public ApexSelectors getSelectors() {
        // getChildOfType returns the first direct child of the class, or null when none exists, so
        // each of these getters can yield null.
        return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
    }

    @Nullable
    public ApexSoqlQuery getSoqlQuery() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlQuery.class);
    }

    @Nullable
    public ApexSoslQuery getSoslQuery() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslQuery.class);
    }

}
