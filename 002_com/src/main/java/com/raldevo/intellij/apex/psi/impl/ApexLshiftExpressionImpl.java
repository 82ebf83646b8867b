/*
 * Represents a left-shift expression, giving Apex visitors a typed callback and giving access to
 * its operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLshiftExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexLshiftExpressionImpl extends ApexExpressionImpl implements ApexLshiftExpression {

	public ApexLshiftExpressionImpl(@NotNull ASTNode node) {

		super(node);
	}

	@Override
	public void accept(@NotNull ApexVisitor visitor) {

		visitor.visitLshiftExpression(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {

		// Routes Apex visitors to visitLshiftExpression and leaves other visitors to the base
		// class.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public List<ApexExpression> getExpressionList() {

		// Only direct expression children are collected, in source order, so `a << b` gives [a, b]
		// without the operator token.
		List<ApexExpression> expressionList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
		return expressionList;
	}
}
