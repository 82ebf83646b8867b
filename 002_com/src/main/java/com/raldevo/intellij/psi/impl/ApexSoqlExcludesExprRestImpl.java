/*
 * PSI element for the tail of a SOQL EXCLUDES comparison. It offers the EXCLUDES keyword plus two
 * nullable operand getters, one for a bind expression and one for a parenthesized set of values.
 * Each getter scans the wrapped node's direct children on every call.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoqlExcludesExprRest;
import com.raldevo.intellij.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlExcludesExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlExcludesExprRest {

  public ApexSoqlExcludesExprRestImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlExcludesExprRest(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get visitSoqlExcludesExprRest; every other visitor falls back to the base
    // implementation.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlBindExpr getSoqlBindExpr() {
    // Null when the operand is not a bind expression; the two operand getters are independent, so
    // a caller checks each one.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
  }

  @Override
  @Nullable
  public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
    // Null unless a parenthesized value set is a direct child; the code does not stop both operand
    // getters from returning null.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
  }

  @Override
  @NotNull
  public PsiElement getExcludes() {
    // The keyword must exist; notNullChild reports its absence as an error.
    return notNullChild(findChildByType(ApexTypes.EXCLUDES));
  }

}
