/*
 * Wraps a parsed bitwise OR node as a PSI element. accept routes Apex-aware visitors to their OR
 * callback, and getExpressionList exposes the operand expressions.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBitwiseOrExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexBitwiseOrExpressionImpl extends ApexExpressionImpl implements ApexBitwiseOrExpression {

  public ApexBitwiseOrExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitBitwiseOrExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not ApexVisitor instances get the superclass's default dispatch instead.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Collects direct expression children in source order and returns an empty list when there are
    // none.
    List<ApexExpression> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return v;
  }

}
