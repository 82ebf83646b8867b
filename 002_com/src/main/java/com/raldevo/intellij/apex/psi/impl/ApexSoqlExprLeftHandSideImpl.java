/*
 * PSI node for the left-hand side of a SOQL expression, which can be a field name, a function or
 * one of several aggregates. The accept pair routes Apex visitors to visitSoqlExprLeftHandSide.
 * Each getter returns the first direct child of its PSI type, or null, so a caller finds which
 * form is present by testing the getters for a non-null result. No getter looks deeper than one
 * level.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlAvgAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlCountDistinctAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlFunction;
import com.raldevo.intellij.apex.psi.ApexSoqlMaxAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlMinAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlSumAggregate;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlExprLeftHandSideImpl extends ASTWrapperPsiElement implements ApexSoqlExprLeftHandSide {

  public ApexSoqlExprLeftHandSideImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlExprLeftHandSide(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An Apex visitor gets the typed callback, and other visitors go to the superclass visit, so
    // generic tree walkers still reach this node.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // A field name nested inside an aggregate such as SUM(Amount) is a grandchild, not a direct
    // child, so here it yields null while getSoqlSumAggregate returns the aggregate.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @Nullable
  public ApexSoqlAvgAggregate getSoqlAvgAggregate() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlAvgAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlCountAggregate getSoqlCountAggregate() {
    // COUNT and COUNT_DISTINCT are separate PSI types, so a COUNT_DISTINCT child makes this getter
    // return null and shows up only through getSoqlCountDistinctAggregate.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCountAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlCountDistinctAggregate getSoqlCountDistinctAggregate() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCountDistinctAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlFunction getSoqlFunction() {
    // A function child is found separately from the aggregate getters, so code that handles every
    // form must also test this one.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFunction.class);
  }

  @Override
  @Nullable
  public ApexSoqlMaxAggregate getSoqlMaxAggregate() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlMaxAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlMinAggregate getSoqlMinAggregate() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlMinAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlSumAggregate getSoqlSumAggregate() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlSumAggregate.class);
  }

}
