/*
 * Represents a fiscal-month expression in a SOQL query as a PSI element over its syntax node. It
 * exposes the required keyword token and an optional left-hand-side expression child. Visitors are
 * forwarded to the Apex-specific hook when they support it, and otherwise to the base element
 * visit.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlFiscalMonth;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFiscalMonthImpl extends ASTWrapperPsiElement implements ApexSoqlFiscalMonth {

  public ApexSoqlFiscalMonthImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFiscalMonth(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Returns null when no direct child has that PSI type; descendants below the first level are
    // not searched.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getFiscalMonth() {
    // The keyword is declared non-null, and notNullChild flags its absence as an error instead of
    // passing a silent null to callers.
    return notNullChild(findChildByType(ApexTypes.FISCAL_MONTH));
  }

}
