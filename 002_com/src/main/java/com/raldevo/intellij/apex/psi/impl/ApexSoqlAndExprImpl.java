/*
 * Represents a SOQL AND expression whose operands are the SOQL expression elements directly under
 * its node. Because it is itself a SOQL expression, a nested AND appears as a single operand in
 * the operand list.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlAndExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlAndExprImpl extends ApexSoqlExprImpl implements ApexSoqlAndExpr {
  public ApexSoqlAndExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlAndExpr(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSoqlExpr> getSoqlExprList() {
    // Keeps only direct children, in source order, that implement ApexSoqlExpr, so keyword tokens
    // and whitespace fail the type test and are left out. A node with no operand children yields
    // an empty list, not null.
    List<ApexSoqlExpr> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlExpr.class);
    return list;
  }

}
