/*
 * Represents a right-shift expression and exposes its operand expressions as a list read straight
 * from the tree on each call.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexRshiftExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexRshiftExpressionImpl extends ApexExpressionImpl implements ApexRshiftExpression {
  public ApexRshiftExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitRshiftExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Only direct children are collected, in source order, so an expression nested inside an
    // operand counts as one entry; with no operands the list is empty rather than null.
    List<ApexExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return children;
  }
}
