/*
 * Parse-tree node for the remote action global variable: a required keyword token, plus an
 * optional class name and an optional remote action method name.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupRemoteActionGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupClassName getClassName();

  @Nullable
  EmbeddedMarkupRemoteActionMethodName getRemoteActionMethodName();

  @NotNull
  PsiElement getRemoteaction();

}
