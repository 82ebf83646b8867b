/*
 * Declares the PSI view of an action global variable: a required action token plus an optional
 * action name, array index selector and sObject type.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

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
