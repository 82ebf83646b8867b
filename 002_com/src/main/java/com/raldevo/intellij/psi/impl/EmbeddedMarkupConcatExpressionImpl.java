/*
 * PSI node for a concatenation expression in embedded markup: it exposes its operand expressions
 * and routes visitors to the markup-specific visit method.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupConcatExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupConcatExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupConcatExpression {
  public EmbeddedMarkupConcatExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitConcatExpression(this);
  }

  /**
   * A markup-language visitor gets visitConcatExpression; any other visitor falls back to the
   * generic element handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Only direct children that are expressions are returned, in source order; nested operands
    // stay inside their own nodes.
    List<EmbeddedMarkupExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    return expressions;
  }
}
