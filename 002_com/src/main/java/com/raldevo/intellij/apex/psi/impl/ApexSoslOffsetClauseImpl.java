/*
 * Wraps a SOSL OFFSET clause whose content is a single SOQL offset clause child, so both query
 * forms share one offset structure. The getter hands out that inner node.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.apex.psi.ApexSoslOffsetClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslOffsetClauseImpl extends ASTWrapperPsiElement implements ApexSoslOffsetClause {

	public ApexSoslOffsetClauseImpl(@NotNull final ASTNode node) {
		super(node);
	}

	public void accept(@NotNull final ApexVisitor visitor) {
		visitor.visitSoslOffsetClause(this);
	}

	@Override
	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor) {
			accept((ApexVisitor) visitor);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	@NotNull
	public ApexSoqlOffsetClause getSoqlOffsetClause() {
		// This child is required: notNullChild raises an error instead of returning null when the
		// inner SOQL clause is absent.
		return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlOffsetClause.class));
	}

}
