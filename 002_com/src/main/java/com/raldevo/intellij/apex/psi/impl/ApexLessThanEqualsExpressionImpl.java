/*
 * PSI element for a less-than-or-equals comparison; binary-expression behaviour comes from the
 * shared mixin, while this class adds Apex visitor dispatch and access to its operands.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLessThanEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexLessThanEqualsExpressionImpl extends ApexBinaryExpressionMixin implements ApexLessThanEqualsExpression {

  public ApexLessThanEqualsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitLessThanEqualsExpression(this);
  }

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
   * Collects only direct expression children, in source order: for a <= b + c the list holds a and
   * the addition node, not b and c separately. The list is empty rather than null when no
   * expression child exists.
   */
  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
  }

}
