/*
 * Parse-tree node for the network global variable, with a required keyword token and optional
 * common-name or user-email URL property tokens.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupNetworkGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  PsiElement getCommonName();

  @NotNull
  PsiElement getNetwork();

  @Nullable
  PsiElement getNetworkNetworkurlforuseremails();

}
