/*
 * Represents a fiscal-quarter expression in a SOQL query as a PSI element wrapping its syntax
 * node. It gives typed access to an optional left-hand-side expression child and to the mandatory
 * keyword token. Apex visitors reach visitSoqlFiscalQuarter, and any other visitor falls back to
 * the generic element visit.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlFiscalQuarter;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFiscalQuarterImpl extends ASTWrapperPsiElement implements ApexSoqlFiscalQuarter {

  public ApexSoqlFiscalQuarterImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFiscalQuarter(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Only the first direct child implementing ApexSoqlExprLeftHandSide is returned, or null if
    // there is none.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getFiscalQuarter() {
    // Declared non-null; if the node lacks the keyword, notNullChild reports it as an error rather
    // than letting it pass quietly.
    return notNullChild(findChildByType(ApexTypes.FISCAL_QUARTER));
  }

}
