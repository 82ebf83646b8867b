/*
 * Represents a sub-expression node that wraps a single nested expression. It routes visitors to
 * their typed callback and lets callers reach the inner expression.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSubExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSubExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupSubExpression {

  public EmbeddedMarkupSubExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitSubExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors get visitSubExpression, and any other visitor takes the superclass's generic
    // path.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupExpression getExpression() {
    // Returns the first direct child that is an expression, or null if the parse produced none.
    return findChildByClass(EmbeddedMarkupExpression.class);
  }

}
