/*
 * Implements the Foldable contract for array initializer nodes: the node itself is offered as the
 * foldable element and it reports no foldable children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.common.psi.Foldable;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnstableApiUsage")
public abstract class ApexArrayInitializerMixin extends ASTWrapperPsiElement implements ApexArrayInitializer, Foldable
{
	public ApexArrayInitializerMixin(@NotNull ASTNode arrayInitializer)
	{
		super(arrayInitializer);
	}

	@Override
	public PsiElement getFoldableElement()
	{
		return this;
	}

	@Override
	public PsiElement[] getFoldableChildren()
	{
		// New empty array per call; nested initializers are not reported as children.
		return new PsiElement[0];
	}
}
