/*
 * Gives the PSI node for an equality comparison in embedded markup. It routes visitors to
 * visitEqualsExpression and exposes both the compared subexpressions and the == operator token.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupEqualsExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupEqualsExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupEqualsExpression {
  public EmbeddedMarkupEqualsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors are sent to the typed equality callback, and other visitors use the generic
    // dispatch.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // The operands are direct children in source order, so for x == y the list is x, y.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getEqeq() {
    // The operator is looked up by token type, not by class, and the call fails if the EQEQ token
    // is absent.
    PsiElement temp = findNotNullChildByType(EmbeddedMarkupTypes.EQEQ);
    return temp;
  }

}
