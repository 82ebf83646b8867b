/*
 * Gives a parsed Apex sObject-type node typed access to its child tokens and routes visitors to
 * it. Each getter asks the wrapped node for a child of one fixed token type from ApexTypes and
 * returns it, or null when there is no such child. The class keeps no fields of its own, so every
 * call reads the tree as it is at that moment and sees edits made since the last call. Visitor
 * dispatch starts in the PsiElementVisitor overload, which sends Apex visitors to visitSobjectType
 * and leaves every other visitor to the inherited behavior.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pairs the ApexSobjectType accessors with behavior inherited from ApexSobjectTypeMixin. Because
 * the mixin is the superclass, any method it defines with the same signature as one below is
 * overridden here, so logic placed in the mixin under one of these names would never run.
 */
public class ApexSobjectTypeImpl extends ApexSobjectTypeMixin implements ApexSobjectType {

  /**
   * The node goes straight to the superclass and no other state is set, so everything the getters
   * return depends on this node and on the children it holds.
   */
  public ApexSobjectTypeImpl(ASTNode node) {
    super(node);
  }

  /**
   * This is the typed half of double dispatch. It calls visitSobjectType with this element, so an
   * ApexVisitor subclass can handle sObject types on their own, and the visitor's method decides
   * whether to descend further.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSobjectType(this);
  }

  /**
   * The instanceof check comes before the cast so that a platform visitor that is not an
   * ApexVisitor never reaches the cast and so cannot raise a ClassCastException. Apex visitors go
   * to the typed overload above, and all others fall through to the superclass's accept, so
   * generic tree walkers still see this element.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getAbove() {
    return findChildByType(ApexTypes.ABOVE);
  }

  @Override
  @Nullable
  public PsiElement getActivate() {
    return findChildByType(ApexTypes.ACTIVATE);
  }

  @Override
  @Nullable
  public PsiElement getAfter() {
    return findChildByType(ApexTypes.AFTER);
  }

  /**
   * A null result only means that no ALL-typed token sits directly under this node. Tokens of that
   * type inside nested child elements are not searched, so they are not reported here.
   */
  @Override
  @Nullable
  public PsiElement getAll() {
    return findChildByType(ApexTypes.ALL);
  }

  @Override
  @Nullable
  public PsiElement getAny() {
    return findChildByType(ApexTypes.ANY);
  }

  @Override
  @Nullable
  public PsiElement getArray() {
    return findChildByType(ApexTypes.ARRAY);
  }

  /**
   * Each getter answers for one token type only. A caller that wants whichever of these tokens the
   * node holds must try them in turn and keep the first non-null result. For example, a node whose
   * only child is AVG-typed gives null from getAll and getAny but returns that child here. Each
   * call walks the child list again, so trying many getters repeats that walk once per call.
   */
  @Override
  @Nullable
  public PsiElement getAvg() {
    return findChildByType(ApexTypes.AVG);
  }

  @Override
  @Nullable
  public PsiElement getBefore() {
    return findChildByType(ApexTypes.BEFORE);
  }

  @Override
  @Nullable
  public PsiElement getBegin() {
    return findChildByType(ApexTypes.BEGIN);
  }

  @Override
  @Nullable
  public PsiElement getBelow() {
    return findChildByType(ApexTypes.BELOW);
  }

  @Override
  @Nullable
  public PsiElement getCacheable() {
    return findChildByType(ApexTypes.CACHEABLE);
  }

  /**
   * Constants with underscores become camel-case getter names: CALENDAR_MONTH gives
   * getCalendarMonth. This lets a reader go from a method name back to the ApexTypes constant it
   * looks up.
   */
  @Override
  @Nullable
  public PsiElement getCalendarMonth() {
    return findChildByType(ApexTypes.CALENDAR_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getCalendarQuarter() {
    return findChildByType(ApexTypes.CALENDAR_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getCalendarYear() {
    return findChildByType(ApexTypes.CALENDAR_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getCallout() {
    return findChildByType(ApexTypes.CALLOUT);
  }

  @Override
  @Nullable
  public PsiElement getCase() {
    return findChildByType(ApexTypes.CASE);
  }

  @Override
  @Nullable
  public PsiElement getCast() {
    return findChildByType(ApexTypes.CAST);
  }

  @Override
  @Nullable
  public PsiElement getCategory() {
    return findChildByType(ApexTypes.CATEGORY);
  }

  @Override
  @Nullable
  public PsiElement getCollect() {
    return findChildByType(ApexTypes.COLLECT);
  }

  @Override
  @Nullable
  public PsiElement getCommit() {
    return findChildByType(ApexTypes.COMMIT);
  }

  /**
   * Constants without underscores, such as CONFIGURATIONEDITOR, capitalize only their first letter
   * in the getter name. So the name is getConfigurationeditor, with no word breaks inserted.
   */
  @Override
  @Nullable
  public PsiElement getConfigurationeditor() {
    return findChildByType(ApexTypes.CONFIGURATIONEDITOR);
  }

  @Override
  @Nullable
  public PsiElement getContinuation() {
    return findChildByType(ApexTypes.CONTINUATION);
  }

  @Override
  @Nullable
  public PsiElement getConvertcurrency() {
    return findChildByType(ApexTypes.CONVERTCURRENCY);
  }

  @Override
  @Nullable
  public PsiElement getConverttimezone() {
    return findChildByType(ApexTypes.CONVERTTIMEZONE);
  }

  @Override
  @Nullable
  public PsiElement getCount() {
    return findChildByType(ApexTypes.COUNT);
  }

  /**
   * COUNT and COUNT_DISTINCT are separate token types, and findChildByType compares types for
   * equality rather than by name prefix. A node holding only a COUNT_DISTINCT child therefore
   * returns null from getCount and returns the child here.
   */
  @Override
  @Nullable
  public PsiElement getCountDistinct() {
    return findChildByType(ApexTypes.COUNT_DISTINCT);
  }

  @Override
  @Nullable
  public PsiElement getCube() {
    return findChildByType(ApexTypes.CUBE);
  }

  @Override
  @Nullable
  public PsiElement getCustom() {
    return findChildByType(ApexTypes.CUSTOM);
  }

  @Override
  @Nullable
  public PsiElement getData() {
    return findChildByType(ApexTypes.DATA);
  }

  @Override
  @Nullable
  public PsiElement getDate() {
    return findChildByType(ApexTypes.DATE);
  }

  @Override
  @Nullable
  public PsiElement getDayInMonth() {
    return findChildByType(ApexTypes.DAY_IN_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getDayInWeek() {
    return findChildByType(ApexTypes.DAY_IN_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getDayInYear() {
    return findChildByType(ApexTypes.DAY_IN_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getDayOnly() {
    return findChildByType(ApexTypes.DAY_ONLY);
  }

  @Override
  @Nullable
  public PsiElement getDefault() {
    return findChildByType(ApexTypes.DEFAULT);
  }

  @Override
  @Nullable
  public PsiElement getDelegated() {
    return findChildByType(ApexTypes.DELEGATED);
  }

  @Override
  @Nullable
  public PsiElement getDelete() {
    return findChildByType(ApexTypes.DELETE);
  }

  @Override
  @Nullable
  public PsiElement getDeprecated() {
    return findChildByType(ApexTypes.DEPRECATED);
  }

  @Override
  @Nullable
  public PsiElement getDescription() {
    return findChildByType(ApexTypes.DESCRIPTION);
  }

  @Override
  @Nullable
  public PsiElement getDeserializable() {
    return findChildByType(ApexTypes.DESERIALIZABLE);
  }

  @Override
  @Nullable
  public PsiElement getDistance() {
    return findChildByType(ApexTypes.DISTANCE);
  }

  @Override
  @Nullable
  public PsiElement getDivision() {
    return findChildByType(ApexTypes.DIVISION);
  }

  @Override
  @Nullable
  public PsiElement getEmail() {
    return findChildByType(ApexTypes.EMAIL);
  }

  @Override
  @Nullable
  public PsiElement getEnd() {
    return findChildByType(ApexTypes.END);
  }

  @Override
  @Nullable
  public PsiElement getEverything() {
    return findChildByType(ApexTypes.EVERYTHING);
  }

  @Override
  @Nullable
  public PsiElement getException() {
    return findChildByType(ApexTypes.EXCEPTION);
  }

  @Override
  @Nullable
  public PsiElement getExcludes() {
    return findChildByType(ApexTypes.EXCLUDES);
  }

  @Override
  @Nullable
  public PsiElement getExport() {
    return findChildByType(ApexTypes.EXPORT);
  }

  @Override
  @Nullable
  public PsiElement getFields() {
    return findChildByType(ApexTypes.FIELDS);
  }

  @Override
  @Nullable
  public PsiElement getFind() {
    return findChildByType(ApexTypes.FIND);
  }

  @Override
  @Nullable
  public PsiElement getFirst() {
    return findChildByType(ApexTypes.FIRST);
  }

  @Override
  @Nullable
  public PsiElement getFiscalMonth() {
    return findChildByType(ApexTypes.FISCAL_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getFiscalQuarter() {
    return findChildByType(ApexTypes.FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getFiscalYear() {
    return findChildByType(ApexTypes.FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getFloat() {
    return findChildByType(ApexTypes.FLOAT);
  }

  @Override
  @Nullable
  public PsiElement getFormat() {
    return findChildByType(ApexTypes.FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getGeolocation() {
    return findChildByType(ApexTypes.GEOLOCATION);
  }

  @Override
  @Nullable
  public PsiElement getGet() {
    return findChildByType(ApexTypes.GET);
  }

  @Override
  @Nullable
  public PsiElement getGroup() {
    return findChildByType(ApexTypes.GROUP);
  }

  @Override
  @Nullable
  public PsiElement getGrouping() {
    return findChildByType(ApexTypes.GROUPING);
  }

  @Override
  @Nullable
  public PsiElement getHighlight() {
    return findChildByType(ApexTypes.HIGHLIGHT);
  }

  @Override
  @Nullable
  public PsiElement getHourInDay() {
    return findChildByType(ApexTypes.HOUR_IN_DAY);
  }

  /**
   * HTTPDELETE and DELETE are distinct types. getDelete does not return an HTTPDELETE child, and
   * this method does not return a DELETE child.
   */
  @Override
  @Nullable
  public PsiElement getHttpdelete() {
    return findChildByType(ApexTypes.HTTPDELETE);
  }

  @Override
  @Nullable
  public PsiElement getHttpget() {
    return findChildByType(ApexTypes.HTTPGET);
  }

  @Override
  @Nullable
  public PsiElement getHttppatch() {
    return findChildByType(ApexTypes.HTTPPATCH);
  }

  @Override
  @Nullable
  public PsiElement getHttppost() {
    return findChildByType(ApexTypes.HTTPPOST);
  }

  @Override
  @Nullable
  public PsiElement getHttpput() {
    return findChildByType(ApexTypes.HTTPPUT);
  }

  @Override
  @Nullable
  public PsiElement getIconname() {
    return findChildByType(ApexTypes.ICONNAME);
  }

  @Override
  @Nullable
  public PsiElement getId() {
    return findChildByType(ApexTypes.ID);
  }

  /**
   * IDENT is looked up exactly like the keyword types around it and gets no priority here. Any
   * preference between this accessor and the others is left to the caller.
   */
  @Override
  @Nullable
  public PsiElement getIdent() {
    return findChildByType(ApexTypes.IDENT);
  }

  @Override
  @Nullable
  public PsiElement getIncludes() {
    return findChildByType(ApexTypes.INCLUDES);
  }

  @Override
  @Nullable
  public PsiElement getInsert() {
    return findChildByType(ApexTypes.INSERT);
  }

  @Override
  @Nullable
  public PsiElement getIsparallel() {
    return findChildByType(ApexTypes.ISPARALLEL);
  }

  @Override
  @Nullable
  public PsiElement getJoin() {
    return findChildByType(ApexTypes.JOIN);
  }

  @Override
  @Nullable
  public PsiElement getLabel() {
    return findChildByType(ApexTypes.LABEL);
  }

  @Override
  @Nullable
  public PsiElement getLast() {
    return findChildByType(ApexTypes.LAST);
  }

  /**
   * Digits in a constant carry into the getter name unchanged, so LAST_90_DAYS gives
   * getLast90Days.
   */
  @Override
  @Nullable
  public PsiElement getLast90Days() {
    return findChildByType(ApexTypes.LAST_90_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getLastFiscalQuarter() {
    return findChildByType(ApexTypes.LAST_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getLastFiscalYear() {
    return findChildByType(ApexTypes.LAST_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getLastMonth() {
    return findChildByType(ApexTypes.LAST_MONTH);
  }

  /**
   * LAST_N_DAYS and LAST_90_DAYS are separate lookups. A node that contains one of them gets null
   * from the getter for the other.
   */
  @Override
  @Nullable
  public PsiElement getLastNDays() {
    return findChildByType(ApexTypes.LAST_N_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getLastNFiscalQuarters() {
    return findChildByType(ApexTypes.LAST_N_FISCAL_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getLastNFiscalYears() {
    return findChildByType(ApexTypes.LAST_N_FISCAL_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getLastNMonths() {
    return findChildByType(ApexTypes.LAST_N_MONTHS);
  }

  @Override
  @Nullable
  public PsiElement getLastNQuarters() {
    return findChildByType(ApexTypes.LAST_N_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getLastNWeeks() {
    return findChildByType(ApexTypes.LAST_N_WEEKS);
  }

  @Override
  @Nullable
  public PsiElement getLastNYears() {
    return findChildByType(ApexTypes.LAST_N_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getLastQuarter() {
    return findChildByType(ApexTypes.LAST_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getLastWeek() {
    return findChildByType(ApexTypes.LAST_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getLastYear() {
    return findChildByType(ApexTypes.LAST_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getLimit() {
    return findChildByType(ApexTypes.LIMIT);
  }

  /**
   * LIST, MAP and SET each have their own getter here. A caller that checks for any of these three
   * keywords has to make all three calls.
   */
  @Override
  @Nullable
  public PsiElement getList() {
    return findChildByType(ApexTypes.LIST);
  }

  @Override
  @Nullable
  public PsiElement getListview() {
    return findChildByType(ApexTypes.LISTVIEW);
  }

  @Override
  @Nullable
  public PsiElement getLoop() {
    return findChildByType(ApexTypes.LOOP);
  }

  @Override
  @Nullable
  public PsiElement getMap() {
    return findChildByType(ApexTypes.MAP);
  }

  @Override
  @Nullable
  public PsiElement getMax() {
    return findChildByType(ApexTypes.MAX);
  }

  @Override
  @Nullable
  public PsiElement getMerge() {
    return findChildByType(ApexTypes.MERGE);
  }

  @Override
  @Nullable
  public PsiElement getMin() {
    return findChildByType(ApexTypes.MIN);
  }

  @Override
  @Nullable
  public PsiElement getMine() {
    return findChildByType(ApexTypes.MINE);
  }

  @Override
  @Nullable
  public PsiElement getMineAndMyGroups() {
    return findChildByType(ApexTypes.MINE_AND_MY_GROUPS);
  }

  @Override
  @Nullable
  public PsiElement getMyTeamTerritory() {
    return findChildByType(ApexTypes.MY_TEAM_TERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getMyTerritory() {
    return findChildByType(ApexTypes.MY_TERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getNetwork() {
    return findChildByType(ApexTypes.NETWORK);
  }

  @Override
  @Nullable
  public PsiElement getNext90Days() {
    return findChildByType(ApexTypes.NEXT_90_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getNextFiscalQuarter() {
    return findChildByType(ApexTypes.NEXT_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getNextFiscalYear() {
    return findChildByType(ApexTypes.NEXT_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getNextMonth() {
    return findChildByType(ApexTypes.NEXT_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getNextNDays() {
    return findChildByType(ApexTypes.NEXT_N_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getNextNFiscalQuarters() {
    return findChildByType(ApexTypes.NEXT_N_FISCAL_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getNextNFiscalYears() {
    return findChildByType(ApexTypes.NEXT_N_FISCAL_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getNextNMonths() {
    return findChildByType(ApexTypes.NEXT_N_MONTHS);
  }

  @Override
  @Nullable
  public PsiElement getNextNQuarters() {
    return findChildByType(ApexTypes.NEXT_N_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getNextNWeeks() {
    return findChildByType(ApexTypes.NEXT_N_WEEKS);
  }

  @Override
  @Nullable
  public PsiElement getNextNYears() {
    return findChildByType(ApexTypes.NEXT_N_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getNextQuarter() {
    return findChildByType(ApexTypes.NEXT_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getNextWeek() {
    return findChildByType(ApexTypes.NEXT_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getNextYear() {
    return findChildByType(ApexTypes.NEXT_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getNumber() {
    return findChildByType(ApexTypes.NUMBER);
  }

  /**
   * The getters are sorted by constant name in character-code order, where the underscore (code
   * 95) comes after capital letters. NUMBER and N_DAYS_AGO share the first letter, and at the
   * second position 'U' (85) is lower than '_' (95), so getNumber comes before getNDaysAgo. A new
   * getter belongs where that same comparison puts it.
   */
  @Override
  @Nullable
  public PsiElement getNDaysAgo() {
    return findChildByType(ApexTypes.N_DAYS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNFiscalQuartersAgo() {
    return findChildByType(ApexTypes.N_FISCAL_QUARTERS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNFiscalYearsAgo() {
    return findChildByType(ApexTypes.N_FISCAL_YEARS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNMonthsAgo() {
    return findChildByType(ApexTypes.N_MONTHS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNQuartersAgo() {
    return findChildByType(ApexTypes.N_QUARTERS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNWeeksAgo() {
    return findChildByType(ApexTypes.N_WEEKS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNYearsAgo() {
    return findChildByType(ApexTypes.N_YEARS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getOf() {
    return findChildByType(ApexTypes.OF);
  }

  @Override
  @Nullable
  public PsiElement getOffset() {
    return findChildByType(ApexTypes.OFFSET);
  }

  @Override
  @Nullable
  public PsiElement getOninstall() {
    return findChildByType(ApexTypes.ONINSTALL);
  }

  @Override
  @Nullable
  public PsiElement getOrder() {
    return findChildByType(ApexTypes.ORDER);
  }

  @Override
  @Nullable
  public PsiElement getPackage() {
    return findChildByType(ApexTypes.PACKAGE);
  }

  @Override
  @Nullable
  public PsiElement getPhone() {
    return findChildByType(ApexTypes.PHONE);
  }

  @Override
  @Nullable
  public PsiElement getPricebookid() {
    return findChildByType(ApexTypes.PRICEBOOKID);
  }

  @Override
  @Nullable
  public PsiElement getQueue() {
    return findChildByType(ApexTypes.QUEUE);
  }

  @Override
  @Nullable
  public PsiElement getReadonly() {
    return findChildByType(ApexTypes.READONLY);
  }

  @Override
  @Nullable
  public PsiElement getRecent() {
    return findChildByType(ApexTypes.RECENT);
  }

  @Override
  @Nullable
  public PsiElement getRemoteaction() {
    return findChildByType(ApexTypes.REMOTEACTION);
  }

  @Override
  @Nullable
  public PsiElement getRequired() {
    return findChildByType(ApexTypes.REQUIRED);
  }

  @Override
  @Nullable
  public PsiElement getRetrieve() {
    return findChildByType(ApexTypes.RETRIEVE);
  }

  @Override
  @Nullable
  public PsiElement getReturning() {
    return findChildByType(ApexTypes.RETURNING);
  }

  @Override
  @Nullable
  public PsiElement getRollback() {
    return findChildByType(ApexTypes.ROLLBACK);
  }

  @Override
  @Nullable
  public PsiElement getRollup() {
    return findChildByType(ApexTypes.ROLLUP);
  }

  @Override
  @Nullable
  public PsiElement getRows() {
    return findChildByType(ApexTypes.ROWS);
  }

  @Override
  @Nullable
  public PsiElement getSavepoint() {
    return findChildByType(ApexTypes.SAVEPOINT);
  }

  @Override
  @Nullable
  public PsiElement getScope() {
    return findChildByType(ApexTypes.SCOPE);
  }

  @Override
  @Nullable
  public PsiElement getSearch() {
    return findChildByType(ApexTypes.SEARCH);
  }

  @Override
  @Nullable
  public PsiElement getSeealldata() {
    return findChildByType(ApexTypes.SEEALLDATA);
  }

  @Override
  @Nullable
  public PsiElement getSelect() {
    return findChildByType(ApexTypes.SELECT);
  }

  @Override
  @Nullable
  public PsiElement getSerializable() {
    return findChildByType(ApexTypes.SERIALIZABLE);
  }

  @Override
  @Nullable
  public PsiElement getSet() {
    return findChildByType(ApexTypes.SET);
  }

  @Override
  @Nullable
  public PsiElement getSidebar() {
    return findChildByType(ApexTypes.SIDEBAR);
  }

  @Override
  @Nullable
  public PsiElement getSnippet() {
    return findChildByType(ApexTypes.SNIPPET);
  }

  @Override
  @Nullable
  public PsiElement getSoqlAt() {
    return findChildByType(ApexTypes.SOQL_AT);
  }

  @Override
  @Nullable
  public PsiElement getSoqlReference() {
    return findChildByType(ApexTypes.SOQL_REFERENCE);
  }

  @Override
  @Nullable
  public PsiElement getSort() {
    return findChildByType(ApexTypes.SORT);
  }

  @Override
  @Nullable
  public PsiElement getSoslName() {
    return findChildByType(ApexTypes.SOSL_NAME);
  }

  @Override
  @Nullable
  public PsiElement getStandard() {
    return findChildByType(ApexTypes.STANDARD);
  }

  @Override
  @Nullable
  public PsiElement getStat() {
    return findChildByType(ApexTypes.STAT);
  }

  @Override
  @Nullable
  public PsiElement getSum() {
    return findChildByType(ApexTypes.SUM);
  }

  /**
   * SYSTEM_MODE and USER_MODE are looked up independently. Nothing in this class stops a node from
   * having both, and nothing requires either to be present.
   */
  @Override
  @Nullable
  public PsiElement getSystemMode() {
    return findChildByType(ApexTypes.SYSTEM_MODE);
  }

  @Override
  @Nullable
  public PsiElement getTargetLength() {
    return findChildByType(ApexTypes.TARGET_LENGTH);
  }

  @Override
  @Nullable
  public PsiElement getTeam() {
    return findChildByType(ApexTypes.TEAM);
  }

  @Override
  @Nullable
  public PsiElement getTestsetup() {
    return findChildByType(ApexTypes.TESTSETUP);
  }

  @Override
  @Nullable
  public PsiElement getThen() {
    return findChildByType(ApexTypes.THEN);
  }

  @Override
  @Nullable
  public PsiElement getThisFiscalQuarter() {
    return findChildByType(ApexTypes.THIS_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getThisFiscalYear() {
    return findChildByType(ApexTypes.THIS_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getThisMonth() {
    return findChildByType(ApexTypes.THIS_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getThisQuarter() {
    return findChildByType(ApexTypes.THIS_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getThisWeek() {
    return findChildByType(ApexTypes.THIS_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getThisYear() {
    return findChildByType(ApexTypes.THIS_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getTime() {
    return findChildByType(ApexTypes.TIME);
  }

  @Override
  @Nullable
  public PsiElement getToday() {
    return findChildByType(ApexTypes.TODAY);
  }

  @Override
  @Nullable
  public PsiElement getTolabel() {
    return findChildByType(ApexTypes.TOLABEL);
  }

  @Override
  @Nullable
  public PsiElement getTomorrow() {
    return findChildByType(ApexTypes.TOMORROW);
  }

  @Override
  @Nullable
  public PsiElement getTracking() {
    return findChildByType(ApexTypes.TRACKING);
  }

  @Override
  @Nullable
  public PsiElement getTrigger() {
    return findChildByType(ApexTypes.TRIGGER);
  }

  @Override
  @Nullable
  public PsiElement getTypeof() {
    return findChildByType(ApexTypes.TYPEOF);
  }

  /**
   * TYPEX is handled like every other constant, and the getter keeps the spelling of the constant
   * as it is.
   */
  @Override
  @Nullable
  public PsiElement getTypex() {
    return findChildByType(ApexTypes.TYPEX);
  }

  @Override
  @Nullable
  public PsiElement getUndelete() {
    return findChildByType(ApexTypes.UNDELETE);
  }

  @Override
  @Nullable
  public PsiElement getUpsert() {
    return findChildByType(ApexTypes.UPSERT);
  }

  /**
   * This is the partner of getSystemMode. The two calls share no state, so the order in which they
   * are made does not change either result.
   */
  @Override
  @Nullable
  public PsiElement getUserMode() {
    return findChildByType(ApexTypes.USER_MODE);
  }

  @Override
  @Nullable
  public PsiElement getValue() {
    return findChildByType(ApexTypes.VALUE);
  }

  @Override
  @Nullable
  public PsiElement getView() {
    return findChildByType(ApexTypes.VIEW);
  }

  @Override
  @Nullable
  public PsiElement getViewstat() {
    return findChildByType(ApexTypes.VIEWSTAT);
  }

  /**
   * This returns null unless a VOID-typed token is a direct child. A VOID token one level deeper,
   * inside another element, is not found by this lookup.
   */
  @Override
  @Nullable
  public PsiElement getVoid() {
    return findChildByType(ApexTypes.VOID);
  }

  @Override
  @Nullable
  public PsiElement getWeekInMonth() {
    return findChildByType(ApexTypes.WEEK_IN_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getWeekInYear() {
    return findChildByType(ApexTypes.WEEK_IN_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getWhen() {
    return findChildByType(ApexTypes.WHEN);
  }

  @Override
  @Nullable
  public PsiElement getWith() {
    return findChildByType(ApexTypes.WITH);
  }

  /**
   * Like the rest, this is one lookup with no side effects. It may be called any number of times
   * and in any order relative to the other getters, and its result changes only when the
   * underlying tree does.
   */
  @Override
  @Nullable
  public PsiElement getYesterday() {
    return findChildByType(ApexTypes.YESTERDAY);
  }

}
