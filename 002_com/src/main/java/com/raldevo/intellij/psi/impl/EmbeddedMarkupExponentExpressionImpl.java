/*
 * PSI node for an exponent expression. It sends language visitors to visitExponentExpression and
 * returns the expressions it combines, in the order they appear in the source.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExponentExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupExponentExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupExponentExpression {

  public EmbeddedMarkupExponentExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitExponentExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors outside the language are routed up the expression base chain to the generic
    // PsiElement behaviour.
    if (visitor instanceof EmbeddedMarkupVisitor)
      accept((EmbeddedMarkupVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Collects direct expression children only, so for base, operator and exponent the list has
    // two entries with the base first. Deeper nested operands stay inside their own child node,
    // and the list is empty if no expression child exists.
    List<EmbeddedMarkupExpression> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    return childrenOfTypeAsList;
  }
}
