/*
 * A PSI node for an or-expression built on ApexExpressionImpl. It sends Apex visitors to
 * visitOrExpression and other visitors to the generic accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexOrExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexOrExpressionImpl extends ApexExpressionImpl implements ApexOrExpression {
	public ApexOrExpressionImpl(ASTNode node) {
		super(node);
	}

	@Override
	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitOrExpression(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public List<ApexExpression> getExpressionList() {
		// Only direct children that are expressions are returned, in source order, so the operator
		// tokens between them are left out.
		return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
	}
}
