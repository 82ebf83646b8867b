/*
 * PSI node for a single array bound with no accessors of its own; it only dispatches visitors.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayBound;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexArrayBoundImpl extends ASTWrapperPsiElement implements ApexArrayBound {

	public ApexArrayBoundImpl(@NotNull ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitArrayBound(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Apex visitors reach visitArrayBound, and any other visitor gets the default PSI visit.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
		else super.accept(visitor);
	}

}
