/*
 * Wraps one parsed name-identifier node of the Apex syntax tree and exposes its contents through
 * typed lookups. Visitor dispatch sends an ApexVisitor to visitNameIdentifier and passes any other
 * visitor to the superclass. Each getter searches the node's children again on every call. The
 * primitive type is found by PSI class, and every other child by its exact token type. A getter
 * returns null when no matching child is present, so a caller learns which token the name was
 * built from by seeing which getter returns non-null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The token-type constants used below (AFTER, IDENT, YESTERDAY and the rest) are not declared or
 * imported in this file, so they reach this class through its supertypes. Renaming or removing one
 * of them there breaks the getter here that refers to it.
 */
public class ApexNameIdentifierImpl extends ApexNameIdentifierMixin implements ApexNameIdentifier {

  /**
   * The parser supplies the node. Every lookup in this class searches that node's children, so it
   * must be the node whose children hold the name's token or primitive type.
   */
  public ApexNameIdentifierImpl(ASTNode node) {
    super(node);
  }

  /**
   * Overridden so that language-specific visitors get a typed callback instead of the generic
   * element visit.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test decides the route. An ApexVisitor receives this element through
    // visitNameIdentifier, and any other PsiElementVisitor goes to the superclass's accept.
    // Dropping the else branch would make this element silently skip non-Apex visitors.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitNameIdentifier(this);
    else super.accept(visitor);
  }

  /**
   * Unlike the token getters, this one returns a composite PSI element rather than a raw leaf.
   */
  @Override
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    // findChildByClass matches by Java class, so a child implementing ApexPrimitiveType is
    // returned even though no token type is named. With no such child the result is null, and
    // callers must check for that before reading it.
    return findChildByClass(ApexPrimitiveType.class);
  }

  /**
   * The first of the keyword getters, which all follow one pattern. Each asks for the first child
   * whose element type equals one constant and returns that child as a plain PsiElement, or null.
   */
  @Override
  @Nullable
  public PsiElement getAfter() {
    // Example: for a name node whose only child is an IDENT token, this returns null and getIdent
    // returns that token.
    return findChildByType(AFTER);
  }

  @Override
  @Nullable
  public PsiElement getAll() {
    return findChildByType(ALL);
  }

  @Override
  @Nullable
  public PsiElement getArray() {
    return findChildByType(ARRAY);
  }

  @Override
  @Nullable
  public PsiElement getAuraenabled() {
    return findChildByType(AURAENABLED);
  }

  @Override
  @Nullable
  public PsiElement getAvg() {
    return findChildByType(AVG);
  }

  @Override
  @Nullable
  public PsiElement getBefore() {
    return findChildByType(BEFORE);
  }

  @Override
  @Nullable
  public PsiElement getBegin() {
    return findChildByType(BEGIN);
  }

  @Override
  @Nullable
  public PsiElement getCalendarMonth() {
    return findChildByType(CALENDAR_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getCalendarQuarter() {
    return findChildByType(CALENDAR_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getCalendarYear() {
    return findChildByType(CALENDAR_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getCallout() {
    return findChildByType(CALLOUT);
  }

  @Override
  @Nullable
  public PsiElement getCase() {
    // CASE and CAST are separate constants, so a name made from one never answers the other's
    // getter, even though the words share three letters.
    return findChildByType(CASE);
  }

  @Override
  @Nullable
  public PsiElement getCast() {
    return findChildByType(CAST);
  }

  @Override
  @Nullable
  public PsiElement getCategory() {
    return findChildByType(CATEGORY);
  }

  @Override
  @Nullable
  public PsiElement getCommit() {
    return findChildByType(COMMIT);
  }

  @Override
  @Nullable
  public PsiElement getConvertcurrency() {
    return findChildByType(CONVERTCURRENCY);
  }

  @Override
  @Nullable
  public PsiElement getConverttimezone() {
    return findChildByType(CONVERTTIMEZONE);
  }

  @Override
  @Nullable
  public PsiElement getCount() {
    // COUNT and COUNT_DISTINCT are compared as whole element types. A child of type COUNT_DISTINCT
    // therefore leaves this getter returning null and is found only by getCountDistinct.
    return findChildByType(COUNT);
  }

  @Override
  @Nullable
  public PsiElement getCountDistinct() {
    return findChildByType(COUNT_DISTINCT);
  }

  @Override
  @Nullable
  public PsiElement getData() {
    return findChildByType(DATA);
  }

  @Override
  @Nullable
  public PsiElement getDayInMonth() {
    return findChildByType(DAY_IN_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getDayInWeek() {
    return findChildByType(DAY_IN_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getDayInYear() {
    return findChildByType(DAY_IN_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getDayOnly() {
    return findChildByType(DAY_ONLY);
  }

  @Override
  @Nullable
  public PsiElement getDefault() {
    return findChildByType(DEFAULT);
  }

  @Override
  @Nullable
  public PsiElement getDelegated() {
    return findChildByType(DELEGATED);
  }

  @Override
  @Nullable
  public PsiElement getDelete() {
    // DELETE, HTTPDELETE and UNDELETE are three distinct types. A child of one type is returned
    // only by its own getter, never by the other two.
    return findChildByType(DELETE);
  }

  @Override
  @Nullable
  public PsiElement getDescription() {
    return findChildByType(DESCRIPTION);
  }

  @Override
  @Nullable
  public PsiElement getDistance() {
    return findChildByType(DISTANCE);
  }

  @Override
  @Nullable
  public PsiElement getDivision() {
    return findChildByType(DIVISION);
  }

  @Override
  @Nullable
  public PsiElement getEmail() {
    return findChildByType(EMAIL);
  }

  @Override
  @Nullable
  public PsiElement getEnd() {
    return findChildByType(END);
  }

  @Override
  @Nullable
  public PsiElement getEverything() {
    return findChildByType(EVERYTHING);
  }

  @Override
  @Nullable
  public PsiElement getException() {
    return findChildByType(EXCEPTION);
  }

  @Override
  @Nullable
  public PsiElement getExcludes() {
    return findChildByType(EXCLUDES);
  }

  @Override
  @Nullable
  public PsiElement getFields() {
    return findChildByType(FIELDS);
  }

  @Override
  @Nullable
  public PsiElement getFind() {
    return findChildByType(FIND);
  }

  @Override
  @Nullable
  public PsiElement getFirst() {
    return findChildByType(FIRST);
  }

  @Override
  @Nullable
  public PsiElement getFiscalMonth() {
    return findChildByType(FISCAL_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getFiscalQuarter() {
    return findChildByType(FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getFiscalYear() {
    return findChildByType(FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getFloat() {
    return findChildByType(FLOAT);
  }

  @Override
  @Nullable
  public PsiElement getFormat() {
    return findChildByType(FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getFuture() {
    return findChildByType(FUTURE);
  }

  @Override
  @Nullable
  public PsiElement getGeolocation() {
    return findChildByType(GEOLOCATION);
  }

  @Override
  @Nullable
  public PsiElement getGet() {
    // The lookup matches the GET token type only. A child of type HTTPGET is not returned here
    // even though both spellings end the same way.
    return findChildByType(GET);
  }

  @Override
  @Nullable
  public PsiElement getGroup() {
    return findChildByType(GROUP);
  }

  @Override
  @Nullable
  public PsiElement getGrouping() {
    return findChildByType(GROUPING);
  }

  @Override
  @Nullable
  public PsiElement getHourInDay() {
    return findChildByType(HOUR_IN_DAY);
  }

  @Override
  @Nullable
  public PsiElement getHttpdelete() {
    return findChildByType(HTTPDELETE);
  }

  @Override
  @Nullable
  public PsiElement getHttpget() {
    return findChildByType(HTTPGET);
  }

  @Override
  @Nullable
  public PsiElement getHttppatch() {
    return findChildByType(HTTPPATCH);
  }

  @Override
  @Nullable
  public PsiElement getHttppost() {
    return findChildByType(HTTPPOST);
  }

  @Override
  @Nullable
  public PsiElement getHttpput() {
    return findChildByType(HTTPPUT);
  }

  @Override
  @Nullable
  public PsiElement getId() {
    // ID and IDENT are different constants with different getters. A child of type IDENT makes
    // this return null, and a child of type ID makes getIdent return null.
    return findChildByType(ID);
  }

  @Override
  @Nullable
  public PsiElement getIdent() {
    // This getter covers a name written as a plain identifier token, while its neighbours cover
    // names spelled with keyword tokens.
    return findChildByType(IDENT);
  }

  @Override
  @Nullable
  public PsiElement getIncludes() {
    return findChildByType(INCLUDES);
  }

  @Override
  @Nullable
  public PsiElement getInsert() {
    return findChildByType(INSERT);
  }

  @Override
  @Nullable
  public PsiElement getIstest() {
    return findChildByType(ISTEST);
  }

  @Override
  @Nullable
  public PsiElement getJoin() {
    return findChildByType(JOIN);
  }

  @Override
  @Nullable
  public PsiElement getLabel() {
    return findChildByType(LABEL);
  }

  @Override
  @Nullable
  public PsiElement getLast() {
    // Matching is exact, so LAST does not pick up LAST_90_DAYS, LAST_N_DAYS or any other LAST_
    // type. Example: with one child of type LAST_N_DAYS, this returns null and getLastNDays
    // returns that child.
    return findChildByType(LAST);
  }

  @Override
  @Nullable
  public PsiElement getLast90Days() {
    // The digits belong to the constant's name and are not read as a count here. The getter simply
    // compares the child's type with LAST_90_DAYS.
    return findChildByType(LAST_90_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getLastFiscalQuarter() {
    return findChildByType(LAST_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getLastFiscalYear() {
    return findChildByType(LAST_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getLastMonth() {
    return findChildByType(LAST_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getLastNDays() {
    // From LAST_N_DAYS through LAST_N_YEARS, each getter names one fixed token type. No value of N
    // is parsed or returned, only the token element itself.
    return findChildByType(LAST_N_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getLastNFiscalQuarters() {
    return findChildByType(LAST_N_FISCAL_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getLastNFiscalYears() {
    return findChildByType(LAST_N_FISCAL_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getLastNMonths() {
    return findChildByType(LAST_N_MONTHS);
  }

  @Override
  @Nullable
  public PsiElement getLastNQuarters() {
    return findChildByType(LAST_N_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getLastNWeeks() {
    return findChildByType(LAST_N_WEEKS);
  }

  @Override
  @Nullable
  public PsiElement getLastNYears() {
    return findChildByType(LAST_N_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getLastQuarter() {
    return findChildByType(LAST_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getLastWeek() {
    return findChildByType(LAST_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getLastYear() {
    return findChildByType(LAST_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getLimit() {
    return findChildByType(LIMIT);
  }

  @Override
  @Nullable
  public PsiElement getList() {
    return findChildByType(LIST);
  }

  @Override
  @Nullable
  public PsiElement getMap() {
    return findChildByType(MAP);
  }

  @Override
  @Nullable
  public PsiElement getMax() {
    return findChildByType(MAX);
  }

  @Override
  @Nullable
  public PsiElement getMerge() {
    return findChildByType(MERGE);
  }

  @Override
  @Nullable
  public PsiElement getMin() {
    return findChildByType(MIN);
  }

  @Override
  @Nullable
  public PsiElement getMine() {
    return findChildByType(MINE);
  }

  @Override
  @Nullable
  public PsiElement getNetwork() {
    return findChildByType(NETWORK);
  }

  @Override
  @Nullable
  public PsiElement getNew() {
    return findChildByType(NEW);
  }

  @Override
  @Nullable
  public PsiElement getNext90Days() {
    // This is the NEXT_ counterpart of getLast90Days. It likewise compares element types, so a
    // child of type NEXT_N_DAYS is ignored here.
    return findChildByType(NEXT_90_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getNextFiscalQuarter() {
    return findChildByType(NEXT_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getNextFiscalYear() {
    return findChildByType(NEXT_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getNextMonth() {
    return findChildByType(NEXT_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getNextNDays() {
    return findChildByType(NEXT_N_DAYS);
  }

  @Override
  @Nullable
  public PsiElement getNextNFiscalQuarters() {
    return findChildByType(NEXT_N_FISCAL_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getNextNFiscalYears() {
    return findChildByType(NEXT_N_FISCAL_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getNextNMonths() {
    return findChildByType(NEXT_N_MONTHS);
  }

  @Override
  @Nullable
  public PsiElement getNextNQuarters() {
    return findChildByType(NEXT_N_QUARTERS);
  }

  @Override
  @Nullable
  public PsiElement getNextNWeeks() {
    return findChildByType(NEXT_N_WEEKS);
  }

  @Override
  @Nullable
  public PsiElement getNextNYears() {
    return findChildByType(NEXT_N_YEARS);
  }

  @Override
  @Nullable
  public PsiElement getNextQuarter() {
    return findChildByType(NEXT_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getNextWeek() {
    return findChildByType(NEXT_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getNextYear() {
    return findChildByType(NEXT_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getNumber() {
    // The NUMBER child is returned as a PSI element, not as a parsed numeric value. Reading the
    // number means taking the element's text.
    return findChildByType(NUMBER);
  }

  @Override
  @Nullable
  public PsiElement getOffset() {
    return findChildByType(OFFSET);
  }

  @Override
  @Nullable
  public PsiElement getOninstall() {
    return findChildByType(ONINSTALL);
  }

  @Override
  @Nullable
  public PsiElement getOrder() {
    return findChildByType(ORDER);
  }

  @Override
  @Nullable
  public PsiElement getPackage() {
    return findChildByType(PACKAGE);
  }

  @Override
  @Nullable
  public PsiElement getPhone() {
    return findChildByType(PHONE);
  }

  @Override
  @Nullable
  public PsiElement getQueue() {
    return findChildByType(QUEUE);
  }

  @Override
  @Nullable
  public PsiElement getReadonly() {
    return findChildByType(READONLY);
  }

  @Override
  @Nullable
  public PsiElement getRequired() {
    return findChildByType(REQUIRED);
  }

  @Override
  @Nullable
  public PsiElement getRetrieve() {
    return findChildByType(RETRIEVE);
  }

  @Override
  @Nullable
  public PsiElement getReturning() {
    return findChildByType(RETURNING);
  }

  @Override
  @Nullable
  public PsiElement getRollback() {
    return findChildByType(ROLLBACK);
  }

  @Override
  @Nullable
  public PsiElement getRollup() {
    return findChildByType(ROLLUP);
  }

  @Override
  @Nullable
  public PsiElement getRows() {
    return findChildByType(ROWS);
  }

  @Override
  @Nullable
  public PsiElement getRunas() {
    return findChildByType(RUNAS);
  }

  @Override
  @Nullable
  public PsiElement getSavepoint() {
    return findChildByType(SAVEPOINT);
  }

  @Override
  @Nullable
  public PsiElement getScope() {
    return findChildByType(SCOPE);
  }

  @Override
  @Nullable
  public PsiElement getSearch() {
    return findChildByType(SEARCH);
  }

  @Override
  @Nullable
  public PsiElement getSet() {
    return findChildByType(SET);
  }

  @Override
  @Nullable
  public PsiElement getSidebar() {
    return findChildByType(SIDEBAR);
  }

  @Override
  @Nullable
  public PsiElement getSnippet() {
    return findChildByType(SNIPPET);
  }

  @Override
  @Nullable
  public PsiElement getSoqlAt() {
    // SOQL_AT and SOQL_REFERENCE are checked as separate token types like every other constant
    // here. A child of one type is never returned by the other getter.
    return findChildByType(SOQL_AT);
  }

  @Override
  @Nullable
  public PsiElement getSoqlReference() {
    // Returns the child of type SOQL_REFERENCE. A null result only means no child of that exact
    // type exists under this node.
    return findChildByType(SOQL_REFERENCE);
  }

  @Override
  @Nullable
  public PsiElement getSort() {
    return findChildByType(SORT);
  }

  @Override
  @Nullable
  public PsiElement getSoslName() {
    return findChildByType(SOSL_NAME);
  }

  @Override
  @Nullable
  public PsiElement getSum() {
    return findChildByType(SUM);
  }

  @Override
  @Nullable
  public PsiElement getSystem() {
    return findChildByType(SYSTEM);
  }

  @Override
  @Nullable
  public PsiElement getTargetLength() {
    return findChildByType(TARGET_LENGTH);
  }

  @Override
  @Nullable
  public PsiElement getTeam() {
    return findChildByType(TEAM);
  }

  @Override
  @Nullable
  public PsiElement getTestsetup() {
    return findChildByType(TESTSETUP);
  }

  @Override
  @Nullable
  public PsiElement getThen() {
    return findChildByType(THEN);
  }

  @Override
  @Nullable
  public PsiElement getThisFiscalQuarter() {
    return findChildByType(THIS_FISCAL_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getThisFiscalYear() {
    return findChildByType(THIS_FISCAL_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getThisMonth() {
    return findChildByType(THIS_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getThisQuarter() {
    return findChildByType(THIS_QUARTER);
  }

  @Override
  @Nullable
  public PsiElement getThisWeek() {
    return findChildByType(THIS_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getThisYear() {
    return findChildByType(THIS_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getToday() {
    return findChildByType(TODAY);
  }

  @Override
  @Nullable
  public PsiElement getTolabel() {
    return findChildByType(TOLABEL);
  }

  @Override
  @Nullable
  public PsiElement getTomorrow() {
    return findChildByType(TOMORROW);
  }

  @Override
  @Nullable
  public PsiElement getTracking() {
    return findChildByType(TRACKING);
  }

  @Override
  @Nullable
  public PsiElement getTrigger() {
    return findChildByType(TRIGGER);
  }

  @Override
  @Nullable
  public PsiElement getTypeof() {
    return findChildByType(TYPEOF);
  }

  @Override
  @Nullable
  public PsiElement getTypex() {
    // TYPEX and TYPEOF are separate types with separate getters. A child of type TYPEOF makes this
    // getter return null.
    return findChildByType(TYPEX);
  }

  @Override
  @Nullable
  public PsiElement getUndelete() {
    return findChildByType(UNDELETE);
  }

  @Override
  @Nullable
  public PsiElement getUpdate() {
    return findChildByType(UPDATE);
  }

  @Override
  @Nullable
  public PsiElement getUpsert() {
    return findChildByType(UPSERT);
  }

  @Override
  @Nullable
  public PsiElement getValue() {
    // Returns only a VALUE child. If the node holds several children of this type, findChildByType
    // yields the first one.
    return findChildByType(VALUE);
  }

  @Override
  @Nullable
  public PsiElement getView() {
    return findChildByType(VIEW);
  }

  @Override
  @Nullable
  public PsiElement getViewstat() {
    return findChildByType(VIEWSTAT);
  }

  @Override
  @Nullable
  public PsiElement getWeekInMonth() {
    // WEEK_IN_MONTH and WEEK_IN_YEAR, like the DAY_IN_ types above, are distinct constants. Each
    // getter returns only a child of its own type.
    return findChildByType(WEEK_IN_MONTH);
  }

  @Override
  @Nullable
  public PsiElement getWeekInYear() {
    return findChildByType(WEEK_IN_YEAR);
  }

  @Override
  @Nullable
  public PsiElement getWhen() {
    return findChildByType(WHEN);
  }

  @Override
  @Nullable
  public PsiElement getYesterday() {
    // The last keyword getter works like the others. Adding a new keyword getter means adding both
    // the constant in the supertype and a matching method here, and this class does not check that
    // the constant exists.
    return findChildByType(YESTERDAY);
  }

}
