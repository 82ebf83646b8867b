/*
 * Wraps a SOQL comparison made of a required left-hand side and an operator tail such as equals,
 * LIKE, INCLUDES, IN or NOT IN. It extends the shared expression implementation, so visitors that
 * are not Apex visitors reach that class's accept. Each getter returns the first direct child of
 * the given interface or null. A caller finds out which operator applies by testing which getter
 * gives a non-null result.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlRelationalExprImpl extends ApexSoqlExprImpl implements ApexSoqlRelationalExpr {

  public ApexSoqlRelationalExprImpl(ASTNode node) {
    super(node);
  }

  /**
   * An ApexVisitor receives the relational-specific callback; otherwise dispatch goes to the
   * parent expression class rather than straight to the generic element handler.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor)
      ((ApexVisitor)visitor).visitSoqlRelationalExpr(this);
    else
      super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlEqualsExprRest getSoqlEqualsExprRest() {
    // Every operator getter is nullable and independent of the others; a null result only means no
    // child of that tail type exists under this node.
    return findChildByClass(ApexSoqlEqualsExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlExcludesExprRest getSoqlExcludesExprRest() {
    return findChildByClass(ApexSoqlExcludesExprRest.class);
  }

  @Override
  @NotNull
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // The left-hand side is fetched with the not-null lookup, so callers can use it without a null
    // check, and a node missing it is reported as an error instead of yielding null.
    return findNotNullChildByClass(ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @Nullable
  public ApexSoqlGreaterThanEqualsExprRest getSoqlGreaterThanEqualsExprRest() {
    return findChildByClass(ApexSoqlGreaterThanEqualsExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlGreaterThanExprRest getSoqlGreaterThanExprRest() {
    return findChildByClass(ApexSoqlGreaterThanExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlInExprRest getSoqlInExprRest() {
    // IN and NOT IN tails are looked up as separate interface types through separate getters.
    return findChildByClass(ApexSoqlInExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlIncludesExprRest getSoqlIncludesExprRest() {
    return findChildByClass(ApexSoqlIncludesExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlLessThanEqualsExprRest getSoqlLessThanEqualsExprRest() {
    return findChildByClass(ApexSoqlLessThanEqualsExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlLessThanExprRest getSoqlLessThanExprRest() {
    return findChildByClass(ApexSoqlLessThanExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlLikeExprRest getSoqlLikeExprRest() {
    return findChildByClass(ApexSoqlLikeExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlNotEqualsExprRest getSoqlNotEqualsExprRest() {
    return findChildByClass(ApexSoqlNotEqualsExprRest.class);
  }

  @Override
  @Nullable
  public ApexSoqlNotInExprRest getSoqlNotInExprRest() {
    return findChildByClass(ApexSoqlNotInExprRest.class);
  }

}
