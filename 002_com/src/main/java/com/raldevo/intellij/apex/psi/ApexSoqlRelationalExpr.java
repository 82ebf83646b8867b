package com.raldevo.intellij.apex.psi;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SOQL comparison node made of a non-null left-hand side plus one getter per operator form for the
 * right side. Every operator getter is nullable, so callers find the operator by testing the
 * getters in turn for a non-null result.
 */
public interface ApexSoqlRelationalExpr extends ApexSoqlExpr {

  @Nullable
  ApexSoqlEqualsExprRest getSoqlEqualsExprRest();

  @Nullable
  ApexSoqlExcludesExprRest getSoqlExcludesExprRest();

  /**
   * The only member declared non-null; it is the left operand shared by every operator form.
   */
  @NotNull
  ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide();

  @Nullable
  ApexSoqlGreaterThanEqualsExprRest getSoqlGreaterThanEqualsExprRest();

  @Nullable
  ApexSoqlGreaterThanExprRest getSoqlGreaterThanExprRest();

  @Nullable
  ApexSoqlInExprRest getSoqlInExprRest();

  @Nullable
  ApexSoqlIncludesExprRest getSoqlIncludesExprRest();

  @Nullable
  ApexSoqlLessThanEqualsExprRest getSoqlLessThanEqualsExprRest();

  @Nullable
  ApexSoqlLessThanExprRest getSoqlLessThanExprRest();

  @Nullable
  ApexSoqlLikeExprRest getSoqlLikeExprRest();

  @Nullable
  ApexSoqlNotEqualsExprRest getSoqlNotEqualsExprRest();

  @Nullable
  ApexSoqlNotInExprRest getSoqlNotInExprRest();

}
