/*
 * Represents a fiscal-year expression in a SOQL query as a PSI element over its syntax node. It
 * offers the optional left-hand-side expression child and the required keyword token. Visitor
 * dispatch prefers the Apex-specific hook and falls back to the platform's default for other
 * visitors.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlFiscalYear;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFiscalYearImpl extends ASTWrapperPsiElement implements ApexSoqlFiscalYear {

  public ApexSoqlFiscalYearImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFiscalYear(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // The search is limited to direct children and yields the first instance of the interface, or
    // null.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getFiscalYear() {
    // Treated as mandatory: notNullChild flags a missing keyword as an error, so callers can rely
    // on the non-null contract.
    return notNullChild(findChildByType(ApexTypes.FISCAL_YEAR));
  }

}
