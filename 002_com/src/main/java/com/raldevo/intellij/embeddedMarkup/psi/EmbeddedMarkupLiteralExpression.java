/*
 * Parse-tree node for a literal expression, with one nullable getter per literal token kind: true,
 * false, null, integer, floating point, and apostrophe- or quote-delimited strings.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupLiteralExpression extends EmbeddedMarkupExpression {

  @Nullable
  PsiElement getFalse();

  @Nullable
  PsiElement getFloatingPointLiteral();

  @Nullable
  PsiElement getIntegerLiteral();

  @Nullable
  PsiElement getNull();

  @Nullable
  PsiElement getStringLiteralApos();

  @Nullable
  PsiElement getStringLiteralQuot();

  @Nullable
  PsiElement getTrue();

}
