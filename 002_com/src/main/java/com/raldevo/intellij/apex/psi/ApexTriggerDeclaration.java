/*
 * Describes a trigger declaration node typed as a StubBasedPsiElement with its own stub class.
 * Only the trigger keyword element is marked not null; the name, type, event list, body and the
 * bulk and on keywords may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexTriggerDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexTriggerDeclaration extends ApexTriggerDeclarationExt, StubBasedPsiElement<ApexTriggerDeclarationStub> {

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
