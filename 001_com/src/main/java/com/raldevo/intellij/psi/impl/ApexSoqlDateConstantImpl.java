/*
 * Wraps a parsed SOQL date constant node and exposes its tokens. Each getter asks the wrapped AST
 * node for its first direct child of one token type from ApexTypes. It returns that child, or null
 * when there is none, so a caller learns which date keyword was written by finding the getter that
 * returns non-null. accept routes Apex-aware visitors to their date-constant callback and all
 * others to the inherited handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlDateConstant;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSoqlDateConstantImpl extends ASTWrapperPsiElement implements ApexSoqlDateConstant {

  /**
   * The node comes from the parser. This class stores nothing itself, and every getter reads the
   * node's children again on each call, so results follow the current tree.
   */
  public ApexSoqlDateConstantImpl(ASTNode node) {
    super(node);
  }

  /**
   * Double dispatch: an ApexVisitor gets the typed visitSoqlDateConstant call, while any other
   * PsiElementVisitor falls back to the superclass, so generic tree walkers still reach this
   * element.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlDateConstant(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getIntegerLiteral() {
    // The number beside a parameterized keyword is a separate child. For a constant written as
    // LAST_N_DAYS followed by 30, this returns the literal 30 and getLastNDays returns the keyword
    // token.
    return findChildByType(INTEGER_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getLast90Days() {
    // Fixed-range keywords stand alone. A constant spelled LAST_90_DAYS gives a non-null result
    // here and null from getLastNDays, because the 90 belongs to the keyword's token type rather
    // than to an INTEGER_LITERAL child.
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
    // Each lookup is independent, so nothing here checks that only one keyword is present. If a
    // tree held both NEXT_N_DAYS and LAST_N_DAYS, both getters would return their token.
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
  public PsiElement getThisFiscalQuarter() {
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
    // Tokens are matched by exact element type, so text the lexer did not classify as YESTERDAY
    // leaves this null; there is no partial or textual match.
    return findChildByType(YESTERDAY);
  }

}
