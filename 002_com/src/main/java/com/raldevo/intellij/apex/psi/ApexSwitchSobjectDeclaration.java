/*
 * Stub-backed declaration node for the typed variable that a when clause declares.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexSwitchSobjectDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Both the name and the type are declared non-null, so callers may read them without a check.
 */
public interface ApexSwitchSobjectDeclaration extends ApexDeclaration, StubBasedPsiElement<ApexSwitchSobjectDeclarationStub> {

  @NotNull
  ApexNameIdentifier getNameIdentifier();

  @NotNull
  ApexType getType();

}
