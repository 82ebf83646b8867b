/*
 * Describes a SOQL alias as a set of optional children: two getters return typed nodes for
 * collection and primitive types, and the rest return raw PsiElement leaves named after Apex and
 * SOQL keywords. Every getter is nullable, so a caller learns which form an alias took by testing
 * getters for a non-null result; there is no single accessor for this. The date-literal getters
 * here repeat those on ApexSoqlDateConstant, so the two interfaces share those names.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlAlias extends PsiElement {

  /**
   * These two return composite nodes that have children of their own, unlike the leaf getters
   * below. Reading the alias text from them therefore means walking into those children or calling
   * getText on the node.
   */
  @Nullable
  ApexCollectionType getCollectionType();

  @Nullable
  ApexPrimitiveType getPrimitiveType();

  /**
   * The keyword leaves run in alphabetical order from here to the end, so a new getter belongs at
   * its sorted position and is easy to find beside its neighbours.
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
  PsiElement getAuraenabled();

  @Nullable
  PsiElement getAvg();

  @Nullable
  PsiElement getBefore();

  @Nullable
  PsiElement getBegin();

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
  PsiElement getDescription();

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
  PsiElement getFuture();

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

  /**
   * getId and getIdent are separate getters with separate results. Code that checks only one of
   * them for a plain name will miss an alias built from the other leaf.
   */
  @Nullable
  PsiElement getId();

  @Nullable
  PsiElement getIdent();

  @Nullable
  PsiElement getInsert();

  @Nullable
  PsiElement getIsparallel();

  @Nullable
  PsiElement getIstest();

  @Nullable
  PsiElement getJoin();

  @Nullable
  PsiElement getLabel();

  /**
   * These date-literal getters match those on ApexSoqlDateConstant one for one. This interface has
   * no N-ago group and no integer-literal getter.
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
  PsiElement getRequired();

  @Nullable
  PsiElement getRetrieve();

  @Nullable
  PsiElement getRollback();

  @Nullable
  PsiElement getRunas();

  @Nullable
  PsiElement getSavepoint();

  @Nullable
  PsiElement getSearch();

  @Nullable
  PsiElement getSelect();

  @Nullable
  PsiElement getSet();

  @Nullable
  PsiElement getSort();

  @Nullable
  PsiElement getStat();

  @Nullable
  PsiElement getSum();

  @Nullable
  PsiElement getSystem();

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

  /**
   * getTypex is used under that exact name. It is distinct from getCollectionType and
   * getPrimitiveType above, and returns a plain leaf rather than a typed node.
   */
  @Nullable
  PsiElement getTypex();

  @Nullable
  PsiElement getUndelete();

  @Nullable
  PsiElement getUpdate();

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

  @Nullable
  PsiElement getYesterday();

}
