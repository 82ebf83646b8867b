/*
 * Wraps one field of an ORDER BY list: a required field reference plus optional direction and
 * null-placement keywords. Each keyword getter returns the first direct child token of its type,
 * or null when that keyword was not written.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlOrderByField;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlOrderByFieldImpl extends ASTWrapperPsiElement implements ApexSoqlOrderByField {

  public ApexSoqlOrderByFieldImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull
                     ApexVisitor visitor) {
    visitor.visitSoqlOrderByField(this);
  }

  @Override
  public void accept(@NotNull
                     PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // The field reference is mandatory: notNullChild throws if no such child exists rather than
    // returning null.
    ApexSoqlExprLeftHandSide apexSoqlExprLeftHandSide = notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class));
    return apexSoqlExprLeftHandSide;
  }

  @Override
  @Nullable
  public PsiElement getAsc() {
    // For a field written as Name DESC NULLS LAST, getAsc and getFirst return null, while getDesc,
    // getNulls and getLast return their tokens.
    return findChildByType(ApexTypes.ASC);
  }

  @Override
  @Nullable
  public PsiElement getDesc() {
    return findChildByType(ApexTypes.DESC);
  }

  @Override
  @Nullable
  public PsiElement getFirst() {
    return findChildByType(ApexTypes.FIRST);
  }

  @Override
  @Nullable
  public PsiElement getLast() {
    return findChildByType(ApexTypes.LAST);
  }

  @Override
  @Nullable
  public PsiElement getNulls() {
    return findChildByType(ApexTypes.NULLS);
  }

}
