/*
 * Finally clause of a try statement, holding one required code block.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexFinallyBlock extends PsiElement {

	@NotNull
	ApexCodeBlock getCodeBlock();

}
