/*
 * A relational expression node whose operands come from getExpressionList, a list declared
 * @NotNull.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexNotEqualsExpression extends ApexExpression, ApexRelationalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
