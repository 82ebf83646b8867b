/*
 * PSI element for a unary minus expression. It routes language visitors to
 * visitUnaryMinusExpression and exposes its operand, the single expression child.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUnaryMinusExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupUnaryMinusExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupUnaryMinusExpression {

  public EmbeddedMarkupUnaryMinusExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUnaryMinusExpression(this);
  }

  /**
   * Language visitors get the specific callback; any other visitor falls back to the superclass.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct expression child as the operand, or null when none exists.
   */
  @Nullable
  public EmbeddedMarkupExpression getExpression() {
    return findChildByClass(EmbeddedMarkupExpression.class);
  }

}
