/*
 * Stub-backed method parameter node with a required type and variable modifiers, plus array bounds
 * and a name that may be null.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexFormalParameterStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexFormalParameter extends ApexDeclaration, StubBasedPsiElement<ApexFormalParameterStub> {

  @Nullable
  ApexArrayBounds getArrayBounds();

  /**
   * This is null when no name node is present, so code that matches parameters by name must check
   * it first.
   */
  @Nullable
  ApexNameIdentifier getNameIdentifier();

  @NotNull
  ApexType getType();

  @NotNull
  ApexVariableModifiers getVariableModifiers();

}
