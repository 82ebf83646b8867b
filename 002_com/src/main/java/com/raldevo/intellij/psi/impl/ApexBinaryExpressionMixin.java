/*
 * Splits a binary expression into left and right operands by position, using the operand list that
 * each concrete subclass must supply through the abstract getExpressionList.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBinaryExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.intellij.lang.ASTNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexBinaryExpressionMixin extends ApexExpressionImpl implements ApexBinaryExpression {

    public ApexBinaryExpressionMixin(@NotNull ASTNode binaryExpression) {
        super(binaryExpression);
    }

    public abstract List<ApexExpression> getExpressionList();

    @Override
    public ApexExpression getLhsExpression() {
        List<ApexExpression> exprs = getExpressionList();
        // The first operand is the left side; null when the list is null or empty.
        return !ContainerUtil.isEmpty(exprs) ? exprs.get(0) : null;
    }

    @Override
    public ApexExpression getRhsExpression() {
        List<ApexExpression> exprs = getExpressionList();
        // The second operand is the right side, so a list with fewer than two entries yields null.
        return !ContainerUtil.isEmpty(exprs) && exprs.size() > 1 ? exprs.get(1) : null;
    }

}
