/*
 * Wrapper node whose one child of interest is an optional asset name, null when absent.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupAssetGlobalVariableAssetName extends PsiElement {

  @Nullable
  EmbeddedMarkupAssetName getAssetName();

}
