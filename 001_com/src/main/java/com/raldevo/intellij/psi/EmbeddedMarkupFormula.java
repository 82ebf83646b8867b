/*
 * Markup formula element that wraps a single expression, which may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupFormula extends PsiElement {

  @Nullable
  EmbeddedMarkupExpression getExpression();

}
