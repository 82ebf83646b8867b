/*
 * Declares a global variable node with a required contentasset token and an optional content asset
 * name that is null when absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupContentAssetGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupContentAssetName getContentAssetName();

  @NotNull
  PsiElement getContentasset();

}
