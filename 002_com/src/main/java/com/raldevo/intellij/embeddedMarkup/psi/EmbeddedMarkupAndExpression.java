/*
 * Declares an expression node whose operands are returned as a non-null list of child expressions.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupAndExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
