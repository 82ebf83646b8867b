/*
 * PSI element for an Apex sObject identifier node, whose direct children are looked up by token
 * type. A visitor that implements ApexVisitor is routed to visitSobjectIdentifier; any other
 * visitor takes the inherited path through ApexSobjectIdentifierMixin. Each getter asks the
 * wrapped node for its first direct child of one token type from ApexTypes and returns that child,
 * or null when none has that type. The getters share no state beyond the wrapped node and may be
 * called in any order, so a caller that needs the token tests them one by one.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSobjectIdentifierImpl extends ApexSobjectIdentifierMixin implements ApexSobjectIdentifier {

  public ApexSobjectIdentifierImpl(ASTNode node) {
    // The base class keeps the node, and every getter reads it at call time. Nothing is copied or
    // cached here, so each result reflects the tree under that node as it stands when the getter
    // runs.
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: an ApexVisitor receives this element through its own hook. Any other
    // PsiElementVisitor goes to the inherited accept, so generic walkers that know nothing of
    // ApexVisitor still reach the element.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSobjectIdentifier(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getAfter() {
    // Every getter below follows this pattern. findChildByType looks only at direct children and
    // returns the first one of the given type as a PsiElement. A token nested inside a child
    // element is not found.
    return findChildByType(AFTER);
  }

  @Override
  @Nullable
  public PsiElement getAll() {
    // Matching is by element type, not by the child's text. Two tokens with the same text but
    // different types are told apart only by which getter returns non-null.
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
    // Callers must treat each result as optional. Under the @Nullable contract a missing child is
    // an ordinary outcome, and the getter returns null rather than failing.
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
    // getBefore and getAfter test different types. For a node whose child is AFTER, getBefore
    // returns null and getAfter returns that child.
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
    // CALENDAR_MONTH, CALENDAR_QUARTER and CALENDAR_YEAR are separate types, and each getter
    // matches exactly one of them. Testing for any of the three therefore takes three calls.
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
    // COUNT and COUNT_DISTINCT are distinct types. A node whose child is COUNT_DISTINCT returns
    // null here and the child from getCountDistinct below.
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
    // getDelete matches DELETE only. UNDELETE and HTTPDELETE have their own getters, so a node
    // holding HTTPDELETE returns null here.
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
    // The doubled name comes from putting the get prefix on the GET constant. It is still a plain
    // lookup of one child type and does not match any of the HTTP-prefixed types.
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
    // HTTPDELETE, HTTPGET, HTTPPATCH, HTTPPOST and HTTPPUT each have a getter of their own. A
    // caller that wants any of the five must check each one.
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
    // ID and IDENT are different types. A node whose child is IDENT returns null from getId and
    // that child from getIdent.
    return findChildByType(ID);
  }

  @Override
  @Nullable
  public PsiElement getIdent() {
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
    // getLast matches only LAST. A node whose child is LAST_90_DAYS or LAST_N_DAYS returns null
    // here and non-null from the matching getter below.
    return findChildByType(LAST);
  }

  @Override
  @Nullable
  public PsiElement getLast90Days() {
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
    // The N-variants are types separate from their fixed forms. For example, a LAST_N_MONTHS child
    // is not returned by getLastMonth, and LAST_MONTH is not returned by getLastNMonths.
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
    // getLastYear and getLastFiscalYear differ in the same way: a LAST_FISCAL_YEAR child yields
    // null from getLastYear.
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
    // getList, getMap and getSet return the LIST, MAP and SET token children themselves, not any
    // larger element around them.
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
  public PsiElement getNext90Days() {
    // The NEXT_ getters pair one for one with the LAST_ getters above, for example getNextNWeeks
    // with getLastNWeeks. The same rule holds: a type is never returned by another type's getter.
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
    // getSoqlAt, getSoqlReference and getSoslName return the child element itself. Its text is
    // read from the returned PsiElement, not from this node.
    return findChildByType(SOQL_AT);
  }

  @Override
  @Nullable
  public PsiElement getSoqlReference() {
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
    // The THIS_, LAST_ and NEXT_ families, along with TODAY, TOMORROW and YESTERDAY, map to one
    // type per getter. No single lookup covers a whole family.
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
    // getTypeof and getTypex test the separate types TYPEOF and TYPEX. A non-null result from one
    // says nothing about the other.
    return findChildByType(TYPEOF);
  }

  @Override
  @Nullable
  public PsiElement getTypex() {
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
    // Like every getter here, this returns the child token element for VALUE rather than any
    // parsed value it might carry.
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
    // Each call walks the direct children again, so checking many getters in turn scans the child
    // list once per call. The alphabetical order of the getters has no effect at run time.
    return findChildByType(YESTERDAY);
  }

}
