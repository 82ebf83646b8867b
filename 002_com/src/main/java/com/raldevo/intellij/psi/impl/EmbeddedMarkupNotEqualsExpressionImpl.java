/*
 * PSI node for a not-equals expression in embedded markup. It sends visitors to a dedicated
 * callback and exposes its operand expressions and the NOTEQ operator token, which the parser
 * places among its children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupNotEqualsExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("all")
public class EmbeddedMarkupNotEqualsExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupNotEqualsExpression {

  public EmbeddedMarkupNotEqualsExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitNotEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup-aware visitors get the specific callback, and any other visitor falls back to the
    // generic element handling of the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Only direct children are collected, in source order, so operands nested deeper stay inside
    // their own expression nodes.
    List<EmbeddedMarkupExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    return result;
  }

  @Override
  @NotNull
  public PsiElement getNoteq() {
    // Declared not-null, so callers rely on the parser always placing the NOTEQ token under this
    // node.
    PsiElement result = findNotNullChildByType(EmbeddedMarkupTypes.NOTEQ);
    return result;
  }

}
