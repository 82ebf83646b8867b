/*
 * Parse-tree node for a selector, which always wraps an array index selector.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupSelector extends PsiElement {

  @NotNull
  EmbeddedMarkupArrayIndexSelector getArrayIndexSelector();

}
