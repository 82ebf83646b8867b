/*
 * Parse-tree node for the resource global variable: a required keyword token, plus an optional
 * resource name and an optional array index selector.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupResourceGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupArrayIndexSelector getArrayIndexSelector();

  @Nullable
  EmbeddedMarkupResourceName getResourceName();

  @NotNull
  PsiElement getResource();

}
