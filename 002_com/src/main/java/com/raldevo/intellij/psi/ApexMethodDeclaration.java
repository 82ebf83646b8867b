/*
 * Stub-backed tree node for a class-level method declaration. Parameters, annotations, modifiers
 * and name are always non-null, while the code block may be null. The return type comes from
 * getType or getVoid, both nullable, so callers check each.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexMethodDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexMethodDeclaration extends ApexMethodDeclarationExt, StubBasedPsiElement<ApexMethodDeclarationStub> {

  @Nullable
  ApexCodeBlock getCodeBlock();

  @NotNull
  ApexFormalParameters getFormalParameters();

  @NotNull
  ApexMethodAnnotations getMethodAnnotations();

  @NotNull
  ApexMethodModifiers getMethodModifiers();

  @NotNull
  ApexNameIdentifier getNameIdentifier();

  @Nullable
  ApexType getType();

  @Nullable
  PsiElement getVoid();

}
