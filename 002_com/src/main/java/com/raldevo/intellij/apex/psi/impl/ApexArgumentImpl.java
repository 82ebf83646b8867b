/*
 * PSI node for one call argument that wraps its AST node and gives access to the single expression
 * it holds.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexArgumentImpl extends ASTWrapperPsiElement implements ApexArgument {

	public ApexArgumentImpl(@NotNull ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitArgument(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Routes Apex visitors to visitArgument and sends any other visitor to the default PSI
		// handling.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public ApexExpression getExpression() {
		// notNullChild flags a parse in which no expression child was found.
		return notNullChild(PsiTreeUtil.getChildOfType(this, ApexExpression.class));
	}

}
