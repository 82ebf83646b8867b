/*
 * Represents a statement that declares local variables, dispatching to Apex visitors and exposing
 * its single declaration child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexLocalVariableDeclarationStatementImpl extends ApexStatementImpl implements ApexLocalVariableDeclarationStatement {

	public ApexLocalVariableDeclarationStatementImpl(@NotNull ASTNode node) {

		super(node);
	}

	@Override
	public void accept(@NotNull ApexVisitor visitor) {

		visitor.visitLocalVariableDeclarationStatement(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {

		// Apex visitors get the typed callback; any other visitor falls back to the generic
		// element handling.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public ApexLocalVariableDeclaration getLocalVariableDeclaration() {

		// getChildOfType scans only direct children and returns the first match or null;
		// notNullChild wraps it because the method is declared non-null.
		ApexLocalVariableDeclaration localVariableDeclaration = notNullChild(PsiTreeUtil.getChildOfType(this, ApexLocalVariableDeclaration.class));
		return localVariableDeclaration;
	}
}
