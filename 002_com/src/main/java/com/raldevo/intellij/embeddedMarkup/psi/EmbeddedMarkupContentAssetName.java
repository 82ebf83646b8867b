/*
 * Declares a content asset name element whose identifier getter is declared non-null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupContentAssetName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
