/*
 * Header of a for loop; getClassicForControl or getEnhancedForControl returns the header for the
 * loop form used, or null otherwise.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexForControl extends PsiElement {

	@Nullable
	ApexClassicForControl getClassicForControl();

	@Nullable
	ApexEnhancedForControl getEnhancedForControl();

}
