/*
 * Describes a unary minus node; it redeclares the inherited operand getter as nullable.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexUnaryMinusExpression extends ApexExpression, ApexUnaryExpression {

  @Nullable
  ApexExpression getExpression();
}
