/*
 * PSI node for an unsigned right shift expression, which exposes its operand expressions and
 * dispatches to visitors; Apex visitors reach visitUrshiftExpression and other visitors get the
 * platform's default handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexUrshiftExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexUrshiftExpressionImpl extends ApexExpressionImpl implements ApexUrshiftExpression {

  public ApexUrshiftExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitUrshiftExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Only direct child expressions are returned, in source order, so expressions nested deeper
    // inside an operand are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
  }

}
