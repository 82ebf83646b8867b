/*
 * Wraps one parse-tree node for a SOQL select item built from an aggregate and gives typed access
 * to its direct children. Each getter returns the first direct child of one PSI type, or null when
 * there is none. A caller learns which aggregate kind is present by checking which getter returns
 * non-null. Visitors enter through the two accept methods, which route Apex visitors to their own
 * callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlAvgAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlCountDistinctAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlMaxAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlMinAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlSumAggregate;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSelectAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlSelectAggregate {

  public ApexSoqlSelectAggregateImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Double-dispatch target that hands this element to the Apex-specific callback, so a visitor can
   * handle aggregate items without casting.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSelectAggregate(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // A visitor that is not an Apex visitor falls back to the base-class handling, so
    // platform-wide tree walkers still reach this element.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlAlias getSoqlAlias() {
    // Only direct children are searched, so a matching element deeper in the subtree is not
    // returned.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlAlias.class);
  }

  @Override
  @Nullable
  public ApexSoqlAvgAggregate getSoqlAvgAggregate() {
    // Null unless this item holds an average aggregate; the count, distinct count, max, min and
    // sum getters below work the same way.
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
