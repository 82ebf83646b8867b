/*
 * Backs a formula node that starts with a formula-open token and may hold one expression, with
 * visitor dispatch to the formula callback.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFormulaImpl extends ASTWrapperPsiElement implements EmbeddedMarkupFormula {

  public EmbeddedMarkupFormulaImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitFormula(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupExpression getExpression() {
    // Returns null when the formula holds no expression child, so callers must check before using
    // it.
    return findChildByClass(EmbeddedMarkupExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getFormulaOpen() {
    // The open token is required, so this is expected to find it in any formula node.
    return findNotNullChildByType(EmbeddedMarkupTypes.FORMULA_OPEN);
  }

}
