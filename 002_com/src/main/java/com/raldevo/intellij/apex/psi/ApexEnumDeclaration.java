/*
 * Stub-backed enum declaration node with a required enum keyword, annotation block and modifiers,
 * plus an optional body holding its constants.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexEnumDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexEnumDeclaration extends ApexEnumDeclarationExt, StubBasedPsiElement<ApexEnumDeclarationStub> {

	@NotNull
	ApexEnumAnnotations getEnumAnnotations();

	@Nullable
	ApexEnumBody getEnumBody();

	@NotNull
	ApexEnumModifiers getEnumModifiers();

	/**
	 * Nullable name, so an enum declaration lacking a name identifier is still represented and
	 * callers must null-check it.
	 */
	@Override
	@Nullable
	ApexNameIdentifier getNameIdentifier();

	@NotNull
	PsiElement getEnum();

}
