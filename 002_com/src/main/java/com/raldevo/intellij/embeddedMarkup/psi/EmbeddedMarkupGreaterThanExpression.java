/*
 * PSI view of a strict greater-than comparison; its operands come back as a list of child
 * expression nodes.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupGreaterThanExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
