/*
 * Wraps a SOQL week-in-month node, pairing an optional left-hand-side expression with the required
 * WEEK_IN_MONTH keyword token. accept routes ApexVisitor instances to visitSoqlWeekInMonth and
 * other visitors to the base class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlWeekInMonth;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWeekInMonthImpl extends ASTWrapperPsiElement implements ApexSoqlWeekInMonth {

  public ApexSoqlWeekInMonthImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWeekInMonth(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Returns the first direct child of that class, or null if the node has none.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getWeekInMonth() {
    // notNullChild turns a missing keyword into an exception instead of null, so callers may use
    // the result without a null check.
    return notNullChild(findChildByType(ApexTypes.WEEK_IN_MONTH));
  }

}
