/*
 * Wraps a parsed SOSL list-view name node so PSI code can read its parts: an optional identifier
 * child and an optional RECENT token. Neither is stored; both are looked up from the wrapped AST
 * node on each call, and visitors reach the node by double dispatch in accept.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexSoslListViewName;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslListViewNameImpl extends ASTWrapperPsiElement implements ApexSoslListViewName {

	public ApexSoslListViewNameImpl(@NotNull final ASTNode node) {
		super(node);
	}

	public void accept(@NotNull final ApexVisitor visitor) {
		visitor.visitSoslListViewName(this);
	}

	@Override
	public void accept(@NotNull final PsiElementVisitor visitor) {
		// Apex-aware visitors get the specific callback, while any other visitor falls back to the
		// generic element visit of the base class.
		if (visitor instanceof ApexVisitor) {
			accept((ApexVisitor) visitor);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	@Nullable
	public ApexIdentifier getIdentifier() {
		return PsiTreeUtil.getChildOfType(this, ApexIdentifier.class);
	}

	@Override
	@Nullable
	public PsiElement getRecent() {
		return findChildByType(ApexTypes.RECENT);
	}

}
