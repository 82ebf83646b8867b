/*
 * PSI wrapper for the control part of an Apex for statement, which looks up a classic or an
 * enhanced control among its children. Visitors of type ApexVisitor get the dedicated
 * visitForControl callback, and any other visitor gets the generic handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassicForControl;
import com.raldevo.intellij.psi.ApexEnhancedForControl;
import com.raldevo.intellij.psi.ApexForControl;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexForControlImpl extends ASTWrapperPsiElement implements ApexForControl {
	public ApexForControlImpl(final ASTNode node) {
		super(node);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor) {
			((ApexVisitor)visitor).visitForControl(this);
		} else {
			super.accept(visitor);
		}
	}

	@Nullable
	public ApexClassicForControl getClassicForControl() {
		// findChildByClass searches only direct children and returns the first match, or null when
		// this control has no classic form.
		return (ApexClassicForControl)findChildByClass(ApexClassicForControl.class);
	}

	@Nullable
	public ApexEnhancedForControl getEnhancedForControl() {
		return (ApexEnhancedForControl)findChildByClass(ApexEnhancedForControl.class);
	}
}
