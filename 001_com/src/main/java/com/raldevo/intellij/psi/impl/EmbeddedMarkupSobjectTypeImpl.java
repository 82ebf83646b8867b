/*
 * PSI element for an sObject type name in embedded markup. It sends markup visitors to
 * visitSobjectType and exposes its CASE or IDENT token as a nullable child, each found as the
 * first direct child of that token type.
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

	public void accept(@NotNull PsiElementVisitor visitor) {
		// Non-markup visitors fall back to the superclass handling.
		if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitSobjectType(this);
		else super.accept(visitor);
	}

	@Nullable
	public PsiElement getCase() {
		return findChildByType(EmbeddedMarkupTypes.CASE);
	}

	@Nullable
	public PsiElement getIdent() {
		return findChildByType(EmbeddedMarkupTypes.IDENT);
	}

}
