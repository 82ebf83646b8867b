/*
 * Stub-backed tree node for a method declared inside an interface. Parameters, annotations and
 * name are always non-null, while the return type comes from getType or getVoid, both nullable, so
 * callers check each.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexInterfaceMethodDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInterfaceMethodDeclaration extends ApexInterfaceMethodDeclarationExt, StubBasedPsiElement<ApexInterfaceMethodDeclarationStub> {

  @NotNull
  ApexFormalParameters getFormalParameters();

  @NotNull
  ApexInterfaceMethodAnnotations getInterfaceMethodAnnotations();

  @NotNull
  ApexNameIdentifier getNameIdentifier();

  @Nullable
  ApexType getType();

  @Nullable
  PsiElement getVoid();

}
