/*
 * Represents the remainder of a SOQL equality expression in the Apex PSI tree, exposing only its
 * optional value child and routing Apex visitors to visitSoqlEqualsExprRest.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlEqualsExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlEqualsExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlEqualsExprRest {

  public ApexSoqlEqualsExprRestImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlEqualsExprRest(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors get the superclass's generic element dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlValue getSoqlValue() {
    // The first direct ApexSoqlValue child is returned, or null when there is none.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
  }

}
