/*
 * Stub-backed declaration node for a trigger. Only the trigger keyword is declared non-null. The
 * name, the type, the DML event list, the body, and the bulk and on keywords may each be null, so
 * callers must check them.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexTriggerDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexTriggerDeclaration extends ApexDeclaration, StubBasedPsiElement<ApexTriggerDeclarationStub> {

  @Nullable
  ApexNameIdentifier getNameIdentifier();

  @Nullable
  ApexTriggerBody getTriggerBody();

  @Nullable
  ApexTriggerDmlEventList getTriggerDmlEventList();

  @Nullable
  ApexType getType();

  @Nullable
  PsiElement getBulk();

  @Nullable
  PsiElement getOn();

  @NotNull
  PsiElement getTrigger();

}
