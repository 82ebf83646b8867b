/*
 * Stub-based PSI declaration whose name identifier and type are both non-null; switch when
 * branches collect it as a variable visible in their scope.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexSwitchSobjectDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSwitchSobjectDeclaration extends ApexDeclaration, StubBasedPsiElement<ApexSwitchSobjectDeclarationStub> {

  @Override
  @NotNull
  ApexNameIdentifier getNameIdentifier();

  @NotNull
  ApexType getType();

}
