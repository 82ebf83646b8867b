/*
 * PSI node for an api global variable: a required api element, plus an optional name child that is
 * null when absent.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupApiGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupApiName getApiName();

  @NotNull
  PsiElement getApi();

}
