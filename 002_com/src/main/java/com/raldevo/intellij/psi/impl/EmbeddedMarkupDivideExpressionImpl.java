/*
 * PSI node for a division expression. It inherits the shared expression base, sends language
 * visitors to visitDivideExpression, and returns its operand expressions as a list.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupDivideExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupDivideExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupDivideExpression {

  public EmbeddedMarkupDivideExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitDivideExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not language visitors go up through the expression base class to the
    // generic PsiElement handling.
    if (visitor instanceof EmbeddedMarkupVisitor)
      accept((EmbeddedMarkupVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Only direct children that are expressions are collected, in source order. For children laid
    // out as left operand, slash and right operand, the list holds two entries with the left
    // first. The slash token is skipped, and the list is empty when no expression child exists.
    List<EmbeddedMarkupExpression> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    return childrenOfTypeAsList;
  }
}
