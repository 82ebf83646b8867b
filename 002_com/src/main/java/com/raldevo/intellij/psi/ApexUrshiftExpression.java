/*
 * Expression node named Urshift, which holds its operands in one non-null list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexUrshiftExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
