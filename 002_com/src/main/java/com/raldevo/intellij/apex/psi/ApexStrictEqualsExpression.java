/*
 * Expression node that is also a relational expression and exposes its operands as a non-null
 * list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexStrictEqualsExpression extends ApexExpression, ApexRelationalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
