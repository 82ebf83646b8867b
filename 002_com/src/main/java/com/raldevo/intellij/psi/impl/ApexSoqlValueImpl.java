/*
 * Wraps a parsed SOQL value node, with one getter for each form the value can take: a bind
 * expression, a date constant, or a single literal token. Every getter is nullable, so a caller
 * learns which form was parsed by checking them for null. Each lookup searches only the direct
 * children of the wrapped node, on every call.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoqlDateConstant;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlValueImpl extends ASTWrapperPsiElement implements ApexSoqlValue {

  public ApexSoqlValueImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlValue(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor reaches visitSoqlValue; any other visitor goes through the inherited
    // dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlBindExpr getSoqlBindExpr() {
    // The bind expression and the date constant are composite children matched by PSI class, while
    // the getters below match single tokens by element type.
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
    // Matches only the DATE_LITERAL token type, so a DATE_TIME_LITERAL child is not returned here.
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
    // TRUE and FALSE are separate token types, so a caller needs both getters to read a boolean
    // value.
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
    // Returns the NULL keyword token if one is present; a null return means the token is absent,
    // not that the value is null.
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
