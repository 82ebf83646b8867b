/*
 * Gives the Apex syntax tree a node for an sObject type, whose accessors each return one child
 * element or null. Every accessor here is @Nullable, so nothing guarantees that any given child is
 * present, and code that reads a type name must null-check each call or fall back to the inherited
 * getText(). The accessor names follow Apex and SOQL keywords, annotations, aggregate functions
 * and date literals, plus getIdent for an ordinary identifier. The interface fixes only these
 * names and the null contract; implementations supply the lookups.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSobjectType extends PsiElement {

  /**
   * Returns the child matching this accessor's keyword, or null when the node has none; each
   * accessor below has the same nullable contract.
   */
  @Nullable
  PsiElement getAbove();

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

  /**
   * Aggregate names such as AVG, COUNT, MAX, MIN and SUM appear here only as bare children.
   * ApexSoqlAvgAggregate and ApexSoqlCountAggregate in this package pair the keyword with an
   * optional field name instead.
   */
  @Nullable
  PsiElement getAvg();

  @Nullable
  PsiElement getBefore();

  @Nullable
  PsiElement getBegin();

  @Nullable
  PsiElement getBelow();

  @Nullable
  PsiElement getCacheable();

  /**
   * Returns only the keyword element. ApexSoqlCalendarMonth pairs the same keyword with an
   * optional left-hand-side expression, so a caller that needs that expression must use that node.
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
  PsiElement getCustom();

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
  PsiElement getDeprecated();

  @Nullable
  PsiElement getDescription();

  @Nullable
  PsiElement getDeserializable();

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
  PsiElement getGroup();

  @Nullable
  PsiElement getGrouping();

  @Nullable
  PsiElement getHighlight();

  @Nullable
  PsiElement getHourInDay();

  /**
   * The Http* accessors, like the other annotation-named ones, hand back only the element itself,
   * and this interface exposes no argument or value attached to it.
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
  PsiElement getIconname();

  @Nullable
  PsiElement getId();

  /**
   * Unlike its neighbours, this name does not match a reserved word, yet it is still nullable. A
   * caller reading a type name cannot rely on it alone and may need getText() of the whole node.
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
  PsiElement getJoin();

  @Nullable
  PsiElement getLabel();

  /**
   * getLast and getLast90Days are separate accessors, as are the forms that follow. An interface
   * method cannot delegate to another, so a caller matching date keywords has to check each one.
   */
  @Nullable
  PsiElement getLast();

  @Nullable
  PsiElement getLast90Days();

  @Nullable
  PsiElement getLastFiscalQuarter();

  @Nullable
  PsiElement getLastFiscalYear();

  @Nullable
  PsiElement getLastMonth();

  /**
   * The LastN*, NextN* and N*Ago accessors each return a single nullable element, the same shape
   * as fixed ones such as getLastWeek.
   */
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
  PsiElement getListview();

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
  PsiElement getMineAndMyGroups();

  @Nullable
  PsiElement getMyTeamTerritory();

  @Nullable
  PsiElement getMyTerritory();

  @Nullable
  PsiElement getNetwork();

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
  PsiElement getPricebookid();

  @Nullable
  PsiElement getQueue();

  @Nullable
  PsiElement getReadonly();

  @Nullable
  PsiElement getRecent();

  @Nullable
  PsiElement getRemoteaction();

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
  PsiElement getSavepoint();

  @Nullable
  PsiElement getScope();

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
  PsiElement getSidebar();

  @Nullable
  PsiElement getSnippet();

  /**
   * getSoqlAt, getSoqlReference and getSoslName carry a query-language prefix unlike the
   * surrounding accessors, so match on these exact spellings when calling them.
   */
  @Nullable
  PsiElement getSoqlAt();

  @Nullable
  PsiElement getSoqlReference();

  @Nullable
  PsiElement getSort();

  @Nullable
  PsiElement getSoslName();

  @Nullable
  PsiElement getStandard();

  @Nullable
  PsiElement getStat();

  @Nullable
  PsiElement getSum();

  @Nullable
  PsiElement getSystemMode();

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
  PsiElement getTime();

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
  PsiElement getUpsert();

  @Nullable
  PsiElement getUserMode();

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

  @Nullable
  PsiElement getWith();

  /**
   * There is no keyword-by-name lookup on this interface, so supporting another keyword on this
   * node means adding one more nullable accessor.
   */
  @Nullable
  PsiElement getYesterday();

}
