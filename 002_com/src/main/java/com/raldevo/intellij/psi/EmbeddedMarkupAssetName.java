/*
 * Asset name node exposing one required child element through getAssetSlds.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupAssetName extends PsiElement {

  @NotNull
  PsiElement getAssetSlds();

}
