/*
 * Less-than node, typed as both expression and relational expression, with operands in a non-null
 * list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexLessThanExpression extends ApexExpression, ApexRelationalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
