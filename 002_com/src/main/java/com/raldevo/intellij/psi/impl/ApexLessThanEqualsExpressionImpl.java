/*
 * PSI node for a less-than-or-equal comparison. Apex visitors are dispatched to
 * visitLessThanEqualsExpression, and the node lists its operand expressions. Other
 * binary-expression behaviour is inherited from the mixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexLessThanEqualsExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexLessThanEqualsExpressionImpl extends ApexBinaryExpressionMixin implements ApexLessThanEqualsExpression {

  public ApexLessThanEqualsExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitLessThanEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall back to the inherited handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Only direct expression children are returned, in source order, so index 0 is the left
    // operand when present. The result is an empty list, never null, if the parser produced no
    // operands.
    List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return list;
  }

}
