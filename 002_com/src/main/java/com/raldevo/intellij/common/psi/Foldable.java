package com.raldevo.intellij.common.psi;

import com.intellij.psi.PsiElement;

public interface Foldable {
	/**
	 * Shared empty result for implementations that have nothing foldable inside the folding
	 * parent.
	 */
	PsiElement[] NO_FOLDABLE_CHILDREN = new PsiElement[0];

	PsiElement getFoldableElement();

	/**
	 * @return an array of {@link PsiElement}s that can be folded within the
	 * {@linkplain #getFoldableElement() folding parent}.
	 */
	PsiElement[] getFoldableChildren();
}
