/*
 * Wraps an array index selector node with at most one reachable expression child, sending language
 * visitors to visitArrayIndexSelector while other visitors get the inherited behaviour.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupArrayIndexSelectorImpl extends ASTWrapperPsiElement implements EmbeddedMarkupArrayIndexSelector {
  public EmbeddedMarkupArrayIndexSelectorImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitArrayIndexSelector(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupExpression getExpression() {
    // Returns the first direct expression child or null, so callers must check for null before
    // reading the index.
    return findChildByClass(EmbeddedMarkupExpression.class);
  }
}
