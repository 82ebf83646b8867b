/*
 * PSI node for a plus expression in embedded markup, which routes markup visitors to
 * visitPlusExpression and exposes its operand expressions.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupPlusExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupPlusExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupPlusExpression {

  public EmbeddedMarkupPlusExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitPlusExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only visitors of the markup language get the specific callback; any other visitor falls back
    // to the superclass handling.
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept((EmbeddedMarkupVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Collects direct children only, in source order, and returns an empty list rather than null
    // when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }
}
