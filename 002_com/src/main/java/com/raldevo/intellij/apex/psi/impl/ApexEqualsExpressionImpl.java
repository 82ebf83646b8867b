/*
 * PSI element for an Apex equality expression, with binary-expression behaviour inherited from its
 * mixin and routing to the Apex visitor.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexEqualsExpressionImpl extends ApexBinaryExpressionMixin implements ApexEqualsExpression {

  public ApexEqualsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors fall back to the generic element dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Returns the direct ApexExpression children in source order; nested expressions deeper in the
    // tree are not included, and the list is empty when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
  }

}
