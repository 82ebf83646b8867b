/*
 * Wraps an optional asset name child and returns null when the wrapper holds none.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupAssetGlobalVariableAssetName extends PsiElement {

  @Nullable
  EmbeddedMarkupAssetName getAssetName();

}
