/*
 * Wraps the AST node of an Apex for-loop header as a PSI element, dispatches visitors to it, and
 * exposes whichever header form the parser produced, classic or enhanced. Each getter returns the
 * first direct child of its interface type, or null when that form is absent.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassicForControl;
import com.raldevo.intellij.apex.psi.ApexEnhancedForControl;
import com.raldevo.intellij.apex.psi.ApexForControl;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexForControlImpl extends ASTWrapperPsiElement implements ApexForControl {
	
	public ApexForControlImpl(@NotNull ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitForControl(this);
	}
	
	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Apex-aware visitors get the typed callback, and any other visitor falls back to the
		// generic element dispatch.
		if (visitor instanceof ApexVisitor)
			accept((ApexVisitor) visitor);
		else
			super.accept(visitor);
	}

	@Override
	@Nullable
	public ApexClassicForControl getClassicForControl() {
		return PsiTreeUtil.getChildOfType(this, ApexClassicForControl.class);
	}

	@Override
	@Nullable
	public ApexEnhancedForControl getEnhancedForControl() {
		return PsiTreeUtil.getChildOfType(this, ApexEnhancedForControl.class);
	}

}
