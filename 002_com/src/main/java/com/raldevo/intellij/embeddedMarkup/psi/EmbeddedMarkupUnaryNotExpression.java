package com.raldevo.intellij.embeddedMarkup.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Logical negation over one operand, which may be null and must be checked.
 */
public interface EmbeddedMarkupUnaryNotExpression extends EmbeddedMarkupExpression {

  @Nullable
  EmbeddedMarkupExpression getExpression();

}
