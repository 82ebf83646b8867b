/*
 * Wraps a SOQL function call node and exposes which function it is: date parts, fiscal periods,
 * currency and timezone conversion, distance and geolocation, formatting, labels or grouping. Each
 * getter returns the first direct child implementing one function interface, or null. Callers
 * probe the getters to dispatch on the kind of function. accept gives ApexVisitor its
 * visitSoqlFunction callback and leaves other visitors to the inherited behavior.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlCalendarMonth;
import com.raldevo.intellij.psi.ApexSoqlCalendarQuarter;
import com.raldevo.intellij.psi.ApexSoqlCalendarYear;
import com.raldevo.intellij.psi.ApexSoqlConvertCurrency;
import com.raldevo.intellij.psi.ApexSoqlConvertTimezone;
import com.raldevo.intellij.psi.ApexSoqlDayInMonth;
import com.raldevo.intellij.psi.ApexSoqlDayInWeek;
import com.raldevo.intellij.psi.ApexSoqlDayInYear;
import com.raldevo.intellij.psi.ApexSoqlDayOnly;
import com.raldevo.intellij.psi.ApexSoqlDistance;
import com.raldevo.intellij.psi.ApexSoqlFiscalMonth;
import com.raldevo.intellij.psi.ApexSoqlFiscalQuarter;
import com.raldevo.intellij.psi.ApexSoqlFiscalYear;
import com.raldevo.intellij.psi.ApexSoqlFormat;
import com.raldevo.intellij.psi.ApexSoqlFunction;
import com.raldevo.intellij.psi.ApexSoqlGeolocation;
import com.raldevo.intellij.psi.ApexSoqlGrouping;
import com.raldevo.intellij.psi.ApexSoqlHourInDay;
import com.raldevo.intellij.psi.ApexSoqlToLabel;
import com.raldevo.intellij.psi.ApexSoqlWeekInMonth;
import com.raldevo.intellij.psi.ApexSoqlWeekInYear;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFunctionImpl extends ASTWrapperPsiElement implements ApexSoqlFunction {

  /**
   * Holds no state of its own. Each getter searches the node's children anew, so edits to the tree
   * are seen on the next call.
   */
  public ApexSoqlFunctionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlFunction(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlCalendarMonth getSoqlCalendarMonth() {
    // For a call parsed from CALENDAR_MONTH(CreatedDate) with a calendar-month child, this returns
    // that child. The other getters return null unless the tree also holds their child types.
    return findChildByClass(ApexSoqlCalendarMonth.class);
  }

  @Override
  @Nullable
  public ApexSoqlCalendarQuarter getSoqlCalendarQuarter() {
    return findChildByClass(ApexSoqlCalendarQuarter.class);
  }

  @Override
  @Nullable
  public ApexSoqlCalendarYear getSoqlCalendarYear() {
    return findChildByClass(ApexSoqlCalendarYear.class);
  }

  @Override
  @Nullable
  public ApexSoqlConvertCurrency getSoqlConvertCurrency() {
    // Conversion functions are separate child types, so getSoqlConvertCurrency and
    // getSoqlConvertTimezone are checked independently. The function's arguments are not read
    // here; they stay inside the returned child.
    return findChildByClass(ApexSoqlConvertCurrency.class);
  }

  @Override
  @Nullable
  public ApexSoqlConvertTimezone getSoqlConvertTimezone() {
    return findChildByClass(ApexSoqlConvertTimezone.class);
  }

  @Override
  @Nullable
  public ApexSoqlDayInMonth getSoqlDayInMonth() {
    return findChildByClass(ApexSoqlDayInMonth.class);
  }

  @Override
  @Nullable
  public ApexSoqlDayInWeek getSoqlDayInWeek() {
    return findChildByClass(ApexSoqlDayInWeek.class);
  }

  @Override
  @Nullable
  public ApexSoqlDayInYear getSoqlDayInYear() {
    return findChildByClass(ApexSoqlDayInYear.class);
  }

  @Override
  @Nullable
  public ApexSoqlDayOnly getSoqlDayOnly() {
    return findChildByClass(ApexSoqlDayOnly.class);
  }

  @Override
  @Nullable
  public ApexSoqlDistance getSoqlDistance() {
    // If a geolocation is nested inside a distance call, it sits below the distance child rather
    // than directly under this node. getSoqlGeolocation then returns null here, because the lookup
    // scans direct children only.
    return findChildByClass(ApexSoqlDistance.class);
  }

  @Override
  @Nullable
  public ApexSoqlFiscalMonth getSoqlFiscalMonth() {
    return findChildByClass(ApexSoqlFiscalMonth.class);
  }

  @Override
  @Nullable
  public ApexSoqlFiscalQuarter getSoqlFiscalQuarter() {
    return findChildByClass(ApexSoqlFiscalQuarter.class);
  }

  @Override
  @Nullable
  public ApexSoqlFiscalYear getSoqlFiscalYear() {
    return findChildByClass(ApexSoqlFiscalYear.class);
  }

  @Override
  @Nullable
  public ApexSoqlFormat getSoqlFormat() {
    return findChildByClass(ApexSoqlFormat.class);
  }

  @Override
  @Nullable
  public ApexSoqlGeolocation getSoqlGeolocation() {
    return findChildByClass(ApexSoqlGeolocation.class);
  }

  @Override
  @Nullable
  public ApexSoqlGrouping getSoqlGrouping() {
    return findChildByClass(ApexSoqlGrouping.class);
  }

  @Override
  @Nullable
  public ApexSoqlHourInDay getSoqlHourInDay() {
    return findChildByClass(ApexSoqlHourInDay.class);
  }

  @Override
  @Nullable
  public ApexSoqlToLabel getSoqlToLabel() {
    return findChildByClass(ApexSoqlToLabel.class);
  }

  @Override
  @Nullable
  public ApexSoqlWeekInMonth getSoqlWeekInMonth() {
    return findChildByClass(ApexSoqlWeekInMonth.class);
  }

  @Override
  @Nullable
  public ApexSoqlWeekInYear getSoqlWeekInYear() {
    // Lookups match by interface type, so the order of these getters has no effect on results.
    // Adding a new function kind needs a new getter here plus the matching interface method that
    // it overrides.
    return findChildByClass(ApexSoqlWeekInYear.class);
  }

}
