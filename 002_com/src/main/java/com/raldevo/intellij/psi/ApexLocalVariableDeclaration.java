/*
 * Stub-backed local variable declaration with a non-null type and a non-null modifiers element.
 * Its variables come as a non-null list, so one declaration node can hold several variable
 * declarations.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexLocalVariableDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexLocalVariableDeclaration extends ApexLocalVariableDeclarationExt, StubBasedPsiElement<ApexLocalVariableDeclarationStub> {

  @NotNull
  ApexType getType();

  @NotNull
  List<ApexVariableDeclaration> getVariableDeclarationList();

  @NotNull
  ApexVariableModifiers getVariableModifiers();

}
