/*
 * Declares an expression node whose elements are returned as a non-null list of child expressions.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupArrayExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
