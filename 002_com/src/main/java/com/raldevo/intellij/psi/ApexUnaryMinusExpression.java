/*
 * Unary minus node whose operand may be null; it can also be reached through the shared unary
 * interface.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexUnaryMinusExpression extends ApexExpression, ApexUnaryExpression {

  @Nullable
  ApexExpression getExpression();

}
