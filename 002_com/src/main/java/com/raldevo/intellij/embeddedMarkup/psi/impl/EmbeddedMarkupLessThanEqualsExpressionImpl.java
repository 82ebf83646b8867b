/*
 * Node for a less-than-or-equals expression in embedded markup, built on the common expression
 * implementation. Its operands are read straight from the tree. Language visitors are dispatched
 * to visitLessThanEqualsExpression, and other visitors get the base handling.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLessThanEqualsExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLessThanEqualsExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupLessThanEqualsExpression {

  public EmbeddedMarkupLessThanEqualsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitLessThanEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Returns only the direct expression children in source order, so the left operand comes first
    // and expressions nested inside them are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

}
