/*
 * Wraps a SOQL week-in-year node in the PSI tree. The node holds a required WEEK_IN_YEAR keyword
 * and an optional left-hand-side expression, and Apex visitors are sent to visitSoqlWeekInYear.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlWeekInYear;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWeekInYearImpl extends ASTWrapperPsiElement implements ApexSoqlWeekInYear {

  public ApexSoqlWeekInYearImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWeekInYear(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatches by visitor type: an ApexVisitor gets the node-specific callback, and any other
    // visitor goes to the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Looks only at direct children and returns the first match, or null.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getWeekInYear() {
    // Non-null by contract, so the WEEK_IN_YEAR token counts as a mandatory child.
    return notNullChild(findChildByType(ApexTypes.WEEK_IN_YEAR));
  }

}
