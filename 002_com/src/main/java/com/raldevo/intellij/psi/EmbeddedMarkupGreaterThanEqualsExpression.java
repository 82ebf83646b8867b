/*
 * Greater-than-or-equal expression node; its operand expressions come back as a list that is never
 * null.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupGreaterThanEqualsExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
