/*
 * Represents a SOQL day-in-year node in the Apex PSI tree, giving typed access to its optional
 * left-hand-side expression and its DAY_IN_YEAR token, and routing Apex visitors to
 * visitSoqlDayInYear.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlDayInYear;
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

public class ApexSoqlDayInYearImpl extends ASTWrapperPsiElement implements ApexSoqlDayInYear {

  public ApexSoqlDayInYearImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Reached from the generic accept below once the visitor is known to be an ApexVisitor.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDayInYear(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Returns null when the node has no direct left-hand-side child.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getDayInYear() {
    return notNullChild(findChildByType(ApexTypes.DAY_IN_YEAR));
  }

}
