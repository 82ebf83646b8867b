/*
 * PSI view of an equality comparison, giving both the operand expressions and the operator token
 * itself.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupEqualsExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

  /**
   * The operator token is annotated non-null and sits outside the operand list, so an empty
   * operand list can still carry an operator.
   */
  @NotNull
  PsiElement getEqeq();

}
