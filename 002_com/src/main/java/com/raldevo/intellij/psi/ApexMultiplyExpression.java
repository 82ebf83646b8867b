/*
 * Multiply expression node, typed as both expression and arithmetic expression, with operands in a
 * non-null list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexMultiplyExpression extends ApexExpression, ApexArithmeticExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
