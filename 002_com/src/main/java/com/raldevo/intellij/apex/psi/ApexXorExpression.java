/*
 * Describes an expression node that is also typed as a logical expression, with its operands
 * returned together in one list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexXorExpression extends ApexExpression,
                                           ApexLogicalExpression {
  @NotNull
  List<ApexExpression> getExpressionList();
}
