/*
 * Declares a global variable node with a required api token and an optional api name child that is
 * null when absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupApiGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupApiName getApiName();

  @NotNull
  PsiElement getApi();

}
