/*
 * Declares an asset name whose only child getter returns a required slds token.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupAssetName extends PsiElement {

  @NotNull
  PsiElement getAssetSlds();

}
