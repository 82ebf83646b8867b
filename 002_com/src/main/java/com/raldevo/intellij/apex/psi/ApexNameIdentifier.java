/*
 * Describes a PSI node for a name in Apex code, and every getter it declares is marked @Nullable,
 * each returning a PsiElement or null. A caller usually gets this node from a declaration's
 * getNameIdentifier, as ApexPropertyDeclaration does. From there it can read the name through
 * getName or return to the declaration through getDeclaration, both inherited from
 * ApexNameIdentifierExt. Because no getter here promises a result, code that inspects a name must
 * test each result before use rather than assume which child is set.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * Extends ApexNameIdentifierExt, so every implementation must supply the getters listed here, plus
 * getDeclaration, getName and the navigation methods that NavigatablePsiElement requires.
 */
public interface ApexNameIdentifier extends ApexNameIdentifierExt {

  /**
   * Returns a PsiElement or null, and that nullable contract repeats for every getter in this
   * interface. Dereferencing any result without a check can throw a NullPointerException when that
   * child is absent.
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

  /**
   * ApexPrimitiveType declares a getter of the same name and result type, but the two interfaces
   * share no supertype for it. Code holding one type cannot call the other's getter without a
   * cast.
   */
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

  /**
   * ApexPrimitiveType also declares a getter of this name; the two are separate methods on
   * unrelated interfaces.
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
  PsiElement getIsparallel();

  @Nullable
  PsiElement getJoin();

  @Nullable
  PsiElement getLabel();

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

  /**
   * Shares its name and result type with the getTime getter on ApexPrimitiveType, but not its
   * declaring interface.
   */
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
   * The interface gives no default bodies, so adding or removing a getter here changes what every
   * implementing class must provide.
   */
  @Nullable
  PsiElement getYesterday();

}
