/*
 * PSI node for an argument list that wraps its AST node and returns its arguments in source order.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArgumentsImpl extends ASTWrapperPsiElement implements ApexArguments {

	public ApexArgumentsImpl(@NotNull ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitArguments(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Apex visitors reach visitArguments, and other visitors take the generic path.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public List<ApexArgument> getArgumentList() {
		// Only direct ApexArgument children count; when no arguments were parsed the result is an
		// empty list, not null.
		return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArgument.class);
	}

}
