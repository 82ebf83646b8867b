/*
 * Makes a map instance initializer foldable, using the element itself as the region and reporting
 * no nested foldable parts.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.common.psi.Foldable;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexMapInstanceInitializerMixin extends ASTWrapperPsiElement implements ApexMapInstanceInitializer, Foldable {

	public ApexMapInstanceInitializerMixin(@NotNull ASTNode mapInstanceInitializer) {

		super(mapInstanceInitializer);
	}

	@Override
	public PsiElement getFoldableElement() {

		return this;
	}

	@Override
	public PsiElement[] getFoldableChildren() {

		// A new empty array on each call means no child elements are offered as separate fold
		// regions.
		return new PsiElement[0];
	}
}
