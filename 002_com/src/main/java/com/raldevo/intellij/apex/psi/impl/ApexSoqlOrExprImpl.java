/*
 * Represents a SOQL OR expression as a kind of SOQL expression node and exposes its operands as
 * the direct child expressions in source order.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlOrExpr;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlOrExprImpl extends ApexSoqlExprImpl implements ApexSoqlOrExpr {

  public ApexSoqlOrExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull
                     ApexVisitor visitor) {
    visitor.visitSoqlOrExpr(this);
  }

  @Override
  public void accept(@NotNull
                     PsiElementVisitor visitor) {
    // Only visitors that are not Apex visitors reach the inherited accept of the base expression
    // class.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSoqlExpr> getSoqlExprList() {
    // Only direct children are collected, so expressions nested deeper are not included; the list
    // is empty when there are none.
    List<ApexSoqlExpr> psiElementList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlExpr.class);
    return psiElementList;
  }

}
