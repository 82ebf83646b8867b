/*
 * PSI node for an sObject type name in embedded markup. It exposes its CASE or IDENT child token
 * and dispatches visitors, while resolution to sObject declarations comes from
 * EmbeddedMarkupSobjectTypeMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSobjectTypeImpl extends EmbeddedMarkupSobjectTypeMixin implements EmbeddedMarkupSobjectType {

	public EmbeddedMarkupSobjectTypeImpl(ASTNode node) {
		super(node);
	}

	public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
		visitor.visitSobjectType(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Visitors that are not markup visitors take the generic superclass path.
		if (visitor instanceof EmbeddedMarkupVisitor) {
			accept((EmbeddedMarkupVisitor) visitor);
		}
		else {
			super.accept(visitor);
		}
	}

	/**
	 * Either token may be absent, so both getters can return null; each yields the first direct
	 * child of its type.
	 */
	@Override
	@Nullable
	public PsiElement getCase() {
		return findChildByType(EmbeddedMarkupTypes.CASE);
	}

	@Override
	@Nullable
	public PsiElement getIdent() {
		return findChildByType(EmbeddedMarkupTypes.IDENT);
	}
}
