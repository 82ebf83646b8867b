/*
 * PSI element for the left side of a SOQL comparison. It exposes eight nullable getters: a plain
 * field name, a function call, and the avg, count, count-distinct, max, min and sum aggregates.
 * Each getter makes its own scan of the wrapped node's direct children and returns the first child
 * of its type. To tell which form was parsed, a caller tests the getters for null one by one,
 * because the code does not enforce that exactly one is present.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoqlAvgAggregate;
import com.raldevo.intellij.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.psi.ApexSoqlCountDistinctAggregate;
import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlFunction;
import com.raldevo.intellij.psi.ApexSoqlMaxAggregate;
import com.raldevo.intellij.psi.ApexSoqlMinAggregate;
import com.raldevo.intellij.psi.ApexSoqlSumAggregate;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlExprLeftHandSideImpl extends ASTWrapperPsiElement implements ApexSoqlExprLeftHandSide {

  public ApexSoqlExprLeftHandSideImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlExprLeftHandSide(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatches Apex visitors to visitSoqlExprLeftHandSide; other visitors use the base
    // behaviour.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // Null when the left side is not a plain field name, for example when it is an aggregate.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @Nullable
  public ApexSoqlAvgAggregate getSoqlAvgAggregate() {
    // Like every getter below, this one starts a fresh child scan, so calling all eight walks the
    // children eight times.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlAvgAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlCountAggregate getSoqlCountAggregate() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCountAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlCountDistinctAggregate getSoqlCountDistinctAggregate() {
    // Kept separate from the count getter because it looks for a distinct PSI type, so a node of
    // either kind never satisfies the other getter.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCountDistinctAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlFunction getSoqlFunction() {
    // Only a function node sitting directly under this element counts; one nested inside an
    // aggregate is not returned here.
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
    // Last of the aggregate lookups; like the others, it returns null instead of failing when no
    // such child exists.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlSumAggregate.class);
  }

}
