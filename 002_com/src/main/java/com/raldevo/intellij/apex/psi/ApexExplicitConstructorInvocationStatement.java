/*
 * Statement calling a constructor through a this or super keyword, each nullable, with a required
 * invocation selector that carries the call.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexExplicitConstructorInvocationStatement extends ApexInvocation, ApexStatement {

	@Override
	@NotNull
	ApexInvocationSelector getInvocationSelector();

	@Nullable
	PsiElement getSuper();

	@Nullable
	PsiElement getThis();

}
