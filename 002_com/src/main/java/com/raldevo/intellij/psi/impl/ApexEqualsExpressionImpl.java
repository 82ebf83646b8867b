/*
 * Represents an equality comparison in the parse tree; binary-expression behaviour comes from the
 * shared base class, and this class adds visitor dispatch and access to its operand expressions.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEqualsExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexEqualsExpressionImpl extends ApexBinaryExpressionMixin implements ApexEqualsExpression {

  public ApexEqualsExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors go to the equality-specific callback; others fall back to the base class
    // visit.
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Operands are the direct expression children in source order, so incomplete code may give
    // fewer than two.
    List<ApexExpression> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return childrenOfTypeAsList;
  }

}
