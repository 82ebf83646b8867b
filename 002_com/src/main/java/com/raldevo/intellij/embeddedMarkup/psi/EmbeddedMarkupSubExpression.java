/*
 * Wraps a single inner expression; the getter may return null, so callers must check it.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupSubExpression extends EmbeddedMarkupExpression {

  @Nullable
  EmbeddedMarkupExpression getExpression();

}
