/*
 * Gives the PSI node for a division expression in embedded markup. It reuses the shared expression
 * base, routes visitors to visitDivideExpression and exposes its operand subexpressions.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupDivideExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupDivideExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupDivideExpression {
  public EmbeddedMarkupDivideExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitDivideExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // This override is repeated here so that plain PSI visitors reaching this node still land on
    // visitDivideExpression and not on the base class's visitExpression.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Only direct child expressions are returned, in source order, so for a / b the list holds a
    // then b.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

}
