/*
 * Method declaration node backed by stubs. Its name, parameters, annotations and modifiers are
 * always present, while its body, its return type and its void keyword are each nullable.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexMethodDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexMethodDeclaration extends ApexMethodDeclarationExt,
        StubBasedPsiElement<ApexMethodDeclarationStub> {

  /**
   * Null when the method has no body block.
   */
  @Nullable
  ApexCodeBlock getCodeBlock();

  @Override
  @NotNull
  ApexFormalParameters getFormalParameters();

  @NotNull
  ApexMethodAnnotations getMethodAnnotations();

  @NotNull
  ApexMethodModifiers getMethodModifiers();

  @Override
  @NotNull
  ApexNameIdentifier getNameIdentifier();

  /**
   * Both the return type and the void keyword are nullable, so check each one before using it.
   */
  @Override
  @Nullable
  ApexType getType();

  @Nullable
  PsiElement getVoid();

}
