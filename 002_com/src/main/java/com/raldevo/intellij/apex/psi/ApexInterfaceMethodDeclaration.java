/*
 * Method declaration inside an interface, which can be backed by a stub. The name and annotation
 * holder are declared non-null, while the parameters may be null. The return is exposed through
 * getType and getVoid, which are both nullable, so check each of them.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexInterfaceMethodDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInterfaceMethodDeclaration extends ApexInterfaceMethodDeclarationExt, StubBasedPsiElement<ApexInterfaceMethodDeclarationStub> {

  @Nullable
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
