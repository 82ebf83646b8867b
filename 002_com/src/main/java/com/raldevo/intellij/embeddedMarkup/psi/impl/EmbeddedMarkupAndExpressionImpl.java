/*
 * PSI element for an and-expression that exposes its operand expressions as a list and routes
 * language visitors to visitAndExpression. It inherits shared expression behaviour from the base
 * expression implementation.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupAndExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Being a subclass of the expression implementation, it can itself appear in another expression's
 * operand list.
 */
public class EmbeddedMarkupAndExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupAndExpression {

  public EmbeddedMarkupAndExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitAndExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Collects every direct child that is an expression, in source order, and returns an empty
    // list rather than null when there are none. For an and-expression with two operand
    // expressions the list has two elements.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

}
