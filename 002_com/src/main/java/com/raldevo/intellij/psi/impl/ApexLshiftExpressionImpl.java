/*
 * Defines the PSI element for a left-shift expression. The operands are exposed as a list of its
 * expression children, and visitors are routed to the Apex-specific callback when possible.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexLshiftExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexLshiftExpressionImpl extends ApexExpressionImpl implements ApexLshiftExpression {

  public ApexLshiftExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitLshiftExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Holds only direct expression children in source order, so for a << b the list is [a, b] and
    // the operator token is left out.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
  }

}
