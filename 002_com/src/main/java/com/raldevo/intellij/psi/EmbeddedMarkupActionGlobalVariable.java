/*
 * Embedded markup node for the action global variable. The action keyword is declared non-null,
 * while the action name, the sObject type and the array index selector may each be null, so
 * callers must check them.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupActionGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupActionName getActionName();

  @Nullable
  EmbeddedMarkupArrayIndexSelector getArrayIndexSelector();

  @Nullable
  EmbeddedMarkupSobjectType getSobjectType();

  @NotNull
  PsiElement getAction();

}
