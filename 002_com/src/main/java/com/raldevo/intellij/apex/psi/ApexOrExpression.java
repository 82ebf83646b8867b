/*
 * A logical expression whose operands come from getExpressionList, which overrides the supertype's
 * method and is declared @NotNull.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexOrExpression extends ApexExpression, ApexLogicalExpression {

  @NotNull
  @Override
  List<ApexExpression> getExpressionList();

}
