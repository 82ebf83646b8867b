/*
 * PSI node for a ternary conditional expression, with no state of its own beyond its child
 * expressions. It exposes those operands as a single list and routes Apex visitors to
 * visitTernaryExpression.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexTernaryExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTernaryExpressionImpl extends ApexExpressionImpl implements ApexTernaryExpression {
  public ApexTernaryExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTernaryExpression(this);
  }

  /**
   * Only an ApexVisitor gets the ternary-specific callback, and other visitors use the inherited
   * expression handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Collects direct ApexExpression children in source order, so the condition comes first; the
    // list is empty rather than null when no expression child exists.
    List<ApexExpression> expressionList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return expressionList;
  }
}
