/*
 * Concrete map instance initializer that adds visitor dispatch and entry-list lookup to the mixin,
 * which supplies folding.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexMapEntryInitializers;
import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMapInstanceInitializerImpl extends ApexMapInstanceInitializerMixin implements ApexMapInstanceInitializer {

	public ApexMapInstanceInitializerImpl(ASTNode node) {

		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {

		visitor.visitMapInstanceInitializer(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {

		// Apex visitors get visitMapInstanceInitializer; other visitors use the inherited accept.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@Nullable
	public ApexMapEntryInitializers getMapEntryInitializers() {

		// Returns the single entry-list child, or null when the initializer has no such child.
		return PsiTreeUtil.getChildOfType(this, ApexMapEntryInitializers.class);
	}
}
