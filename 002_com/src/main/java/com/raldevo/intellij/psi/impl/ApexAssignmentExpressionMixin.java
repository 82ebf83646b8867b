/*
 * Gives assignment expressions their left and right operands by position in the list of child
 * expressions that the concrete subclass supplies.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.intellij.lang.ASTNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexAssignmentExpressionMixin extends ApexExpressionImpl implements ApexAssignmentExpression {

    public ApexAssignmentExpressionMixin(@NotNull ASTNode assignmentExpression) {
        super(assignmentExpression);
    }

    @Override
    public ApexExpression getLhsExpression() {
        List<ApexExpression> exprs = getExpressionList();
        // A null or empty list has no left side, so null is returned.
        return !ContainerUtil.isEmpty(exprs) ? exprs.get(0) : null;
    }

    @Override
    public ApexExpression getRhsExpression() {
        List<ApexExpression> exprs = getExpressionList();
        // The right side needs a second operand; a list of one or zero entries yields null.
        return !ContainerUtil.isEmpty(exprs) && exprs.size() > 1 ? exprs.get(1) : null;
    }
}
