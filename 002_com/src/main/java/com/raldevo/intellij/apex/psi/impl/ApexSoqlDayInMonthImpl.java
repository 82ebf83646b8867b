/*
 * Represents a SOQL day-in-month node in the Apex PSI tree, exposing an optional left-hand-side
 * expression child and a required DAY_IN_MONTH token, and sending Apex visitors to their dedicated
 * visit method.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlDayInMonth;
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

public class ApexSoqlDayInMonthImpl extends ASTWrapperPsiElement implements ApexSoqlDayInMonth {

  public ApexSoqlDayInMonthImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDayInMonth(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any visitor that is not an ApexVisitor falls back to the generic PSI dispatch of the
    // superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Only direct children are searched; the first match is returned, or null if there is none.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getDayInMonth() {
    return notNullChild(findChildByType(ApexTypes.DAY_IN_MONTH));
  }

}
