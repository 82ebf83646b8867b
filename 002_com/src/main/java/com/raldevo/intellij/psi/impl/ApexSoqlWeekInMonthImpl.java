/*
 * Wraps a SOQL week-in-month node in the PSI tree. The node pairs a required WEEK_IN_MONTH keyword
 * with an optional left-hand-side expression, and Apex visitors are routed to
 * visitSoqlWeekInMonth.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlWeekInMonth;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWeekInMonthImpl extends ASTWrapperPsiElement implements ApexSoqlWeekInMonth {

  public ApexSoqlWeekInMonthImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWeekInMonth(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor gets the dedicated callback; other visitors use the inherited dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Returns the first direct ApexSoqlExprLeftHandSide child, or null when there is none.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getWeekInMonth() {
    // The keyword is required; notNullChild wraps the direct-child lookup.
    return notNullChild(findChildByType(ApexTypes.WEEK_IN_MONTH));
  }

}
