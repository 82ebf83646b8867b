/*
 * Declares a global variable node with a required asset token and an optional asset-name wrapper,
 * which in turn yields an asset name.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupAssetGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupAssetGlobalVariableAssetName getAssetGlobalVariableAssetName();

  @NotNull
  PsiElement getAsset();

}
