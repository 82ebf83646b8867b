/*
 * Stub-backed interface declaration node. Its annotations, modifiers and interface keyword are
 * required. The name, extends clause and body are nullable, so code that walks members or
 * supertypes must check each one before use.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexInterfaceDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInterfaceDeclaration extends ApexInterfaceDeclarationExt, StubBasedPsiElement<ApexInterfaceDeclarationStub> {

  @NotNull
  ApexInterfaceAnnotations getInterfaceAnnotations();

  @Nullable
  ApexInterfaceBody getInterfaceBody();

  @Nullable
  ApexInterfaceExtendsClause getInterfaceExtendsClause();

  @NotNull
  ApexInterfaceModifiers getInterfaceModifiers();

  @Nullable
  ApexNameIdentifier getNameIdentifier();

  @NotNull
  PsiElement getInterface();

}
