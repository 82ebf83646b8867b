/*
 * Xor expression node, also typed as a logical expression, which holds its operands in one
 * non-null list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexXorExpression extends ApexExpression, ApexLogicalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
