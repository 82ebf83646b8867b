/*
 * Gives an assignment expression its two sides by position in the sub-expression list: the first
 * entry is the target and the second is the assigned value.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.util.ContainerUtil;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexAssignmentExpressionMixin extends ApexExpressionImpl implements ApexAssignmentExpression {
    public ApexAssignmentExpressionMixin(@NotNull ASTNode assignmentExpression) {
        super(assignmentExpression);
    }

    @Override
    public ApexExpression getLhsExpression() {
        List<ApexExpression> expressionList = getExpressionList();
        // Returns null when the list has no entries rather than failing on get(0).
        return ContainerUtil.isEmpty(expressionList) ? null : expressionList.get(0);
    }

    @Override
    public ApexExpression getRhsExpression() {
        List<ApexExpression> expressionList = getExpressionList();
        // A one-entry list gives null here while the left side still resolves. Entries after the
        // second are never read.
        return ContainerUtil.isEmpty(expressionList) || expressionList.size() <= 1 ? null : expressionList.get(1);
    }
}
