/*
 * Describes the node used for a name. Besides the navigation and naming it gets from
 * ApexNameIdentifierExt, it has one nullable getter for each keyword-like token kind it may
 * contain, plus getPrimitiveType for a primitive type in that position. Callers find out which
 * token spelled a name by testing getters for null. Nothing here says at most one of them is set,
 * so do not rely on that. The getters after getPrimitiveType are in alphabetical order, which
 * makes a missing or duplicate token kind easy to spot.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexNameIdentifier extends ApexNameIdentifierExt {

  /**
   * Only this getter returns a typed node (ApexPrimitiveType); every other getter in this
   * interface returns a bare PsiElement. A primitive type name therefore has to be handled apart
   * from the keyword tokens.
   */
  @Nullable
  ApexPrimitiveType getPrimitiveType();

  /**
   * Each token getter returns the matching PsiElement or null. There is no shared lookup by token
   * kind, so a new kind needs its own getter here and a matching implementation.
   */
  @Nullable
  PsiElement getAfter();

  @Nullable
  PsiElement getAll();

  @Nullable
  PsiElement getArray();

  @Nullable
  PsiElement getAuraenabled();

  @Nullable
  PsiElement getAvg();

  @Nullable
  PsiElement getBefore();

  @Nullable
  PsiElement getBegin();

  /**
   * The Calendar getters, like the Fiscal, Last, Next and This families below, each cover exactly
   * one token. No getter stands for a whole family, so checking for any member means testing each
   * one.
   */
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
  PsiElement getCommit();

  @Nullable
  PsiElement getConvertcurrency();

  @Nullable
  PsiElement getConverttimezone();

  @Nullable
  PsiElement getCount();

  @Nullable
  PsiElement getCountDistinct();

  @Nullable
  PsiElement getData();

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
  PsiElement getDelegated();

  @Nullable
  PsiElement getDelete();

  @Nullable
  PsiElement getDescription();

  @Nullable
  PsiElement getDistance();

  @Nullable
  PsiElement getDivision();

  @Nullable
  PsiElement getEmail();

  @Nullable
  PsiElement getEnd();

  @Nullable
  PsiElement getEverything();

  @Nullable
  PsiElement getException();

  @Nullable
  PsiElement getExcludes();

  @Nullable
  PsiElement getFields();

  @Nullable
  PsiElement getFind();

  @Nullable
  PsiElement getFirst();

  @Nullable
  PsiElement getFiscalMonth();

  @Nullable
  PsiElement getFiscalQuarter();

  @Nullable
  PsiElement getFiscalYear();

  /**
   * getFloat and getNumber return tokens, not parsed numbers. Read the element's text if a numeric
   * value is needed.
   */
  @Nullable
  PsiElement getFloat();

  @Nullable
  PsiElement getFormat();

  @Nullable
  PsiElement getFuture();

  @Nullable
  PsiElement getGeolocation();

  @Nullable
  PsiElement getGet();

  @Nullable
  PsiElement getGroup();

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

  /**
   * getId and getIdent are separate getters for separate tokens. One is not shorthand for the
   * other, so a check for a plain identifier must pick the right one.
   */
  @Nullable
  PsiElement getId();

  @Nullable
  PsiElement getIdent();

  @Nullable
  PsiElement getIncludes();

  @Nullable
  PsiElement getInsert();

  @Nullable
  PsiElement getIstest();

  @Nullable
  PsiElement getJoin();

  @Nullable
  PsiElement getLabel();

  @Nullable
  PsiElement getLast();

  /**
   * Last90Days and LastNDays have separate getters, so a null check on one says nothing about the
   * other.
   */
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
  PsiElement getLimit();

  /**
   * getList, getMap and getSet return nullable tokens, not collection nodes such as
   * ApexListCollection or ApexMapCollection.
   */
  @Nullable
  PsiElement getList();

  @Nullable
  PsiElement getMap();

  @Nullable
  PsiElement getMax();

  @Nullable
  PsiElement getMerge();

  @Nullable
  PsiElement getMin();

  @Nullable
  PsiElement getMine();

  @Nullable
  PsiElement getNetwork();

  @Nullable
  PsiElement getNew();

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
  PsiElement getOffset();

  @Nullable
  PsiElement getOninstall();

  @Nullable
  PsiElement getOrder();

  @Nullable
  PsiElement getPackage();

  @Nullable
  PsiElement getPhone();

  @Nullable
  PsiElement getQueue();

  @Nullable
  PsiElement getReadonly();

  @Nullable
  PsiElement getRequired();

  @Nullable
  PsiElement getRetrieve();

  @Nullable
  PsiElement getReturning();

  @Nullable
  PsiElement getRollback();

  @Nullable
  PsiElement getRollup();

  @Nullable
  PsiElement getRows();

  @Nullable
  PsiElement getRunas();

  @Nullable
  PsiElement getSavepoint();

  @Nullable
  PsiElement getScope();

  @Nullable
  PsiElement getSearch();

  @Nullable
  PsiElement getSet();

  @Nullable
  PsiElement getSidebar();

  @Nullable
  PsiElement getSnippet();

  @Nullable
  PsiElement getSoqlAt();

  @Nullable
  PsiElement getSoqlReference();

  @Nullable
  PsiElement getSort();

  @Nullable
  PsiElement getSoslName();

  @Nullable
  PsiElement getSum();

  @Nullable
  PsiElement getSystem();

  @Nullable
  PsiElement getTargetLength();

  @Nullable
  PsiElement getTeam();

  @Nullable
  PsiElement getTestsetup();

  @Nullable
  PsiElement getThen();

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
  PsiElement getTracking();

  @Nullable
  PsiElement getTrigger();

  @Nullable
  PsiElement getTypeof();

  @Nullable
  PsiElement getTypex();

  @Nullable
  PsiElement getUndelete();

  @Nullable
  PsiElement getUpdate();

  @Nullable
  PsiElement getUpsert();

  /**
   * getValue returns a nullable token like its neighbours, not the identifier's text or any
   * computed value.
   */
  @Nullable
  PsiElement getValue();

  @Nullable
  PsiElement getView();

  @Nullable
  PsiElement getViewstat();

  @Nullable
  PsiElement getWeekInMonth();

  @Nullable
  PsiElement getWeekInYear();

  @Nullable
  PsiElement getWhen();

  @Nullable
  PsiElement getYesterday();

}
