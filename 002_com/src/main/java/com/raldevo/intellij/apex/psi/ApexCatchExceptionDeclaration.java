/*
 * Caught exception variable declaration, reached from ApexCatchFormalParameters and stub-based on
 * ApexCatchExceptionDeclarationStub; type and modifiers are non-null, while name and array bounds
 * may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexCatchExceptionDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexCatchExceptionDeclaration extends ApexDeclaration, StubBasedPsiElement<ApexCatchExceptionDeclarationStub> {

  @Nullable
  ApexArrayBounds getArrayBounds();

  @Nullable
  ApexNameIdentifier getNameIdentifier();

  @NotNull
  ApexType getType();

  @NotNull
  ApexVariableModifiers getVariableModifiers();

}
