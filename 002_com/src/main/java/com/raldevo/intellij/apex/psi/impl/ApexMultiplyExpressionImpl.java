/*
 * PSI element for a multiply expression node; Apex visitors are dispatched to
 * visitMultiplyExpression, any other visitor goes to the inherited accept, and the operand
 * expressions are exposed as a list of its direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexMultiplyExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexMultiplyExpressionImpl extends ApexExpressionImpl implements ApexMultiplyExpression {
  public ApexMultiplyExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitMultiplyExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Only direct children that are ApexExpression instances, in source order; expressions nested
   * deeper are excluded, and the list is empty when there are none.
   */
  @NotNull
  public List<ApexExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
  }
}
