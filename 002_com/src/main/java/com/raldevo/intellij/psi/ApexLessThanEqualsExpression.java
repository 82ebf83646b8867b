/*
 * Less-than-or-equal node, typed as both expression and relational expression, whose operands come
 * as a non-null list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexLessThanEqualsExpression extends ApexExpression, ApexRelationalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
