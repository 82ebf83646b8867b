/*
 * Gives typed access to the parts of a parsed SOQL function node by wrapping its AST node and
 * looking up direct PSI children by interface type. Visitor calls go to a typed callback when the
 * visitor is an ApexVisitor, and down the generic path otherwise. Each getter runs its own scan of
 * the children on every call and no results are cached, so what it returns follows the current
 * tree.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlCalendarMonth;
import com.raldevo.intellij.apex.psi.ApexSoqlCalendarQuarter;
import com.raldevo.intellij.apex.psi.ApexSoqlCalendarYear;
import com.raldevo.intellij.apex.psi.ApexSoqlConvertCurrency;
import com.raldevo.intellij.apex.psi.ApexSoqlConvertTimezone;
import com.raldevo.intellij.apex.psi.ApexSoqlDayInMonth;
import com.raldevo.intellij.apex.psi.ApexSoqlDayInWeek;
import com.raldevo.intellij.apex.psi.ApexSoqlDayInYear;
import com.raldevo.intellij.apex.psi.ApexSoqlDayOnly;
import com.raldevo.intellij.apex.psi.ApexSoqlDistance;
import com.raldevo.intellij.apex.psi.ApexSoqlFields;
import com.raldevo.intellij.apex.psi.ApexSoqlFiscalMonth;
import com.raldevo.intellij.apex.psi.ApexSoqlFiscalQuarter;
import com.raldevo.intellij.apex.psi.ApexSoqlFiscalYear;
import com.raldevo.intellij.apex.psi.ApexSoqlFormat;
import com.raldevo.intellij.apex.psi.ApexSoqlFunction;
import com.raldevo.intellij.apex.psi.ApexSoqlGeolocation;
import com.raldevo.intellij.apex.psi.ApexSoqlGrouping;
import com.raldevo.intellij.apex.psi.ApexSoqlHourInDay;
import com.raldevo.intellij.apex.psi.ApexSoqlToLabel;
import com.raldevo.intellij.apex.psi.ApexSoqlWeekInMonth;
import com.raldevo.intellij.apex.psi.ApexSoqlWeekInYear;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each getter below is independent; a caller that needs to know which function form is present has
 * to try them in turn.
 */
public class ApexSoqlFunctionImpl extends ASTWrapperPsiElement implements ApexSoqlFunction {
  /**
   * The base class holds the node, and every child lookup below starts from it; the instance keeps
   * no other state.
   */
  public ApexSoqlFunctionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed entry point, reached either directly by code holding an ApexVisitor or through the
   * generic overload below.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFunction(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // The runtime type check lets generic platform visitors that are not ApexVisitor still reach
    // the standard element visit through super, while ApexVisitor instances get visitSoqlFunction.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct child that implements the interface, or null; grandchildren are not
   * searched, so a match nested under another element is not found here.
   */
  @Nullable
  public ApexSoqlCalendarMonth getSoqlCalendarMonth() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCalendarMonth.class);
  }

  @Nullable
  public ApexSoqlCalendarQuarter getSoqlCalendarQuarter() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCalendarQuarter.class);
  }

  @Nullable
  public ApexSoqlCalendarYear getSoqlCalendarYear() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCalendarYear.class);
  }

  @Nullable
  public ApexSoqlConvertCurrency getSoqlConvertCurrency() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlConvertCurrency.class);
  }

  @Nullable
  public ApexSoqlConvertTimezone getSoqlConvertTimezone() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlConvertTimezone.class);
  }

  @Nullable
  public ApexSoqlDayInMonth getSoqlDayInMonth() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDayInMonth.class);
  }

  @Nullable
  public ApexSoqlDayInWeek getSoqlDayInWeek() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDayInWeek.class);
  }

  @Nullable
  public ApexSoqlDayInYear getSoqlDayInYear() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDayInYear.class);
  }

  @Nullable
  public ApexSoqlDayOnly getSoqlDayOnly() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDayOnly.class);
  }

  @Nullable
  public ApexSoqlDistance getSoqlDistance() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDistance.class);
  }

  /**
   * As with the other getters, null only means no direct child of this type exists. This class
   * does not check that just one function kind is present, so callers testing several getters
   * should not assume the others are null.
   */
  @Nullable
  public ApexSoqlFields getSoqlFields() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFields.class);
  }

  @Nullable
  public ApexSoqlFiscalMonth getSoqlFiscalMonth() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFiscalMonth.class);
  }

  @Nullable
  public ApexSoqlFiscalQuarter getSoqlFiscalQuarter() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFiscalQuarter.class);
  }

  @Nullable
  public ApexSoqlFiscalYear getSoqlFiscalYear() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFiscalYear.class);
  }

  @Nullable
  public ApexSoqlFormat getSoqlFormat() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFormat.class);
  }

  @Nullable
  public ApexSoqlGeolocation getSoqlGeolocation() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGeolocation.class);
  }

  @Nullable
  public ApexSoqlGrouping getSoqlGrouping() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGrouping.class);
  }

  @Nullable
  public ApexSoqlHourInDay getSoqlHourInDay() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlHourInDay.class);
  }

  @Nullable
  public ApexSoqlToLabel getSoqlToLabel() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlToLabel.class);
  }

  @Nullable
  public ApexSoqlWeekInMonth getSoqlWeekInMonth() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWeekInMonth.class);
  }

  /**
   * If two direct children of the same type were present, these getters would return only the
   * earlier one in source order.
   */
  @Nullable
  public ApexSoqlWeekInYear getSoqlWeekInYear() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWeekInYear.class);
  }

}
