/*
 * PSI node for a concatenation expression in embedded markup, whose operands are its child
 * expressions.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupConcatExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupConcatExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupConcatExpression {

  public EmbeddedMarkupConcatExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitConcatExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatches to visitConcatExpression only for embedded markup visitors; any other visitor
    // falls back to the superclass handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Returns only the direct children that are EmbeddedMarkupExpression instances, in source
    // order, and an empty list when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

}
