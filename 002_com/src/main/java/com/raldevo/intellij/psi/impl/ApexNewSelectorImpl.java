/*
 * A PSI node for a selector built on the `new` keyword. It routes Apex visitors to
 * visitNewSelector and other visitors to the generic accept. getNew returns the required NEW token
 * child. Reference lookup comes from ApexNewSelectorMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexNewSelector;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexNewSelectorImpl extends ApexNewSelectorMixin implements ApexNewSelector {
	public ApexNewSelectorImpl(ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitNewSelector(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public PsiElement getNew() {
		return notNullChild(findChildByType(ApexTypes.NEW));
	}
}
