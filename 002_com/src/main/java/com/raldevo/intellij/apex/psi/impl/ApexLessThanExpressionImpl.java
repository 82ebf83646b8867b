/*
 * PSI element for a strict less-than comparison, built on the shared binary-expression mixin and
 * dispatching to its own visit method for Apex visitors.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLessThanExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexLessThanExpressionImpl extends ApexBinaryExpressionMixin implements ApexLessThanExpression {

  public ApexLessThanExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitLessThanExpression(this);
  }

  /**
   * Falls back to the base accept for visitors outside the Apex hierarchy.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Returns direct ApexExpression children in order, so in x < y the list is [x, y]; deeper
   * sub-expressions stay inside their own child nodes and are not flattened into this list.
   */
  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
  }

}
