/*
 * PSI node for a ternary conditional expression, which provides visitor dispatch and access to its
 * operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexTernaryExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTernaryExpressionImpl extends ApexExpressionImpl implements ApexTernaryExpression {

    public ApexTernaryExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitTernaryExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitors fall back to the dispatch of ApexExpressionImpl.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Returns the direct expression children in source order, so a complete ternary yields the
        // condition, the then-branch and the else-branch, while an incomplete parse yields fewer,
        // possibly an empty list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    }

}
