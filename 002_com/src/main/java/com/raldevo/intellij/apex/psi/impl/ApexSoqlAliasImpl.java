/*
 * PSI element for a SOQL alias node in the Apex parse tree: it wraps one AST node and reports
 * which of its direct children is present. The children can be a collection type, a primitive
 * type, or one of the many keyword and identifier tokens named by the ApexTypes constants. Each
 * getter searches the wrapped node's children afresh on every call and returns null when that kind
 * of child is absent, so the class holds no state of its own. The two accept overloads let
 * visitors reach this node either through the Apex-specific callback or through the platform's
 * generic visitor path.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import static com.raldevo.intellij.apex.psi.ApexTypes.*;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds no fields to the base wrapper, so the tree node is the only thing that can change what the
 * getters return; after a reparse, a new node and usually a new instance take over.
 */
public class ApexSoqlAliasImpl extends ASTWrapperPsiElement implements ApexSoqlAlias {

  /**
   * The node is kept by the base class and all child lookups go through it; nothing is copied or
   * pre-scanned here, so building an instance costs nothing beyond the base constructor.
   */
  public ApexSoqlAliasImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed half of the double dispatch: an ApexVisitor reaches visitSoqlAlias with this element, so
   * visitor code can handle aliases without an instanceof check of its own.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlAlias(this);
  }

  /**
   * Generic entry point used by tree walkers that only know PsiElementVisitor; the instanceof test
   * sends Apex visitors to the typed overload above, and any other visitor falls through to the
   * base behaviour, which calls its visitElement, so walkers still see the node.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Matches by PSI class rather than by element type and looks only one level down; a collection
   * type nested inside another child is not found, and if two matching children existed only the
   * first would be returned.
   */
  @Nullable
  public ApexCollectionType getCollectionType() {
    return PsiTreeUtil.getChildOfType(this, ApexCollectionType.class);
  }

  /**
   * Same one-level, first-match lookup as the collection type getter, so callers can test the two
   * results in turn to tell which type form the alias holds; both are null when the alias is a
   * bare token.
   */
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
  }

  /**
   * From here on every getter calls findChildByType with one ApexTypes constant: it compares each
   * direct child's element type with that constant and returns the first match, or null. For
   * example, if the node's only child is an ACTIVATE token, getActivate returns that leaf while
   * getAfter returns null.
   */
  @Nullable
  public PsiElement getActivate() {
    return findChildByType(ACTIVATE);
  }

  @Nullable
  public PsiElement getAfter() {
    return findChildByType(AFTER);
  }

  @Nullable
  public PsiElement getAny() {
    return findChildByType(ANY);
  }

  @Nullable
  public PsiElement getArray() {
    return findChildByType(ARRAY);
  }

  @Nullable
  public PsiElement getAvg() {
    return findChildByType(AVG);
  }

  @Nullable
  public PsiElement getBefore() {
    return findChildByType(BEFORE);
  }

  @Nullable
  public PsiElement getBegin() {
    return findChildByType(BEGIN);
  }

  @Nullable
  public PsiElement getCacheable() {
    return findChildByType(CACHEABLE);
  }

  @Nullable
  public PsiElement getCalendarMonth() {
    return findChildByType(CALENDAR_MONTH);
  }

  @Nullable
  public PsiElement getCalendarQuarter() {
    return findChildByType(CALENDAR_QUARTER);
  }

  @Nullable
  public PsiElement getCalendarYear() {
    return findChildByType(CALENDAR_YEAR);
  }

  @Nullable
  public PsiElement getCallout() {
    return findChildByType(CALLOUT);
  }

  @Nullable
  public PsiElement getCase() {
    return findChildByType(CASE);
  }

  @Nullable
  public PsiElement getCast() {
    return findChildByType(CAST);
  }

  @Nullable
  public PsiElement getCategory() {
    return findChildByType(CATEGORY);
  }

  @Nullable
  public PsiElement getCollect() {
    return findChildByType(COLLECT);
  }

  @Nullable
  public PsiElement getCommit() {
    return findChildByType(COMMIT);
  }

  @Nullable
  public PsiElement getConfigurationeditor() {
    return findChildByType(CONFIGURATIONEDITOR);
  }

  @Nullable
  public PsiElement getContinuation() {
    return findChildByType(CONTINUATION);
  }

  @Nullable
  public PsiElement getConvertcurrency() {
    return findChildByType(CONVERTCURRENCY);
  }

  @Nullable
  public PsiElement getConverttimezone() {
    return findChildByType(CONVERTTIMEZONE);
  }

  /**
   * Finds only a child whose element type is COUNT itself; a COUNT_DISTINCT child is a different
   * type and is reported only by getCountDistinct below.
   */
  @Nullable
  public PsiElement getCount() {
    return findChildByType(COUNT);
  }

  @Nullable
  public PsiElement getCountDistinct() {
    return findChildByType(COUNT_DISTINCT);
  }

  @Nullable
  public PsiElement getCube() {
    return findChildByType(CUBE);
  }

  /**
   * The result is the token's PSI leaf, not a parsed value; callers needing the written text must
   * read it from the returned element.
   */
  @Nullable
  public PsiElement getDate() {
    return findChildByType(DATE);
  }

  @Nullable
  public PsiElement getDayInMonth() {
    return findChildByType(DAY_IN_MONTH);
  }

  @Nullable
  public PsiElement getDayInWeek() {
    return findChildByType(DAY_IN_WEEK);
  }

  @Nullable
  public PsiElement getDayInYear() {
    return findChildByType(DAY_IN_YEAR);
  }

  @Nullable
  public PsiElement getDayOnly() {
    return findChildByType(DAY_ONLY);
  }

  @Nullable
  public PsiElement getDefault() {
    return findChildByType(DEFAULT);
  }

  @Nullable
  public PsiElement getDelete() {
    return findChildByType(DELETE);
  }

  @Nullable
  public PsiElement getDeprecated() {
    return findChildByType(DEPRECATED);
  }

  @Nullable
  public PsiElement getDescription() {
    return findChildByType(DESCRIPTION);
  }

  @Nullable
  public PsiElement getDeserializable() {
    return findChildByType(DESERIALIZABLE);
  }

  @Nullable
  public PsiElement getDistance() {
    return findChildByType(DISTANCE);
  }

  /**
   * Each getter walks the children again on every call, so code that tries many of these in
   * sequence repeats the scan once per getter; collecting the child once and checking its element
   * type avoids that.
   */
  @Nullable
  public PsiElement getException() {
    return findChildByType(EXCEPTION);
  }

  @Nullable
  public PsiElement getExport() {
    return findChildByType(EXPORT);
  }

  @Nullable
  public PsiElement getFiscalMonth() {
    return findChildByType(FISCAL_MONTH);
  }

  @Nullable
  public PsiElement getFiscalQuarter() {
    return findChildByType(FISCAL_QUARTER);
  }

  @Nullable
  public PsiElement getFiscalYear() {
    return findChildByType(FISCAL_YEAR);
  }

  @Nullable
  public PsiElement getFloat() {
    return findChildByType(FLOAT);
  }

  @Nullable
  public PsiElement getFormat() {
    return findChildByType(FORMAT);
  }

  @Nullable
  public PsiElement getGeolocation() {
    return findChildByType(GEOLOCATION);
  }

  @Nullable
  public PsiElement getGet() {
    return findChildByType(GET);
  }

  @Nullable
  public PsiElement getGrouping() {
    return findChildByType(GROUPING);
  }

  @Nullable
  public PsiElement getHourInDay() {
    return findChildByType(HOUR_IN_DAY);
  }

  @Nullable
  public PsiElement getHttpdelete() {
    return findChildByType(HTTPDELETE);
  }

  @Nullable
  public PsiElement getHttpget() {
    return findChildByType(HTTPGET);
  }

  @Nullable
  public PsiElement getHttppatch() {
    return findChildByType(HTTPPATCH);
  }

  @Nullable
  public PsiElement getHttppost() {
    return findChildByType(HTTPPOST);
  }

  @Nullable
  public PsiElement getHttpput() {
    return findChildByType(HTTPPUT);
  }

  @Nullable
  public PsiElement getIconname() {
    return findChildByType(ICONNAME);
  }

  /**
   * ID and IDENT are separate constants and are looked up independently; a child of one type never
   * satisfies the other getter.
   */
  @Nullable
  public PsiElement getId() {
    return findChildByType(ID);
  }

  /**
   * Returns the first IDENT child only; if the node held more than one, later ones are reachable
   * only by walking the children directly.
   */
  @Nullable
  public PsiElement getIdent() {
    return findChildByType(IDENT);
  }

  @Nullable
  public PsiElement getInsert() {
    return findChildByType(INSERT);
  }

  @Nullable
  public PsiElement getIsparallel() {
    return findChildByType(ISPARALLEL);
  }

  @Nullable
  public PsiElement getJoin() {
    return findChildByType(JOIN);
  }

  @Nullable
  public PsiElement getLabel() {
    return findChildByType(LABEL);
  }

  @Nullable
  public PsiElement getLast90Days() {
    return findChildByType(LAST_90_DAYS);
  }

  @Nullable
  public PsiElement getLastFiscalQuarter() {
    return findChildByType(LAST_FISCAL_QUARTER);
  }

  @Nullable
  public PsiElement getLastFiscalYear() {
    return findChildByType(LAST_FISCAL_YEAR);
  }

  @Nullable
  public PsiElement getLastMonth() {
    return findChildByType(LAST_MONTH);
  }

  /**
   * Only the keyword token is looked up here; any number or other element that sits beside it in
   * the same node is not returned by this getter and has to be fetched separately, for example
   * through getNumber.
   */
  @Nullable
  public PsiElement getLastNDays() {
    return findChildByType(LAST_N_DAYS);
  }

  @Nullable
  public PsiElement getLastNFiscalQuarters() {
    return findChildByType(LAST_N_FISCAL_QUARTERS);
  }

  @Nullable
  public PsiElement getLastNFiscalYears() {
    return findChildByType(LAST_N_FISCAL_YEARS);
  }

  @Nullable
  public PsiElement getLastNMonths() {
    return findChildByType(LAST_N_MONTHS);
  }

  @Nullable
  public PsiElement getLastNQuarters() {
    return findChildByType(LAST_N_QUARTERS);
  }

  @Nullable
  public PsiElement getLastNWeeks() {
    return findChildByType(LAST_N_WEEKS);
  }

  @Nullable
  public PsiElement getLastNYears() {
    return findChildByType(LAST_N_YEARS);
  }

  @Nullable
  public PsiElement getLastQuarter() {
    return findChildByType(LAST_QUARTER);
  }

  @Nullable
  public PsiElement getLastWeek() {
    return findChildByType(LAST_WEEK);
  }

  @Nullable
  public PsiElement getLastYear() {
    return findChildByType(LAST_YEAR);
  }

  @Nullable
  public PsiElement getList() {
    return findChildByType(LIST);
  }

  @Nullable
  public PsiElement getLoop() {
    return findChildByType(LOOP);
  }

  @Nullable
  public PsiElement getMap() {
    return findChildByType(MAP);
  }

  @Nullable
  public PsiElement getMax() {
    return findChildByType(MAX);
  }

  @Nullable
  public PsiElement getMerge() {
    return findChildByType(MERGE);
  }

  @Nullable
  public PsiElement getMin() {
    return findChildByType(MIN);
  }

  @Nullable
  public PsiElement getNext90Days() {
    return findChildByType(NEXT_90_DAYS);
  }

  @Nullable
  public PsiElement getNextFiscalQuarter() {
    return findChildByType(NEXT_FISCAL_QUARTER);
  }

  @Nullable
  public PsiElement getNextFiscalYear() {
    return findChildByType(NEXT_FISCAL_YEAR);
  }

  @Nullable
  public PsiElement getNextMonth() {
    return findChildByType(NEXT_MONTH);
  }

  @Nullable
  public PsiElement getNextNDays() {
    return findChildByType(NEXT_N_DAYS);
  }

  @Nullable
  public PsiElement getNextNFiscalQuarters() {
    return findChildByType(NEXT_N_FISCAL_QUARTERS);
  }

  @Nullable
  public PsiElement getNextNFiscalYears() {
    return findChildByType(NEXT_N_FISCAL_YEARS);
  }

  @Nullable
  public PsiElement getNextNMonths() {
    return findChildByType(NEXT_N_MONTHS);
  }

  @Nullable
  public PsiElement getNextNQuarters() {
    return findChildByType(NEXT_N_QUARTERS);
  }

  @Nullable
  public PsiElement getNextNWeeks() {
    return findChildByType(NEXT_N_WEEKS);
  }

  @Nullable
  public PsiElement getNextNYears() {
    return findChildByType(NEXT_N_YEARS);
  }

  @Nullable
  public PsiElement getNextQuarter() {
    return findChildByType(NEXT_QUARTER);
  }

  @Nullable
  public PsiElement getNextWeek() {
    return findChildByType(NEXT_WEEK);
  }

  @Nullable
  public PsiElement getNextYear() {
    return findChildByType(NEXT_YEAR);
  }

  /**
   * Gives back the NUMBER token as a PSI element without converting it; turning its text into a
   * numeric value, and handling text that does not fit, is left to the caller.
   */
  @Nullable
  public PsiElement getNumber() {
    return findChildByType(NUMBER);
  }

  /**
   * Same first-match, direct-child lookup as the other keyword getters; absence yields null rather
   * than an exception, so callers must null-check before using the element.
   */
  @Nullable
  public PsiElement getNDaysAgo() {
    return findChildByType(N_DAYS_AGO);
  }

  @Nullable
  public PsiElement getNFiscalQuartersAgo() {
    return findChildByType(N_FISCAL_QUARTERS_AGO);
  }

  @Nullable
  public PsiElement getNFiscalYearsAgo() {
    return findChildByType(N_FISCAL_YEARS_AGO);
  }

  @Nullable
  public PsiElement getNMonthsAgo() {
    return findChildByType(N_MONTHS_AGO);
  }

  @Nullable
  public PsiElement getNQuartersAgo() {
    return findChildByType(N_QUARTERS_AGO);
  }

  @Nullable
  public PsiElement getNWeeksAgo() {
    return findChildByType(N_WEEKS_AGO);
  }

  @Nullable
  public PsiElement getNYearsAgo() {
    return findChildByType(N_YEARS_AGO);
  }

  @Nullable
  public PsiElement getOf() {
    return findChildByType(OF);
  }

  @Nullable
  public PsiElement getOninstall() {
    return findChildByType(ONINSTALL);
  }

  @Nullable
  public PsiElement getPackage() {
    return findChildByType(PACKAGE);
  }

  @Nullable
  public PsiElement getPhone() {
    return findChildByType(PHONE);
  }

  @Nullable
  public PsiElement getReadonly() {
    return findChildByType(READONLY);
  }

  @Nullable
  public PsiElement getRemoteaction() {
    return findChildByType(REMOTEACTION);
  }

  @Nullable
  public PsiElement getRequired() {
    return findChildByType(REQUIRED);
  }

  @Nullable
  public PsiElement getRetrieve() {
    return findChildByType(RETRIEVE);
  }

  @Nullable
  public PsiElement getRollback() {
    return findChildByType(ROLLBACK);
  }

  @Nullable
  public PsiElement getSavepoint() {
    return findChildByType(SAVEPOINT);
  }

  @Nullable
  public PsiElement getSearch() {
    return findChildByType(SEARCH);
  }

  @Nullable
  public PsiElement getSeealldata() {
    return findChildByType(SEEALLDATA);
  }

  /**
   * Finding a SELECT token here says only that such a token is a direct child of this node; it
   * does not locate any query or clause, which would sit elsewhere in the tree.
   */
  @Nullable
  public PsiElement getSelect() {
    return findChildByType(SELECT);
  }

  @Nullable
  public PsiElement getSerializable() {
    return findChildByType(SERIALIZABLE);
  }

  @Nullable
  public PsiElement getSet() {
    return findChildByType(SET);
  }

  @Nullable
  public PsiElement getSort() {
    return findChildByType(SORT);
  }

  @Nullable
  public PsiElement getStat() {
    return findChildByType(STAT);
  }

  @Nullable
  public PsiElement getSum() {
    return findChildByType(SUM);
  }

  @Nullable
  public PsiElement getTeam() {
    return findChildByType(TEAM);
  }

  @Nullable
  public PsiElement getTestsetup() {
    return findChildByType(TESTSETUP);
  }

  @Nullable
  public PsiElement getThisFiscalQuarter() {
    return findChildByType(THIS_FISCAL_QUARTER);
  }

  @Nullable
  public PsiElement getThisFiscalYear() {
    return findChildByType(THIS_FISCAL_YEAR);
  }

  @Nullable
  public PsiElement getThisMonth() {
    return findChildByType(THIS_MONTH);
  }

  @Nullable
  public PsiElement getThisQuarter() {
    return findChildByType(THIS_QUARTER);
  }

  @Nullable
  public PsiElement getThisWeek() {
    return findChildByType(THIS_WEEK);
  }

  @Nullable
  public PsiElement getThisYear() {
    return findChildByType(THIS_YEAR);
  }

  @Nullable
  public PsiElement getToday() {
    return findChildByType(TODAY);
  }

  @Nullable
  public PsiElement getTolabel() {
    return findChildByType(TOLABEL);
  }

  @Nullable
  public PsiElement getTomorrow() {
    return findChildByType(TOMORROW);
  }

  @Nullable
  public PsiElement getTrigger() {
    return findChildByType(TRIGGER);
  }

  /**
   * The constant name is used exactly as declared in ApexTypes; this getter follows the same
   * direct-child rule as its neighbours.
   */
  @Nullable
  public PsiElement getTypex() {
    return findChildByType(TYPEX);
  }

  @Nullable
  public PsiElement getUndelete() {
    return findChildByType(UNDELETE);
  }

  @Nullable
  public PsiElement getUpsert() {
    return findChildByType(UPSERT);
  }

  /**
   * Like every getter in this class, it is annotated Nullable and returns null both when the token
   * is absent and when the node has no children at all.
   */
  @Nullable
  public PsiElement getValue() {
    return findChildByType(VALUE);
  }

  @Nullable
  public PsiElement getVoid() {
    return findChildByType(VOID);
  }

  @Nullable
  public PsiElement getWeekInMonth() {
    return findChildByType(WEEK_IN_MONTH);
  }

  @Nullable
  public PsiElement getWeekInYear() {
    return findChildByType(WEEK_IN_YEAR);
  }

  @Nullable
  public PsiElement getYesterday() {
    // Last of the keyword getters; adding support for another token kind means adding another
    // getter of this same shape using the matching ApexTypes constant.
    return findChildByType(YESTERDAY);
  }

}
