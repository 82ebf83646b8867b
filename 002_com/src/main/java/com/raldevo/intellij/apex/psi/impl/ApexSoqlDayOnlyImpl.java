/*
 * Represents a SOQL day-only node in the Apex PSI tree, exposing an optional left-hand-side
 * expression child and a required DAY_ONLY token, and routing Apex visitors to visitSoqlDayOnly.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlDayOnly;
import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlDayOnlyImpl extends ASTWrapperPsiElement implements ApexSoqlDayOnly {

  public ApexSoqlDayOnlyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDayOnly(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors are handed to the superclass, so generic PSI traversal still works.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getDayOnly() {
    // The token is searched for among direct children only, and notNullChild stands behind the
    // non-null return.
    return notNullChild(findChildByType(ApexTypes.DAY_ONLY));
  }

}
