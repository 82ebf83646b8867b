/*
 * Do-while statement node with a required do keyword, and a body code block and while clause that
 * are both nullable and must be checked.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexDoWhileStatement extends ApexStatement {

	@Nullable
	ApexCodeBlock getCodeBlock();

	@Nullable
	ApexWhileClause getWhileClause();

	@NotNull
	PsiElement getDo();

}
