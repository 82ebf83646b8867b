/*
 * Array expression node whose child expressions come back in a list that is never null.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupArrayExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
