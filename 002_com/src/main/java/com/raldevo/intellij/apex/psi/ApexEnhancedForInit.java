/*
 * Initializer of an enhanced for loop, wrapping one required loop variable declaration.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexEnhancedForInit extends PsiElement {

	@NotNull
	ApexEnhancedForVariableDeclaration getEnhancedForVariableDeclaration();

}
