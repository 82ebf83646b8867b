/*
 * Wraps a parsed cast expression node. accept routes Apex-aware visitors to their cast callback,
 * and the getters expose the operand plus the target, looked up both as a primitive type child and
 * as a general type child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCastExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCastExpressionImpl extends ApexExpressionImpl implements ApexCastExpression {

  public ApexCastExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitCastExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexExpression getExpression() {
    // Takes the first direct expression child and passes it through notNullChild, because the
    // operand is part of the non-null contract.
    ApexExpression v = notNullChild(PsiTreeUtil.getChildOfType(this, ApexExpression.class));
    return v;
  }

  @Override
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    // Each type getter returns null when no direct child of its class exists.
    return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
  }

  @Override
  @Nullable
  public ApexType getType() {
    return PsiTreeUtil.getChildOfType(this, ApexType.class);
  }

}
