/*
 * Constructor declaration node. As a StubBasedPsiElement, it can be backed by an
 * ApexConstructorDeclarationStub without a full parse. Its annotations, modifiers, name and formal
 * parameters are annotated non-null, but its code block may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexConstructorDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexConstructorDeclaration extends ApexConstructorDeclarationExt, StubBasedPsiElement<ApexConstructorDeclarationStub> {

  @Nullable
  ApexCodeBlock getCodeBlock();

  @NotNull
  ApexConstructorAnnotations getConstructorAnnotations();

  @NotNull
  ApexConstructorModifiers getConstructorModifiers();

  @NotNull
  ApexConstructorNameIdentifier getConstructorNameIdentifier();

  @NotNull
  ApexFormalParameters getFormalParameters();

}
