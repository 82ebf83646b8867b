/*
 * Wraps a single required expression as a standalone fragment node.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexExpressionFragment extends PsiElement {

	@NotNull
	ApexExpression getExpression();

}
