/*
 * Greater-or-equal comparison node; its operands come back through one expression list, not
 * separate left and right getters.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexGreaterThanEqualsExpression extends ApexExpression, ApexRelationalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
