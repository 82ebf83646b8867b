/*
 * Represents a literal expression node as a subtype of EmbeddedMarkupExpressionImpl, so it can
 * stand wherever an expression node is expected. Each getter looks for one literal token type
 * among the direct children and returns it or null. A caller tells booleans, null, integers,
 * floating-point numbers and the two quoted string forms apart by which getter is non-null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupLiteralExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupLiteralExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupLiteralExpression {

  public EmbeddedMarkupLiteralExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitLiteralExpression(this);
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
    return findChildByType(NULL);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteralApos() {
    // STRING_LITERAL_APOS and STRING_LITERAL_QUOT are distinct types. A string literal is found
    // through one of these two getters, depending on the token type it was built with.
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
