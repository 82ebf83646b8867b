/*
 * Represents an array expression node as a kind of expression and exposes its nested expressions
 * as a list, with visitor dispatch to visitArrayExpression.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupArrayExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupArrayExpression {
  public EmbeddedMarkupArrayExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitArrayExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Only direct children that are expressions are collected, in source order, since deeper ones
    // belong to those children; an array with no elements gives an empty list, never null.
    List<EmbeddedMarkupExpression> _result = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);

    return _result;
  }
}
