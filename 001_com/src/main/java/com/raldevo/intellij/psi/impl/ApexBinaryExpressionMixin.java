/*
 * Derives the left and right operands of a binary expression from the ordered operand list that
 * concrete subclasses supply through getExpressionList.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBinaryExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.intellij.lang.ASTNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexBinaryExpressionMixin extends ApexExpressionImpl implements ApexBinaryExpression {

  public ApexBinaryExpressionMixin(@NotNull ASTNode binaryExpression) {
    super(binaryExpression);
  }

  public abstract List<ApexExpression> getExpressionList();

  @Override
  public ApexExpression getLhsExpression() {
    final List<ApexExpression> expressions = getExpressionList();
    // The first operand is the left side, and a null or empty list yields null.
    return ContainerUtil.isEmpty(expressions) ? null : expressions.get(0);
  }

  @Override
  public ApexExpression getRhsExpression() {
    final List<ApexExpression> expressions = getExpressionList();
    // The second operand is the right side, so a one-element list gives null here while
    // getLhsExpression still returns that element.
    return ContainerUtil.isEmpty(expressions) || expressions.size() <= 1 ? null : expressions.get(1);
  }

}
