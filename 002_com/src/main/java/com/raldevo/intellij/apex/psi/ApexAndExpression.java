/*
 * Represents a logical AND that is also an ApexLogicalExpression, with its operands in one
 * never-null expression list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexAndExpression extends ApexExpression, ApexLogicalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
