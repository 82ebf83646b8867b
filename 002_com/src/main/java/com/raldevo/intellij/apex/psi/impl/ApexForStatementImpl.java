/*
 * PSI element for a whole Apex for statement, built on ApexForStatementMixin, which supplies the
 * declaration scoping. This class adds visitor dispatch and child accessors for the loop header,
 * the body statement and the for keyword.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexForControl;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexForStatementImpl extends ApexForStatementMixin implements ApexForStatement {
	
	public ApexForStatementImpl(@NotNull ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitForStatement(this);
	}
	
	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor)
			accept((ApexVisitor) visitor);
		else
			super.accept(visitor);
	}

	@Override
	@Nullable
	public ApexForControl getForControl() {
		// Null when the header is missing from the tree, and the mixin then treats the loop as
		// declaring no variables.
		return PsiTreeUtil.getChildOfType(this, ApexForControl.class);
	}

	@Override
	@Nullable
	public ApexStatement getStatement() {
		return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
	}

	@Override
	@NotNull
	public PsiElement getFor() {
		// The keyword is declared non-null, so every for statement node is expected to contain a
		// FOR token.
		return notNullChild(findChildByType(ApexTypes.FOR));
	}

}
