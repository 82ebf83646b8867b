/*
 * Wraps one aggregate item of a SOQL SELECT list, giving typed access to its optional alias and to
 * whichever aggregate function node it holds. Every getter searches the direct children on each
 * call and returns null when that kind of child is absent. Callers therefore find the function by
 * testing the getters in turn, and accept routes Apex visitors to their aggregate callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexSoqlAvgAggregate;
import com.raldevo.intellij.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.psi.ApexSoqlCountDistinctAggregate;
import com.raldevo.intellij.psi.ApexSoqlMaxAggregate;
import com.raldevo.intellij.psi.ApexSoqlMinAggregate;
import com.raldevo.intellij.psi.ApexSoqlSelectAggregate;
import com.raldevo.intellij.psi.ApexSoqlSumAggregate;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSelectAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlSelectAggregate {

  public ApexSoqlSelectAggregateImpl(ASTNode node) {
    super(node);
  }

  /**
   * Lets an Apex visitor handle this node as an aggregate item; other visitors reach the generic
   * path through the overload below.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSelectAggregate(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * The alias getter is independent of the function getters: a null here only means no alias child
   * exists, while a function node may still be present.
   */
  @Override
  @Nullable
  public ApexSoqlAlias getSoqlAlias() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlAlias.class);
  }

  @Override
  @Nullable
  public ApexSoqlAvgAggregate getSoqlAvgAggregate() {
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
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCountDistinctAggregate.class);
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
