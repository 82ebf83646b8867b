/*
 * Identifier node that can take the form of a collection type, a primitive type or one of many
 * keyword-named words, each reached through its own getter. Every getter is @Nullable and the
 * interface links none of them to the others. Callers therefore find out which form is present by
 * testing getters for null, since there is no single kind field to read.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexIdentifier extends PsiElement {

  /**
   * Returns the collection type form of this identifier, or null when the identifier is not in
   * that form.
   */
  @Nullable
  ApexCollectionType getCollectionType();

  /**
   * Primitive type counterpart of getCollectionType; it is likewise null when that form is absent.
   */
  @Nullable
  ApexPrimitiveType getPrimitiveType();

  /**
   * From here on, each getter returns a plain PsiElement for one keyword-named word, or null.
   * Names are kept as written, including run-together forms such as getAuraenabled and
   * getIsparallel.
   */
  @Nullable
  PsiElement getActivate();

  @Nullable
  PsiElement getAfter();

  @Nullable
  PsiElement getAll();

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

  /**
   * The getters are in alphabetical order, not grouped by meaning, so the calendar getters sit
   * among the unrelated words around them.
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
  PsiElement getData();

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
  PsiElement getExport();

  @Nullable
  PsiElement getFields();

  @Nullable
  PsiElement getFind();

  @Nullable
  PsiElement getFirst();

  /**
   * The fiscal getters mirror the calendar ones, with month, quarter and year forms.
   */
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
  PsiElement getGroup();

  @Nullable
  PsiElement getGrouping();

  @Nullable
  PsiElement getHighlight();

  @Nullable
  PsiElement getHourInDay();

  /**
   * These five HTTP-named getters match the keyword accessors on the HttpDelete, HttpGet,
   * HttpPatch, HttpPost and HttpPut annotation types, but here each one may be null.
   */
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
  PsiElement getId();

  /**
   * Nullable like the keyword getters, so code that wants the identifier's text cannot rely on
   * this getter alone.
   */
  @Nullable
  PsiElement getIdent();

  @Nullable
  PsiElement getIncludes();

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

  @Nullable
  PsiElement getLast();

  /**
   * The Last date getters come in fixed forms such as LastMonth and N forms such as LastNDays.
   * Both return a bare element, and the interface exposes no numeric argument for the N forms.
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
  PsiElement getMine();

  @Nullable
  PsiElement getNetwork();

  /**
   * The Next date getters repeat the Last set name for name, from Next90Days through NextYear.
   */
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
  PsiElement getSelect();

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
  PsiElement getStat();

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

  /**
   * The This getters cover fiscal quarter and year, month, quarter, week and year, but have no N
   * forms.
   */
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

  /**
   * Returns a plain PsiElement, not the ApexType that getType gives on declaration nodes, so the
   * two must not be confused.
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
  PsiElement getView();

  @Nullable
  PsiElement getViewstat();

  @Nullable
  PsiElement getVoid();

  @Nullable
  PsiElement getWeekInMonth();

  @Nullable
  PsiElement getWeekInYear();

  @Nullable
  PsiElement getWhen();

  /**
   * This is the last keyword getter. Adding a word to this interface means every implementing
   * class must supply a matching method.
   */
  @Nullable
  PsiElement getYesterday();

}
