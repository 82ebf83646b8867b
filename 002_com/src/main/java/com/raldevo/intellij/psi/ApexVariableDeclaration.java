/*
 * Stub-backed node for a single declared variable. Its name is declared non-null. Its array
 * bounds, expression and array initializer may each be null, so callers must check which of them
 * are present.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexVariableDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexVariableDeclaration extends ApexVariableDeclarationExt, StubBasedPsiElement<ApexVariableDeclarationStub> {

  @Nullable
  ApexArrayBounds getArrayBounds();

  @Nullable
  ApexArrayInitializer getArrayInitializer();

  @Nullable
  ApexExpression getExpression();

  /**
   * Because the name is non-null, callers may read it without a check, even when the initializer
   * parts are missing.
   */
  @NotNull
  ApexNameIdentifier getNameIdentifier();

}
