/*
 * PSI element for a sub-expression node that wraps one inner expression. It counts as an
 * expression itself because it extends the expression base class, and it routes language visitors
 * to visitSubExpression.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSubExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSubExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupSubExpression {

  public EmbeddedMarkupSubExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitSubExpression(this);
  }

  /**
   * Language visitors get the specific callback; other visitors use the superclass's generic
   * handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct child that is an expression, or null when none is present.
   */
  @Nullable
  public EmbeddedMarkupExpression getExpression() {
    return findChildByClass(EmbeddedMarkupExpression.class);
  }

}
