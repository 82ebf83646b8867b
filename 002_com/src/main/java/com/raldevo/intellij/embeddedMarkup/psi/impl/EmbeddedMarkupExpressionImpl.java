/*
 * Acts as the abstract base for embedded markup expression nodes, sending visitors to
 * visitExpression unless a subclass overrides the typed accept.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupExpressionImpl extends ASTWrapperPsiElement implements EmbeddedMarkupExpression {
  public EmbeddedMarkupExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Casting to the markup visitor lets the typed overload, and any subclass override of it, run.
    // Other visitors go to the generic implementation.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

}
