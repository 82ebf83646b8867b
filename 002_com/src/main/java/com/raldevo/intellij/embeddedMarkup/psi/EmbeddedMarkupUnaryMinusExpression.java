package com.raldevo.intellij.embeddedMarkup.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Unary minus over one operand expression; the operand may be null, so check it before use.
 */
public interface EmbeddedMarkupUnaryMinusExpression extends EmbeddedMarkupExpression {

  @Nullable
  EmbeddedMarkupExpression getExpression();

}
