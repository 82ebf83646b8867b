/*
 * Node for a SOQL function, offering one nullable getter per function kind. The kinds are calendar
 * and fiscal month, quarter and year; day, week and hour extractors; currency and timezone
 * conversion; and distance, geolocation, fields, format, grouping and label conversion. All
 * twenty-one getters are nullable, so callers test them in turn to learn which function the node
 * holds.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlFunction extends PsiElement {

  @Nullable
  ApexSoqlCalendarMonth getSoqlCalendarMonth();

  @Nullable
  ApexSoqlCalendarQuarter getSoqlCalendarQuarter();

  @Nullable
  ApexSoqlCalendarYear getSoqlCalendarYear();

  @Nullable
  ApexSoqlConvertCurrency getSoqlConvertCurrency();

  @Nullable
  ApexSoqlConvertTimezone getSoqlConvertTimezone();

  @Nullable
  ApexSoqlDayInMonth getSoqlDayInMonth();

  @Nullable
  ApexSoqlDayInWeek getSoqlDayInWeek();

  @Nullable
  ApexSoqlDayInYear getSoqlDayInYear();

  @Nullable
  ApexSoqlDayOnly getSoqlDayOnly();

  @Nullable
  ApexSoqlDistance getSoqlDistance();

  @Nullable
  ApexSoqlFields getSoqlFields();

  @Nullable
  ApexSoqlFiscalMonth getSoqlFiscalMonth();

  @Nullable
  ApexSoqlFiscalQuarter getSoqlFiscalQuarter();

  @Nullable
  ApexSoqlFiscalYear getSoqlFiscalYear();

  @Nullable
  ApexSoqlFormat getSoqlFormat();

  @Nullable
  ApexSoqlGeolocation getSoqlGeolocation();

  @Nullable
  ApexSoqlGrouping getSoqlGrouping();

  @Nullable
  ApexSoqlHourInDay getSoqlHourInDay();

  @Nullable
  ApexSoqlToLabel getSoqlToLabel();

  @Nullable
  ApexSoqlWeekInMonth getSoqlWeekInMonth();

  @Nullable
  ApexSoqlWeekInYear getSoqlWeekInYear();

}
