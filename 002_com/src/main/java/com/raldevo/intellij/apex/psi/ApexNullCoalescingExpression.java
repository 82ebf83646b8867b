/*
 * An expression node whose operands come back from getExpressionList as a list declared @NotNull.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexNullCoalescingExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
