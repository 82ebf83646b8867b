/*
 * A unary expression whose operand from getExpression may be null, unlike the post forms, which
 * declare it @NotNull.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexPreDecrementExpression extends ApexExpression, ApexUnaryExpression {

  @Nullable
  @Override
  ApexExpression getExpression();
}
