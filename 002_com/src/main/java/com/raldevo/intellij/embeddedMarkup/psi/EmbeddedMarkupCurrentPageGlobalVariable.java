/*
 * Declares a global variable node with a required currentpage token and five nullable children: an
 * array index selector, an identifier, and name, parameters and url tokens, each null when absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupCurrentPageGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupArrayIndexSelector getArrayIndexSelector();

  @Nullable
  EmbeddedMarkupIdentifier getIdentifier();

  @Nullable
  PsiElement getCommonName();

  @NotNull
  PsiElement getCurrentpage();

  @Nullable
  PsiElement getCurrentpageParameters();

  @Nullable
  PsiElement getCurrentpageUrl();

}
