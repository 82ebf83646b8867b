/*
 * PSI node for a reference expression in the embedded markup tree. It routes visitors to the
 * language-specific callback and exposes its nested expression and selector children as typed
 * lists.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRefExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupRefExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupRefExpression {

  public EmbeddedMarkupRefExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRefExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Language visitors get the typed visitRefExpression callback, and any other visitor falls
    // back to the generic element handling of the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Only direct children of this element are returned, in source order, and the list is empty
    // when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupSelector> getSelectorList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupSelector.class);
  }

}
