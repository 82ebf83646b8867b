/*
 * Represents a strict greater-than comparison in the Apex PSI tree, built on
 * ApexBinaryExpressionMixin. It adds visitor dispatch and a list of its operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexGreaterThanExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexGreaterThanExpressionImpl extends ApexBinaryExpressionMixin implements ApexGreaterThanExpression {
    public ApexGreaterThanExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitGreaterThanExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors reach visitGreaterThanExpression, and all others use the superclass
        // behaviour.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Returns direct expression children in source order, so for x > 5 the list holds x, then
        // 5. An incompletely parsed comparison can yield fewer than two entries, or none.
        List<ApexExpression> expressionList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);

        return expressionList;
    }
}
