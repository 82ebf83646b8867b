/*
 * PSI contract for a content asset global variable in embedded markup: a required keyword token
 * plus an optional asset name node.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupContentAssetGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @NotNull
  PsiElement getContentasset();

  @Nullable
  EmbeddedMarkupContentAssetName getContentAssetName();

}
