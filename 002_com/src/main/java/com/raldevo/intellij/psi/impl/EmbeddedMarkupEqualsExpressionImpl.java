/*
 * PSI node for an equality comparison. It sends language visitors to visitEqualsExpression,
 * returns its operand expressions in source order, and gives access to the EQEQ operator token
 * between them.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupEqualsExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupEqualsExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupEqualsExpression {

  public EmbeddedMarkupEqualsExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitor kinds are passed up to the expression base class.
    if (visitor instanceof EmbeddedMarkupVisitor)
      accept((EmbeddedMarkupVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Holds direct expression children only, in source order. A child that is itself a compound
    // expression counts as one entry, so its own operands are not flattened into this list.
    List<EmbeddedMarkupExpression> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    return childrenOfTypeAsList;
  }

  @Override
  @NotNull
  public PsiElement getEqeq() {
    // The operator is found by element type rather than by class, because a leaf token has no PSI
    // interface of its own. The token is expected to be present.
    PsiElement element = findNotNullChildByType(EmbeddedMarkupTypes.EQEQ);
    return element;
  }
}
