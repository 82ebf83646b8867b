/*
 * For loop node that is a declaration owner as well as a statement, with a required for keyword,
 * an optional control header and an optional body statement.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexForStatement extends ApexDeclarationOwner, ApexStatement {

	@Nullable
	ApexForControl getForControl();

	@Nullable
	ApexStatement getStatement();

	@NotNull
	PsiElement getFor();

}
