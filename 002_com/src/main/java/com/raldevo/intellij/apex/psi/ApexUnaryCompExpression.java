/*
 * Describes a unary expression node wrapping one operand expression that may be null.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexUnaryCompExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

}
