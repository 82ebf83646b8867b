/*
 * Global-variable node with a required browser element and an optional property child, which is
 * null when missing.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupBrowserGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupBrowserProperty getBrowserProperty();

  @NotNull
  PsiElement getBrowser();

}
