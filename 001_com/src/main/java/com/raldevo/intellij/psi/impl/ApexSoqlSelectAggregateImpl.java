/*
 * Wraps one aggregate item in a SELECT list: a function such as AVG, COUNT, COUNT DISTINCT, MAX,
 * MIN or SUM, plus an optional alias. Each getter returns the first direct child of its interface
 * type, or null. The function in use is therefore found by checking which getter returns a
 * non-null result.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSelectAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlSelectAggregate {

  public ApexSoqlSelectAggregateImpl(ASTNode node) {
    super(node);
  }

  /**
   * Dispatch: an ApexVisitor gets the aggregate callback, and other visitors use the base class's
   * generic visit.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor)
      ((ApexVisitor)visitor).visitSoqlSelectAggregate(this);
    else
      super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlAlias getSoqlAlias() {
    // The alias is a child of its own, looked up apart from the function child, so it can be read
    // whatever aggregate is present and is null when none was written.
    return findChildByClass(ApexSoqlAlias.class);
  }

  @Override
  @Nullable
  public ApexSoqlAvgAggregate getSoqlAvgAggregate() {
    return findChildByClass(ApexSoqlAvgAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlCountAggregate getSoqlCountAggregate() {
    // COUNT and COUNT DISTINCT are looked up as different child types, so code interested in any
    // count may need to query both getters.
    return findChildByClass(ApexSoqlCountAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlCountDistinctAggregate getSoqlCountDistinctAggregate() {
    return findChildByClass(ApexSoqlCountDistinctAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlMaxAggregate getSoqlMaxAggregate() {
    return findChildByClass(ApexSoqlMaxAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlMinAggregate getSoqlMinAggregate() {
    return findChildByClass(ApexSoqlMinAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlSumAggregate getSoqlSumAggregate() {
    return findChildByClass(ApexSoqlSumAggregate.class);
  }

}
