/*
 * Represents a bitwise OR whose operands come back as one never-null expression list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexBitwiseOrExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
