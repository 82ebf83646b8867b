/*
 * Describes one declared variable, typed as a StubBasedPsiElement with its own stub class. Its
 * name identifier is always present, while the array bounds, the array initializer and the
 * initializer expression may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexVariableDeclarationStub;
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

  @NotNull
  ApexNameIdentifier getNameIdentifier();

}
