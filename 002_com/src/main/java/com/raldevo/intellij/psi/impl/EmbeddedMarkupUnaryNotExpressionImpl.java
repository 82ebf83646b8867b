/*
 * Represents a unary not node holding one operand expression, reachable through getExpression,
 * with visits routed to visitUnaryNotExpression.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupUnaryNotExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupUnaryNotExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupUnaryNotExpression {

  public EmbeddedMarkupUnaryNotExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUnaryNotExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors get visitUnaryNotExpression, and other visitors fall back to the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupExpression getExpression() {
    // Returns the first direct child expression, or null when the operand is absent, for example
    // in incomplete input.
    return findChildByClass(EmbeddedMarkupExpression.class);
  }

}
