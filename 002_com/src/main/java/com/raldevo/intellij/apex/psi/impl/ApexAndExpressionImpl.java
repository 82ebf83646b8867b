/*
 * PSI node for an Apex AND expression, built from its AST node, that exposes its operand
 * expressions and dispatches Apex visitors.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAndExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexAndExpressionImpl extends ApexExpressionImpl implements ApexAndExpression {

	public ApexAndExpressionImpl(@NotNull ASTNode node) {
		super(node);
	}

	@Override
	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitAndExpression(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Apex visitors get the typed callback, and any other visitor falls back to the generic
		// PSI visit.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public List<ApexExpression> getExpressionList() {
		// Returns direct child expressions only, in source order; nested ones are not searched.
		return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
	}

}
