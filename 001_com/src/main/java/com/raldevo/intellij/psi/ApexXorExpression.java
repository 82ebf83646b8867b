/*
 * Xor expression that exposes its operands as a non-null list of expressions.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexXorExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
