/*
 * PSI view of an iframe resource global variable: a keyword token that is always present, followed
 * by an optional resource name.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupIframeResourceGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupResourceName getResourceName();

  /**
   * Annotated non-null, unlike the resource name, so callers can anchor on this token even when
   * the name is missing.
   */
  @NotNull
  PsiElement getIframeresource();

}
