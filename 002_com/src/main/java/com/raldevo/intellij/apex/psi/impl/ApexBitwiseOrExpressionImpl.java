/*
 * Represents a bitwise-or expression node in the Apex syntax tree, routes visitors to its own
 * callback and exposes the operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBitwiseOrExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexBitwiseOrExpressionImpl extends ApexExpressionImpl implements ApexBitwiseOrExpression {

  public ApexBitwiseOrExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitBitwiseOrExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get the typed callback, and any other visitor falls back to the superclass's
    // generic element dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Only direct children are collected, in source order, and the list is empty when there are
    // none.
    List<ApexExpression> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return _list;
  }

}
