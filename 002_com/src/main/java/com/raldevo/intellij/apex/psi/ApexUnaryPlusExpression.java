/*
 * Describes a unary plus node; it redeclares the inherited operand getter as nullable.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexUnaryPlusExpression extends ApexExpression, ApexUnaryExpression {

  @Nullable
  ApexExpression getExpression();
}
