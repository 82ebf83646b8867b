/*
 * Models a strict greater-than comparison between child expressions, using the same visitor
 * dispatch and operand lookup as the greater-than-or-equals element.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupGreaterThanExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupGreaterThanExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupGreaterThanExpression {

  public EmbeddedMarkupGreaterThanExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitGreaterThanExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test sends typed visitors to visitGreaterThanExpression and all others to the
    // parent.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Operands nested inside child expressions are not flattened into this list; only direct
    // children count, in the order they appear, and an empty list comes back when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

}
