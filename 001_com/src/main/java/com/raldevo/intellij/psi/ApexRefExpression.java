/*
 * Models a reference expression as a nonnull expression list plus a nonnull selector list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexRefExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

  @NotNull
  List<ApexSelector> getSelectorList();

}
