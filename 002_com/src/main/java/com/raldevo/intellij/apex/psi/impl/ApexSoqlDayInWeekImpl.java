/*
 * Represents a SOQL day-in-week node in the Apex PSI tree; callers read its optional
 * left-hand-side expression and its DAY_IN_WEEK token, and visitors reach it through double
 * dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlDayInWeek;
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

public class ApexSoqlDayInWeekImpl extends ASTWrapperPsiElement implements ApexSoqlDayInWeek {

  public ApexSoqlDayInWeekImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDayInWeek(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check sends Apex visitors to visitSoqlDayInWeek, while plain PSI visitors
    // still get the superclass behaviour.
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
  public PsiElement getDayInWeek() {
    // findChildByType checks only direct children for the DAY_IN_WEEK token type, and notNullChild
    // backs the non-null contract of this getter.
    return notNullChild(findChildByType(ApexTypes.DAY_IN_WEEK));
  }

}
