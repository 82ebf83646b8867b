/*
 * Lshift expression node, typed as an expression, whose operands come as a non-null list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexLshiftExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
