/*
 * Wraps a SOQL date-literal node and reports which relative-date keyword token it holds, plus an
 * optional integer literal child. Every getter is a single findChildByType lookup over direct
 * children that returns the first token of the requested type or null. Nothing is cached, so each
 * call searches again. None of the getters throws, and a keyword the node lacks simply gives null.
 * Apex visitors are routed to visitSoqlDateConstant, and others get the generic element visit.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlDateConstant;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoqlDateConstantImpl extends ASTWrapperPsiElement implements ApexSoqlDateConstant {

  public ApexSoqlDateConstantImpl(@NotNull ASTNode node) {
    // The base class holds the wrapped node, and every getter below reads its children afresh from
    // it.
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDateConstant(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ApexVisitor gets visitSoqlDateConstant with this element; any other visitor falls back to
    // the base accept, so generic tree walkers still visit the node.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getIntegerLiteral() {
    // Returns the integer literal token if one is a direct child. This lookup runs independently
    // of the keyword getters, so nothing here links the number to any particular keyword.
    return findChildByType(INTEGER_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getLast90Days() {
    // Null here only means the node has no LAST_90_DAYS child, so callers must test each getter
    // they care about.
    return findChildByType(LAST_90_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getLastFiscalQuarter() {
    return findChildByType(LAST_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getLastFiscalYear() {
    return findChildByType(LAST_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getLastMonth() {
    return findChildByType(LAST_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getLastNDays() {
    // LAST_N_DAYS and LAST_90_DAYS are separate token types, and each token has one type, so the
    // same token is never returned by both getters.
    return findChildByType(LAST_N_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getLastNFiscalQuarters() {
    return findChildByType(LAST_N_FISCAL_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getLastNFiscalYears() {
    return findChildByType(LAST_N_FISCAL_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getLastNMonths() {
    return findChildByType(LAST_N_MONTHS);
  }

  @Override
  @Nullable
  public PsiElement getLastNQuarters() {
    return findChildByType(LAST_N_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getLastNWeeks() {
    return findChildByType(LAST_N_WEEKS);
  }

  @Override
  @Nullable
  public PsiElement getLastNYears() {
    return findChildByType(LAST_N_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getLastQuarter() {
    return findChildByType(LAST_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getLastWeek() {
    return findChildByType(LAST_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getLastYear() {
    return findChildByType(LAST_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getNext90Days() {
    // The NEXT_ getters mirror the fourteen LAST_ getters above one for one, each looking up only
    // its own token type.
    return findChildByType(NEXT_90_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getNextFiscalQuarter() {
    return findChildByType(NEXT_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getNextFiscalYear() {
    return findChildByType(NEXT_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getNextMonth() {
    return findChildByType(NEXT_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getNextNDays() {
    return findChildByType(NEXT_N_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getNextNFiscalQuarters() {
    return findChildByType(NEXT_N_FISCAL_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getNextNFiscalYears() {
    return findChildByType(NEXT_N_FISCAL_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getNextNMonths() {
    return findChildByType(NEXT_N_MONTHS);
  }

  @Override
  @Nullable
  public PsiElement getNextNQuarters() {
    return findChildByType(NEXT_N_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getNextNWeeks() {
    return findChildByType(NEXT_N_WEEKS);
  }

  @Override
  @Nullable
  public PsiElement getNextNYears() {
    return findChildByType(NEXT_N_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getNextQuarter() {
    return findChildByType(NEXT_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getNextWeek() {
    return findChildByType(NEXT_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getNextYear() {
    return findChildByType(NEXT_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getNDaysAgo() {
    // The _AGO getters cover days, fiscal quarters, fiscal years, months, quarters, weeks and
    // years, seven in all, and each returns its own token or null.
    return findChildByType(N_DAYS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNFiscalQuartersAgo() {
    return findChildByType(N_FISCAL_QUARTERS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNFiscalYearsAgo() {
    return findChildByType(N_FISCAL_YEARS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNMonthsAgo() {
    return findChildByType(N_MONTHS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNQuartersAgo() {
    return findChildByType(N_QUARTERS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNWeeksAgo() {
    return findChildByType(N_WEEKS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNYearsAgo() {
    return findChildByType(N_YEARS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getThisFiscalQuarter() {
    // The THIS_ group has six getters, for fiscal quarter, fiscal year, month, quarter, week and
    // year.
    return findChildByType(THIS_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getThisFiscalYear() {
    return findChildByType(THIS_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getThisMonth() {
    return findChildByType(THIS_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getThisQuarter() {
    return findChildByType(THIS_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getThisWeek() {
    return findChildByType(THIS_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getThisYear() {
    return findChildByType(THIS_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getToday() {
    // Counting these last three, the class has 45 getters: 44 for keyword tokens and one for the
    // integer literal.
    return findChildByType(TODAY);
  }

  @Override
  @Nullable
  public PsiElement getTomorrow() {
    return findChildByType(TOMORROW);
  }

  @Override
  @Nullable
  public PsiElement getYesterday() {
    return findChildByType(YESTERDAY);
  }

}
