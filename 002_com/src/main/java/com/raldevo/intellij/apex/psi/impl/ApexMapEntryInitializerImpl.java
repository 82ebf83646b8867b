/*
 * Represents one entry of a map initializer, such as `'a' => 1`, exposing its key and value
 * expressions and dispatching to Apex visitors.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexMapEntryInitializerImpl extends ASTWrapperPsiElement implements ApexMapEntryInitializer {

	public ApexMapEntryInitializerImpl(@NotNull ASTNode node) {

		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {

		visitor.visitMapEntryInitializer(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {

		// Apex visitors get visitMapEntryInitializer; any other visitor uses the base handling.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public List<ApexExpression> getExpressionList() {

		// Direct expression children in source order, so for `'a' => 1` the key comes first; the
		// arrow token is not included.
		List<ApexExpression> expressionList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
		return expressionList;
	}
}
