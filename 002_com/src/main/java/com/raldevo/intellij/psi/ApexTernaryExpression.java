/*
 * PSI node for a ternary expression, which holds its operand expressions in one non-null list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexTernaryExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
