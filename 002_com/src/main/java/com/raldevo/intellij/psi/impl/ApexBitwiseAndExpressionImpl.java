/*
 * Wraps a parsed bitwise AND node as a PSI element. accept sends Apex-aware visitors to their
 * dedicated callback, and getExpressionList exposes the operands.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBitwiseAndExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexBitwiseAndExpressionImpl extends ApexExpressionImpl implements ApexBitwiseAndExpression {

  public ApexBitwiseAndExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitBitwiseAndExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall back to the default element dispatch in the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Only direct children are returned, in source order. Expressions nested deeper in the tree
    // are not included.
    List<ApexExpression> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return v;
  }

}
