/*
 * Models the ordering expression of an ORDER BY clause as a SOQL expression subtype whose content
 * is a sequence of order-by field elements. Visitors dispatch through the two accept overloads,
 * and the field list is rebuilt from the direct children on each call.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlOrderByExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlOrderByField;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlOrderByExprImpl extends ApexSoqlExprImpl implements ApexSoqlOrderByExpr {

  public ApexSoqlOrderByExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull
                     ApexVisitor visitor) {
    visitor.visitSoqlOrderByExpr(this);
  }

  @Override
  public void accept(@NotNull
                     PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSoqlOrderByField> getSoqlOrderByFieldList() {
    // Fields keep source order, so ORDER BY Name, CreatedDate yields two elements, and a node with
    // no field children gives an empty list.
    List<ApexSoqlOrderByField> psiElementList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlOrderByField.class);
    return psiElementList;
  }

}
