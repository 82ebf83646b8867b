/*
 * Header of an enhanced for loop, pairing a required loop-variable initializer with an iterated
 * expression that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexEnhancedForControl extends PsiElement {

	@NotNull
	ApexEnhancedForInit getEnhancedForInit();

	@Nullable
	ApexExpression getExpression();

}
