/*
 * Equality comparison node, both an expression and a relational expression, with operands in a
 * non-null list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexEqualsExpression extends ApexExpression, ApexRelationalExpression {
  @NotNull
  List<ApexExpression> getExpressionList();

}
