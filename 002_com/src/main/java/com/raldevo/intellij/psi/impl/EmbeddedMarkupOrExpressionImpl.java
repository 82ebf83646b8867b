/*
 * PSI element for an "or" expression whose operands are the markup expressions directly beneath
 * it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupOrExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupOrExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupOrExpression {

  public EmbeddedMarkupOrExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitOrExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only markup visitors are rerouted, and others get the inherited expression behavior.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Collects direct children only, in source order, so an operand nested deeper inside another
    // expression is not listed, and the result is an empty list rather than null when no operand
    // parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

}
