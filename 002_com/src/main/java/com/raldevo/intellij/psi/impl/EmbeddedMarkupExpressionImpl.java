/*
 * Shared base for expression nodes in the embedded markup PSI tree. Its accept(PsiElementVisitor)
 * casts language visitors and calls accept(EmbeddedMarkupVisitor), and that call reaches a
 * subclass's override through virtual dispatch.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

abstract public class EmbeddedMarkupExpressionImpl extends ASTWrapperPsiElement implements EmbeddedMarkupExpression {

  public EmbeddedMarkupExpressionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Default target used when a subclass supplies no more specific visit method.
   */
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor)
      accept((EmbeddedMarkupVisitor) visitor);
    else
      super.accept(visitor);
  }
}
