/*
 * A stub-based property declaration whose name identifier, annotations, body, modifiers and type
 * are all declared @NotNull, so they need no null check. The read and write accessors, by
 * contrast, are reached through the body and may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexPropertyDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexPropertyDeclaration extends ApexPropertyDeclarationExt, StubBasedPsiElement<ApexPropertyDeclarationStub> {

  @NotNull
  @Override
  ApexNameIdentifier getNameIdentifier();

  @NotNull
  ApexPropertyAnnotations getPropertyAnnotations();

  @NotNull
  ApexPropertyBody getPropertyBody();

  @NotNull
  ApexPropertyModifiers getPropertyModifiers();

  @NotNull
  @Override
  ApexType getType();

}
