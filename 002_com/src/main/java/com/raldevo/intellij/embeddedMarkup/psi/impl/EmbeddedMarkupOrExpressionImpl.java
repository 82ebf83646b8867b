/*
 * PSI node for an OR expression. It extends the shared expression implementation and adds visitor
 * dispatch and access to its operands.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupOrExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupOrExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupOrExpression {

  public EmbeddedMarkupOrExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitOrExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Collects direct expression children only, in source order. The list is empty rather than
    // null when no operand was parsed, and nested OR nodes appear as single entries.
    List<EmbeddedMarkupExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    return list;
  }
}
