/*
 * Base for binary expressions that reads the left and right operands by position from the
 * expression children a subclass supplies.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBinaryExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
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
    List<ApexExpression> expressionList = getExpressionList();
    // The first expression child is the left operand; a null or empty list gives null.
    return !ContainerUtil.isEmpty(expressionList) ? expressionList.get(0) : null;
  }

  @Override
  public ApexExpression getRhsExpression() {
    List<ApexExpression> expressionList = getExpressionList();
    // The right operand needs at least two children: with only one, just the left side exists, and
    // children after the second are ignored.
    return !ContainerUtil.isEmpty(expressionList) && expressionList.size() > 1 ? expressionList.get(1) : null;
  }

}
