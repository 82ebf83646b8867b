/*
 * Describes one formal parameter node that can be backed by a stub. Its type and variable
 * modifiers are declared non-null, while its array bounds and name may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexFormalParameterStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexFormalParameter extends ApexDeclaration, StubBasedPsiElement<ApexFormalParameterStub> {

  @Nullable
  ApexArrayBounds getArrayBounds();

  @Nullable
  ApexNameIdentifier getNameIdentifier();

  @NotNull
  ApexType getType();

  @NotNull
  ApexVariableModifiers getVariableModifiers();

}
