/*
 * Models a cast expression node: Apex visitors go to the cast callback, and accessors return the
 * operand expression and the target type. The target may appear as a primitive type child or as a
 * general type child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCastExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCastExpressionImpl extends ApexExpressionImpl implements ApexCastExpression {

  public ApexCastExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitCastExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexExpression getExpression() {
    // Takes the first direct ApexExpression child. The operand is mandatory, so notNullChild
    // rejects a node that lacks one.
    ApexExpression _result = notNullChild((ApexExpression)PsiTreeUtil.getChildOfType(this, ApexExpression.class));
    return _result;
  }

  @Override
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    // Returns null when the target is not a primitive type child; in that case getType may hold
    // it.
    return (ApexPrimitiveType)PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
  }

  @Override
  @Nullable
  public ApexType getType() {
    return (ApexType)PsiTreeUtil.getChildOfType(this, ApexType.class);
  }

}
