/*
 * PSI node for a Site global variable in embedded markup. It exposes the site keyword and the
 * optional field name after it and routes markup visitors to its own visit method; other behaviour
 * comes from EmbeddedMarkupGlobalVariableMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupSiteFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupSiteGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSiteGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin
		implements EmbeddedMarkupSiteGlobalVariable {

	public EmbeddedMarkupSiteGlobalVariableImpl(ASTNode node) {
		super(node);
	}

	public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
		visitor.visitSiteGlobalVariable(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Non-markup visitors fall through to the generic superclass behaviour.
		if (visitor instanceof EmbeddedMarkupVisitor) {
			accept((EmbeddedMarkupVisitor) visitor);
		}
		else {
			super.accept(visitor);
		}
	}

	/**
	 * Null when the node has no field name child, so callers must handle a bare site variable.
	 */
	@Override
	@Nullable
	public EmbeddedMarkupSiteFieldName getSiteFieldName() {
		return findChildByClass(EmbeddedMarkupSiteFieldName.class);
	}

	@Override
	@NotNull
	public PsiElement getSite() {
		// The SITE token is treated as mandatory; findNotNullChildByType does not return null, so
		// a node lacking it fails here rather than later.
		PsiElement element = findNotNullChildByType(EmbeddedMarkupTypes.SITE);
		return element;
	}
}
