/*
 * Markup global variable node that always carries the iframe resource keyword token and may also
 * carry a resource name.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupIframeResourceGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupResourceName getResourceName();

  @NotNull
  PsiElement getIframeresource();

}
