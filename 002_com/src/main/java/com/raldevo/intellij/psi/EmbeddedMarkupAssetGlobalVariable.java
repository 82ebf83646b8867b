/*
 * Global-variable node built from a required asset element and an optional name wrapper, which in
 * turn may hold an asset name.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupAssetGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupAssetGlobalVariableAssetName getAssetGlobalVariableAssetName();

  @NotNull
  PsiElement getAsset();

}
