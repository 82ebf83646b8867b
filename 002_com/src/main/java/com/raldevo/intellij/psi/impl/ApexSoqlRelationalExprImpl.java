/*
 * Exposes one parsed SOQL comparison as typed parts: a required left-hand side plus one getter per
 * operator form, each looking up a direct child of the matching rest type. No field records which
 * operator was written; callers learn it by probing these getters. Because the class extends the
 * general SOQL expression implementation, code that accepts any expression can receive this one,
 * while its accept methods supply the relational-specific visitor callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlEqualsExprRest;
import com.raldevo.intellij.psi.ApexSoqlExcludesExprRest;
import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlGreaterThanEqualsExprRest;
import com.raldevo.intellij.psi.ApexSoqlGreaterThanExprRest;
import com.raldevo.intellij.psi.ApexSoqlInExprRest;
import com.raldevo.intellij.psi.ApexSoqlIncludesExprRest;
import com.raldevo.intellij.psi.ApexSoqlLessThanEqualsExprRest;
import com.raldevo.intellij.psi.ApexSoqlLessThanExprRest;
import com.raldevo.intellij.psi.ApexSoqlLikeExprRest;
import com.raldevo.intellij.psi.ApexSoqlNotEqualsExprRest;
import com.raldevo.intellij.psi.ApexSoqlNotInExprRest;
import com.raldevo.intellij.psi.ApexSoqlRelationalExpr;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlRelationalExprImpl extends ApexSoqlExprImpl implements ApexSoqlRelationalExpr {

  public ApexSoqlRelationalExprImpl(ASTNode node) {
    super(node);
  }

  /**
   * Overrides the parent class's Apex dispatch, so an Apex visitor reaches visitSoqlRelationalExpr
   * instead of the callback the parent dispatches to.
   */
  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlRelationalExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors go to the parent class's accept, which keeps generic PSI traversal
    // working.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns null unless the parser placed an equals rest node directly under this expression. The
   * other operator getters follow the same pattern, so a caller finding the operator tests them
   * one by one until one is non-null.
   */
  @Override
  @Nullable
  public ApexSoqlEqualsExprRest getSoqlEqualsExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlEqualsExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlExcludesExprRest getSoqlExcludesExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExcludesExprRest.class);
  }

  @Override
  @NotNull
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // The left-hand side is the one required part: a missing child goes through notNullChild, so a
    // malformed comparison is flagged rather than handed back as a plain null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class));
  }

  @Override
  @Nullable
  public ApexSoqlGreaterThanEqualsExprRest getSoqlGreaterThanEqualsExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGreaterThanEqualsExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlGreaterThanExprRest getSoqlGreaterThanExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGreaterThanExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlInExprRest getSoqlInExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlInExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlIncludesExprRest getSoqlIncludesExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlIncludesExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlLessThanEqualsExprRest getSoqlLessThanEqualsExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlLessThanEqualsExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlLessThanExprRest getSoqlLessThanExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlLessThanExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlLikeExprRest getSoqlLikeExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlLikeExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlNotEqualsExprRest getSoqlNotEqualsExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlNotEqualsExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlNotInExprRest getSoqlNotInExprRest() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlNotInExprRest.class);
  }

}
