/*
 * Implements the PSI node for a unary-plus expression: language visitors are routed to
 * visitUnaryPlusExpression, and the operand is exposed as the node's expression child.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUnaryPlusExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupUnaryPlusExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupUnaryPlusExpression {

  public EmbeddedMarkupUnaryPlusExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUnaryPlusExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a language visitor gets the node-specific callback, while any other visitor
    // falls back to the superclass's generic element handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupExpression getExpression() {
    // Returns null when the node has no expression child, so callers must check before using the
    // operand.
    return findChildByClass(EmbeddedMarkupExpression.class);
  }

}
