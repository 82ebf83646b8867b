/*
 * PSI view of a formula block: an opening token that is always present and an optional body
 * expression.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupFormula extends PsiElement {

  /**
   * May return null even when the opening token exists, so callers must check it before walking
   * the expression.
   */
  @Nullable
  EmbeddedMarkupExpression getExpression();

  @NotNull
  PsiElement getFormulaOpen();

}
