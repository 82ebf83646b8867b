/*
 * Models a greater-than-or-equals comparison whose operands are child expressions, and dispatches
 * visitors to its own hook.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupGreaterThanEqualsExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupGreaterThanEqualsExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupGreaterThanEqualsExpression {

  public EmbeddedMarkupGreaterThanEqualsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitGreaterThanEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // This language's visitors take the typed overload; any other visitor goes to the inherited
    // accept.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Lists the direct expression children in source order, so index 0 is the left operand and
    // index 1 the right; the list is never null and holds fewer items if an operand did not parse.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
  }

}
