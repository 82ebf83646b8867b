/*
 * PSI node for a reference expression in embedded markup, whose children are expressions and
 * selectors. Markup visitors receive visitRefExpression, and each list accessor returns the direct
 * children of one kind.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupRefExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupRefExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupRefExpression {

  public EmbeddedMarkupRefExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRefExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only visitors of the markup language get the specific callback; the rest use the superclass
    // handling.
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept((EmbeddedMarkupVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Only direct children are collected, not expressions nested deeper, in source order, with an
    // empty list rather than null when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

  @NotNull
  public List<EmbeddedMarkupSelector> getSelectorList() {
    // Selectors are gathered separately from expressions, so the two lists do not record how
    // selectors and expressions interleave in the source.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupSelector.class);
  }

}
