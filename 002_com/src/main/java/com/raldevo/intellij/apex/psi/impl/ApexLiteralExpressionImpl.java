/*
 * Typed PSI view of a literal expression. Each getter looks among direct children for one literal
 * form, or for an optional selectors node, and returns null for every form that is not present.
 * Apex visitors are routed to visitLiteralExpression, and reference creation comes from the mixin
 * superclass.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexLiteralExpressionImpl extends ApexLiteralExpressionMixin implements ApexLiteralExpression {

  public ApexLiteralExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitLiteralExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors fall through to the inherited handling, so generic traversal keeps
    // working.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexBooleanLiteral getBooleanLiteral() {
    // The boolean literal is a composite child found by PSI class, while the other literal forms
    // are leaf tokens found by element type.
    return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
  }

  @Override
  @Nullable
  public ApexSelectors getSelectors() {
    // Returns null when the literal has no selectors child.
    return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
  }

  @Override
  @Nullable
  public PsiElement getFloatingPointLiteral() {
    return findChildByType(ApexTypes.FLOATING_POINT_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getIntegerLiteral() {
    return findChildByType(ApexTypes.INTEGER_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getNull() {
    return findChildByType(ApexTypes.NULL);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // The mixin scans this token's text for ":name" binds, so a null here means the literal gets
    // no references.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
