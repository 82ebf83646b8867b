/*
 * Wraps a parenthesized value set in a SOQL condition, which may hold a nested query and a list of
 * values. Both getters read direct children only: the query getter returns null when there is no
 * query child, and the value getter returns an empty list when there are no value children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlParenthesizedSetValueImpl extends ASTWrapperPsiElement implements ApexSoqlParenthesizedSetValue {

  public ApexSoqlParenthesizedSetValueImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull
                     ApexVisitor visitor) {
    visitor.visitSoqlParenthesizedSetValue(this);
  }

  @Override
  public void accept(@NotNull
                     PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlQuery getSoqlQuery() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlQuery.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlValue> getSoqlValueList() {
    // Elements keep source order, so three comma-separated values give a three-element list, since
    // only direct children of this node are collected.
    List<ApexSoqlValue> psiElementList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlValue.class);
    return psiElementList;
  }

}
