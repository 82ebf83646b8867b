/*
 * PSI node for a content asset name that exposes its required identifier.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupContentAssetName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
