/*
 * Entry in an interface's extends list, holding one required declared type.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexExtendedInterface extends PsiElement {

	@NotNull
	ApexDeclaredType getDeclaredType();

}
