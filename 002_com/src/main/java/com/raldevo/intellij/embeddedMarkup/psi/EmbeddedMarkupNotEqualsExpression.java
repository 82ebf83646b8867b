/*
 * Parse-tree node for an inequality comparison, holding its operand expressions and the required
 * not-equals operator token.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupNotEqualsExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

  @NotNull
  PsiElement getNoteq();

}
