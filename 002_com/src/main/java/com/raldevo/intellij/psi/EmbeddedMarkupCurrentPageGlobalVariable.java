/*
 * Global-variable node for the current page: the currentpage element is required, while the index
 * selector, identifier, common name, parameters and url children are each optional and null when
 * absent.
 */
package com.raldevo.intellij.psi;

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
