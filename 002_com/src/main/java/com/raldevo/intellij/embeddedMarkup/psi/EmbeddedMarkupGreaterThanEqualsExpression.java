/*
 * PSI view of a greater-than-or-equal comparison; its operands come back as a list of child
 * expression nodes.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupGreaterThanEqualsExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
