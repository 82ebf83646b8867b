/*
 * A PSI node for a not-equals expression that inherits its binary-expression behaviour from
 * ApexBinaryExpressionMixin. It sends Apex visitors to visitNotEqualsExpression and other visitors
 * to the generic accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexNotEqualsExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexNotEqualsExpressionImpl extends ApexBinaryExpressionMixin implements ApexNotEqualsExpression {
	public ApexNotEqualsExpressionImpl(ASTNode node) {
		super(node);
	}

	@Override
	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitNotEqualsExpression(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public List<ApexExpression> getExpressionList() {
		// Only direct children that are expressions are returned, in source order. Operator tokens
		// and nested descendants are left out.
		return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
	}
}
