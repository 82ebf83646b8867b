package com.raldevo.intellij.embeddedMarkup.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the operands only as one list, with no separate getters for the condition and the
 * branches.
 */
public interface EmbeddedMarkupTernaryExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
