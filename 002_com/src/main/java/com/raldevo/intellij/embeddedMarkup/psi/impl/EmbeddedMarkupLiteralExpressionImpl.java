/*
 * Represents a literal value in the parse tree and lets callers find out which kind of literal
 * token it holds. Each getter looks up the first direct child of one token type and returns null
 * when there is none, so the kind is found by testing the getters in turn. Visitors dispatch to
 * visitLiteralExpression.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLiteralExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupLiteralExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupLiteralExpression {

  public EmbeddedMarkupLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitLiteralExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a language visitor gets the typed visitLiteralExpression callback, while
    // any other visitor falls back to the generic handling of the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getFalse() {
    return findChildByType(FALSE);
  }

  @Override
  @Nullable
  public PsiElement getFloatingPointLiteral() {
    return findChildByType(FLOATING_POINT_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getIntegerLiteral() {
    return findChildByType(INTEGER_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getNull() {
    // A Java null result only means there is no NULL token among the direct children; it does not
    // mean the literal is a null value.
    return findChildByType(NULL);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteralApos() {
    return findChildByType(STRING_LITERAL_APOS);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteralQuot() {
    return findChildByType(STRING_LITERAL_QUOT);
  }

  @Override
  @Nullable
  public PsiElement getTrue() {
    return findChildByType(TRUE);
  }

}
