/*
 * Division expression node, both an arithmetic expression and an expression, with its operands in
 * a non-null list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexDivideExpression extends ApexArithmeticExpression, ApexExpression {
  @Override
  @NotNull
  List<ApexExpression> getExpressionList();

}
