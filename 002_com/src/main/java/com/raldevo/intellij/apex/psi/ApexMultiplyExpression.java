/*
 * Multiplication node, overriding the arithmetic contract to promise a non-null operand list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexMultiplyExpression extends ApexArithmeticExpression, ApexExpression {

  @Override
  @NotNull
  List<ApexExpression> getExpressionList();

}
