/*
 * Backs a function call expression, a kind of embedded markup expression with a required function
 * name and argument list, and routes visitors to the function-expression callback.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionArguments;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupFunctionExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupFunctionExpression {

  public EmbeddedMarkupFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupFunctionArguments getFunctionArguments() {
    // Both getters expect their child to exist and treat a missing one as an error, never
    // returning null.
    return findNotNullChildByClass(EmbeddedMarkupFunctionArguments.class);
  }

  @Override
  @NotNull
  public EmbeddedMarkupFunctionName getFunctionName() {
    return findNotNullChildByClass(EmbeddedMarkupFunctionName.class);
  }

}
