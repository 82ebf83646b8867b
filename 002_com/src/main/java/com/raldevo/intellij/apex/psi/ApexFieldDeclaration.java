/*
 * Stub-backed field declaration with required annotations, modifiers and type, a non-null list of
 * variable declarations that share that type, and an optional array instance initializer.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexFieldDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexFieldDeclaration extends ApexFieldDeclarationExt, StubBasedPsiElement<ApexFieldDeclarationStub> {

	@Nullable
	ApexArrayInitializer getArrayInstanceInitializer();

	@NotNull
	ApexFieldAnnotations getFieldAnnotations();

	@NotNull
	ApexFieldModifiers getFieldModifiers();

	@Override
	@NotNull
	ApexType getType();

	@NotNull
	List<ApexVariableDeclaration> getVariableDeclarationList();

}
