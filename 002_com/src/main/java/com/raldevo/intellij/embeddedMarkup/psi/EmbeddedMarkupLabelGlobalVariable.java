/*
 * PSI view of a label global variable: a keyword token that is always present, plus optional
 * namespace, name and array index selector children.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupLabelGlobalVariable extends EmbeddedMarkupGlobalVariable {

  /**
   * The selector, namespace and name are each nullable and independent, so a label reference may
   * carry any subset of them.
   */
  @Nullable
  EmbeddedMarkupArrayIndexSelector getArrayIndexSelector();

  @Nullable
  EmbeddedMarkupLabelName getLabelName();

  @Nullable
  EmbeddedMarkupLabelNamespace getLabelNamespace();

  /**
   * The only non-null child here, and so a dependable anchor for the variable's position.
   */
  @NotNull
  PsiElement getLabel();

}
