/*
 * PSI element for a ternary expression node. It dispatches language visitors to
 * visitTernaryExpression and exposes all of its operand expressions as a single list, not as named
 * accessors.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTernaryExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupTernaryExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupTernaryExpression {

  public EmbeddedMarkupTernaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitTernaryExpression(this);
  }

  /**
   * Language visitors get the specific callback; others go to the superclass.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns every direct expression child in tree order. The list can be empty and its size is
   * never checked here, so callers must not assume a fixed count.
   */
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    List<EmbeddedMarkupExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    return list;
  }

}
