/*
 * Unary not node with a nullable operand; it does not join the shared unary interface.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexUnaryNotExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

}
