/*
 * Represents a bitwise AND whose operands come back as one never-null expression list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexBitwiseAndExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
