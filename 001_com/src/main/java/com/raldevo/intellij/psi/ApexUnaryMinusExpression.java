/*
 * Unary minus expression whose single operand getter may return null, so callers must check.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexUnaryMinusExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

}
