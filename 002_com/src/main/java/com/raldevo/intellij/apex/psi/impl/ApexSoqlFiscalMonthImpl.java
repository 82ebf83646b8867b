/*
 * PSI node for a SOQL FISCAL_MONTH(...) date function: it wraps an optional left-hand-side
 * expression and a required FISCAL_MONTH keyword token. The accept pair routes Apex visitors to
 * visitSoqlFiscalMonth. The operand is read through getSoqlExprLeftHandSide, whose getters then
 * tell which field, function or aggregate is inside.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlFiscalMonth;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFiscalMonthImpl extends ASTWrapperPsiElement implements ApexSoqlFiscalMonth {

  public ApexSoqlFiscalMonthImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFiscalMonth(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // The operand is nullable, so callers must handle a FISCAL_MONTH node that has no parsed
    // left-hand-side child.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getFiscalMonth() {
    // The keyword token is mandatory, and notNullChild treats a missing FISCAL_MONTH token as an
    // error and not as a normal null.
    return notNullChild(findChildByType(ApexTypes.FISCAL_MONTH));
  }

}
