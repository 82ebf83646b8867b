/*
 * Gives the Apex syntax tree a node for a SOQL alias, with two typed children, an
 * ApexCollectionType and an ApexPrimitiveType, plus accessors for keyword-named children. Every
 * accessor is @Nullable, so any subset may be absent and each result needs a null check. The
 * keyword set overlaps heavily with ApexSobjectType but leaves out entries such as getAbove,
 * getAll, getLimit, getOrder, getThen, getWhen and getWith. Code shared between the two interfaces
 * therefore cannot assume the same accessors exist on both.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlAlias extends PsiElement {

  /**
   * Returns a typed ApexCollectionType rather than a bare PsiElement, so callers can use its own
   * accessors; the result is null when the alias holds no collection type.
   */
  @Nullable
  ApexCollectionType getCollectionType();

  /**
   * Has the same contract as getCollectionType but returns ApexPrimitiveType. The two are queried
   * independently, and nothing here says which one will be set.
   */
  @Nullable
  ApexPrimitiveType getPrimitiveType();

  /**
   * From here on, each accessor returns a keyword-named child as a plain PsiElement or null. Only
   * the two typed accessors above give structured results.
   */
  @Nullable
  PsiElement getActivate();

  @Nullable
  PsiElement getAfter();

  @Nullable
  PsiElement getAny();

  @Nullable
  PsiElement getArray();

  @Nullable
  PsiElement getAvg();

  @Nullable
  PsiElement getBefore();

  @Nullable
  PsiElement getBegin();

  @Nullable
  PsiElement getCacheable();

  @Nullable
  PsiElement getCalendarMonth();

  @Nullable
  PsiElement getCalendarQuarter();

  @Nullable
  PsiElement getCalendarYear();

  @Nullable
  PsiElement getCallout();

  @Nullable
  PsiElement getCase();

  @Nullable
  PsiElement getCast();

  @Nullable
  PsiElement getCategory();

  @Nullable
  PsiElement getCollect();

  @Nullable
  PsiElement getCommit();

  @Nullable
  PsiElement getConfigurationeditor();

  @Nullable
  PsiElement getContinuation();

  @Nullable
  PsiElement getConvertcurrency();

  @Nullable
  PsiElement getConverttimezone();

  @Nullable
  PsiElement getCount();

  @Nullable
  PsiElement getCountDistinct();

  @Nullable
  PsiElement getCube();

  @Nullable
  PsiElement getDate();

  @Nullable
  PsiElement getDayInMonth();

  @Nullable
  PsiElement getDayInWeek();

  @Nullable
  PsiElement getDayInYear();

  @Nullable
  PsiElement getDayOnly();

  @Nullable
  PsiElement getDefault();

  @Nullable
  PsiElement getDelete();

  @Nullable
  PsiElement getDeprecated();

  @Nullable
  PsiElement getDescription();

  @Nullable
  PsiElement getDeserializable();

  @Nullable
  PsiElement getDistance();

  @Nullable
  PsiElement getException();

  @Nullable
  PsiElement getExport();

  @Nullable
  PsiElement getFiscalMonth();

  @Nullable
  PsiElement getFiscalQuarter();

  @Nullable
  PsiElement getFiscalYear();

  @Nullable
  PsiElement getFloat();

  @Nullable
  PsiElement getFormat();

  @Nullable
  PsiElement getGeolocation();

  @Nullable
  PsiElement getGet();

  @Nullable
  PsiElement getGrouping();

  @Nullable
  PsiElement getHourInDay();

  @Nullable
  PsiElement getHttpdelete();

  @Nullable
  PsiElement getHttpget();

  @Nullable
  PsiElement getHttppatch();

  @Nullable
  PsiElement getHttppost();

  @Nullable
  PsiElement getHttpput();

  @Nullable
  PsiElement getIconname();

  @Nullable
  PsiElement getId();

  /**
   * Returns a plain identifier child when present. Like the keyword accessors it is nullable, so
   * reading the alias text means null-checking it or using the inherited getText().
   */
  @Nullable
  PsiElement getIdent();

  @Nullable
  PsiElement getInsert();

  @Nullable
  PsiElement getIsparallel();

  @Nullable
  PsiElement getJoin();

  @Nullable
  PsiElement getLabel();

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
  PsiElement getList();

  @Nullable
  PsiElement getLoop();

  @Nullable
  PsiElement getMap();

  @Nullable
  PsiElement getMax();

  @Nullable
  PsiElement getMerge();

  @Nullable
  PsiElement getMin();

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
  PsiElement getNumber();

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

  @Nullable
  PsiElement getOf();

  @Nullable
  PsiElement getOninstall();

  @Nullable
  PsiElement getPackage();

  @Nullable
  PsiElement getPhone();

  @Nullable
  PsiElement getReadonly();

  @Nullable
  PsiElement getRemoteaction();

  @Nullable
  PsiElement getRequired();

  @Nullable
  PsiElement getRetrieve();

  @Nullable
  PsiElement getRollback();

  @Nullable
  PsiElement getSavepoint();

  @Nullable
  PsiElement getSearch();

  @Nullable
  PsiElement getSeealldata();

  @Nullable
  PsiElement getSelect();

  @Nullable
  PsiElement getSerializable();

  @Nullable
  PsiElement getSet();

  @Nullable
  PsiElement getSort();

  @Nullable
  PsiElement getStat();

  @Nullable
  PsiElement getSum();

  @Nullable
  PsiElement getTeam();

  @Nullable
  PsiElement getTestsetup();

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
  PsiElement getTolabel();

  @Nullable
  PsiElement getTomorrow();

  @Nullable
  PsiElement getTrigger();

  @Nullable
  PsiElement getTypex();

  @Nullable
  PsiElement getUndelete();

  @Nullable
  PsiElement getUpsert();

  @Nullable
  PsiElement getValue();

  @Nullable
  PsiElement getVoid();

  @Nullable
  PsiElement getWeekInMonth();

  @Nullable
  PsiElement getWeekInYear();

  /**
   * Nothing follows this accessor, so a switch covering both this node and ApexSobjectType must
   * handle the smaller set here.
   */
  @Nullable
  PsiElement getYesterday();

}
