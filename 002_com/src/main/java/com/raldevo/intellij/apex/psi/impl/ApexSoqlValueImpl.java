/*
 * Wraps a parsed SOQL value node and lets callers find out which kind of value it holds by asking
 * for each possible child in turn. The bind expression and the date constant are found by class
 * among the direct children. Literal and keyword tokens are found by element type. Each getter
 * returns the first match or null. Visitors reach the node through double dispatch in accept.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlDateConstant;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlValueImpl extends ASTWrapperPsiElement implements ApexSoqlValue {

  public ApexSoqlValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlValue(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: an ApexVisitor gets the typed visitSoqlValue callback, and any other
    // visitor falls back to the generic element handling of the base class.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlBindExpr getSoqlBindExpr() {
    // Searches direct children only, not deeper descendants, and returns null when the value is a
    // literal or keyword instead.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
  }

  @Override
  @Nullable
  public ApexSoqlDateConstant getSoqlDateConstant() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDateConstant.class);
  }

  @Override
  @Nullable
  public PsiElement getDateLiteral() {
    return findChildByType(ApexTypes.DATE_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getDateTimeLiteral() {
    return findChildByType(ApexTypes.DATE_TIME_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getFalse() {
    return findChildByType(ApexTypes.FALSE);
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
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getTrue() {
    return findChildByType(ApexTypes.TRUE);
  }

}
