/*
 * PSI element for an instanceof expression, built on the shared expression implementation. It
 * exposes an operand expression, a type and the INSTANCEOF token, and routes Apex visitors to
 * visitInstanceOfExpression.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexInstanceOfExpression;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInstanceOfExpressionImpl extends ApexExpressionImpl implements ApexInstanceOfExpression {

  public ApexInstanceOfExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInstanceOfExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexExpression getExpression() {
    // Searches only the children, never this element itself even though it is an ApexExpression,
    // and takes the first match. A missing operand is flagged through notNullChild instead of
    // being returned as null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexExpression.class));
  }

  @Override
  @Nullable
  public ApexType getType() {
    // May be null, so callers must handle an instanceof whose type child is absent.
    return PsiTreeUtil.getChildOfType(this, ApexType.class);
  }

  @Override
  @NotNull
  public PsiElement getInstanceof() {
    return notNullChild(findChildByType(ApexTypes.INSTANCEOF));
  }

}
