/*
 * Loop variable declared in an enhanced for header, a stub-backed ApexDeclaration with a required
 * type and variable modifiers and optional array bounds.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexEnhancedForVariableDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexEnhancedForVariableDeclaration extends ApexDeclaration, StubBasedPsiElement<ApexEnhancedForVariableDeclarationStub> {

	@Nullable
	ApexArrayBounds getArrayBounds();

	/**
	 * Narrows the inherited name identifier to nullable, so callers must handle a declaration with
	 * no name.
	 */
	@Override
	@Nullable
	ApexNameIdentifier getNameIdentifier();

	@Override
	@NotNull
	ApexType getType();

	@NotNull
	ApexVariableModifiers getVariableModifiers();

}
