/*
 * Models a modulo expression whose operands come back as one nonnull expression list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexModuloExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
