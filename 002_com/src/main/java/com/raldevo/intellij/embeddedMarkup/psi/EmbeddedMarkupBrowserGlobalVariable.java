/*
 * Declares a global variable node with a required browser token and an optional browser property
 * child that is null when absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupBrowserGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupBrowserProperty getBrowserProperty();

  @NotNull
  PsiElement getBrowser();

}
