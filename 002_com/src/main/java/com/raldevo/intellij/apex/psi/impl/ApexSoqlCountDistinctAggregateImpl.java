/*
 * Wraps a COUNT_DISTINCT aggregate node of the SOQL syntax tree. It exposes the required keyword
 * token and an optional field name, and finds both by searching direct children each time. Apex
 * visitors are routed to visitSoqlCountDistinctAggregate, and others get the generic element
 * visit.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlCountDistinctAggregate;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoqlCountDistinctAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlCountDistinctAggregate {

  public ApexSoqlCountDistinctAggregateImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlCountDistinctAggregate(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check lets plain PsiElementVisitors walk this node without knowing Apex
    // types.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // Returns the first direct child of that type, or null when none is present.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getCountDistinct() {
    // Uses notNullChild because the keyword is mandatory, so its absence throws instead of
    // producing null.
    return notNullChild(findChildByType(COUNT_DISTINCT));
  }

}
