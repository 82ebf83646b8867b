/*
 * Greater-than-or-equal expression node. Its operands come back as one non-null list of child
 * expressions rather than through named left and right getters.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexGreaterThanEqualsExpression extends ApexExpression, ApexRelationalExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
