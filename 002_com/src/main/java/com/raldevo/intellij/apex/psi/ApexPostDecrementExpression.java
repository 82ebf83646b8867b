/*
 * A unary expression whose getExpression override is @NotNull, unlike the pre-decrement form,
 * where the operand may be null.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.NotNull;

public interface ApexPostDecrementExpression extends ApexExpression, ApexUnaryExpression {

  @NotNull
  @Override
  ApexExpression getExpression();
}
