/*
 * Picks assignment operands by position from getExpressionList, yielding null for any the list
 * lacks.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.intellij.lang.ASTNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexAssignmentExpressionMixin extends ApexExpressionImpl implements ApexAssignmentExpression
{
	public ApexAssignmentExpressionMixin(@NotNull ASTNode assignmentExpression)
	{
		super(assignmentExpression);
	}

	@Override
	public ApexExpression getLhsExpression() {
		List<ApexExpression> expressionList = getExpressionList();
		// First entry is the left side; isEmpty also covers a null list.
		return (!ContainerUtil.isEmpty(expressionList)) ? expressionList.get(0) : null;
	}

	@Override
	public ApexExpression getRhsExpression() {
		List<ApexExpression> expressionList = getExpressionList();
		// For a = b the list is [a, b] and this yields b; for an incomplete a = the list is [a],
		// so the result is null.
		return (!ContainerUtil.isEmpty(expressionList) && expressionList.size() > 1) ? expressionList.get(1) : null;
	}
}
