/*
 * Tree element for an array index selector that exposes one expression child as the index; accept
 * routes language visitors to visitArrayIndexSelector.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupArrayIndexSelectorImpl extends ASTWrapperPsiElement implements EmbeddedMarkupArrayIndexSelector {

  public EmbeddedMarkupArrayIndexSelectorImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitArrayIndexSelector(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors take the base class's generic element visit, so plain tree walkers still
    // reach this node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupExpression getExpression() {
    // Returns the first expression child, or null when the node has none.
    return findChildByClass(EmbeddedMarkupExpression.class);
  }

}
