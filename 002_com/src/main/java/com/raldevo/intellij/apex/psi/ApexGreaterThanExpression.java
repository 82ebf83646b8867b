/*
 * Greater-than expression node. Like the greater-than-or-equal form, it exposes its operands only
 * as a single non-null list of child expressions.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexGreaterThanExpression extends ApexExpression, ApexRelationalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
