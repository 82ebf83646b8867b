/*
 * Represents one SOQL date literal as a node whose getters are all nullable: one per literal
 * keyword, plus one for an integer literal. A caller finds out which literal was written by
 * testing the getters for a non-null result. No getter can be read without a null check.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlDateConstant extends PsiElement {

  /**
   * Sits apart from the keyword getters, so code that handles one of the N-form literals below may
   * need this element as well, and must allow for it being null.
   */
  @Nullable
  PsiElement getIntegerLiteral();

  @Nullable
  PsiElement getLast90Days();

  @Nullable
  PsiElement getLastFiscalQuarter();

  @Nullable
  PsiElement getLastFiscalYear();

  @Nullable
  PsiElement getLastMonth();

  @Nullable
  PsiElement getLastNDays();

  @Nullable
  PsiElement getLastNFiscalQuarters();

  @Nullable
  PsiElement getLastNFiscalYears();

  @Nullable
  PsiElement getLastNMonths();

  @Nullable
  PsiElement getLastNQuarters();

  @Nullable
  PsiElement getLastNWeeks();

  @Nullable
  PsiElement getLastNYears();

  @Nullable
  PsiElement getLastQuarter();

  @Nullable
  PsiElement getLastWeek();

  @Nullable
  PsiElement getLastYear();

  @Nullable
  PsiElement getNext90Days();

  @Nullable
  PsiElement getNextFiscalQuarter();

  @Nullable
  PsiElement getNextFiscalYear();

  @Nullable
  PsiElement getNextMonth();

  @Nullable
  PsiElement getNextNDays();

  @Nullable
  PsiElement getNextNFiscalQuarters();

  @Nullable
  PsiElement getNextNFiscalYears();

  @Nullable
  PsiElement getNextNMonths();

  @Nullable
  PsiElement getNextNQuarters();

  @Nullable
  PsiElement getNextNWeeks();

  @Nullable
  PsiElement getNextNYears();

  @Nullable
  PsiElement getNextQuarter();

  @Nullable
  PsiElement getNextWeek();

  @Nullable
  PsiElement getNextYear();

  @Nullable
  PsiElement getThisFiscalQuarter();

  @Nullable
  PsiElement getThisFiscalYear();

  @Nullable
  PsiElement getThisMonth();

  @Nullable
  PsiElement getThisQuarter();

  @Nullable
  PsiElement getThisWeek();

  @Nullable
  PsiElement getThisYear();

  @Nullable
  PsiElement getToday();

  @Nullable
  PsiElement getTomorrow();

  @Nullable
  PsiElement getYesterday();

  /**
   * The N-ago getters come after the alphabetical run above, and ApexSoqlAlias has none of them,
   * although it repeats every other date-literal getter here.
   */
  @Nullable
  PsiElement getNDaysAgo();

  @Nullable
  PsiElement getNFiscalQuartersAgo();

  @Nullable
  PsiElement getNFiscalYearsAgo();

  @Nullable
  PsiElement getNMonthsAgo();

  @Nullable
  PsiElement getNQuartersAgo();

  @Nullable
  PsiElement getNWeeksAgo();

  @Nullable
  PsiElement getNYearsAgo();

}
