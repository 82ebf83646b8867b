/*
 * PSI element for the part of a SOQL equality comparison that follows the operator. It exposes
 * only the compared value and routes Apex visitors to visitSoqlEqualsExprRest.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlEqualsExprRest;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlEqualsExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlEqualsExprRest {

  public ApexSoqlEqualsExprRestImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlEqualsExprRest(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitor types are handed to the inherited accept unchanged.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlValue getSoqlValue() {
    // Returns the first direct child that is a value node, or null when the value is missing, for
    // example in incomplete input.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
  }

}
