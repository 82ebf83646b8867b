/*
 * Wraps a parsed SOQL alias node from the Apex syntax tree as a PSI element and exposes what it
 * contains. Visitors reach it through accept, which routes Apex visitors to visitSoqlAlias and
 * hands every other visitor to the inherited behaviour. The two typed getters search direct child
 * PSI elements by class, and the many keyword getters search direct child AST nodes by element
 * type from ApexTypes, so each getter returns null when the alias lacks that child. No lookup
 * caches anything: each one reads the wrapped node on every call, so results follow edits to the
 * tree.
 */
package com.raldevo.intellij.psi.impl;

import static com.raldevo.intellij.psi.ApexTypes.*;

import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree structure, text and navigation all come from ASTWrapperPsiElement; this class adds only
 * child lookups and visitor dispatch. The keyword getters return plain PsiElement because
 * findChildByType yields the raw child element for an element type.
 */
public class ApexSoqlAliasImpl extends ASTWrapperPsiElement implements ApexSoqlAlias {

  /**
   * The node is passed to the superclass without any check of its element type, so whatever builds
   * this wrapper must hand it a node typed as a SOQL alias, or every getter searches the wrong
   * children.
   */
  public ApexSoqlAliasImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test gives double dispatch: an ApexVisitor gets the typed visitSoqlAlias
    // callback, while any other PsiElementVisitor falls back to super.accept, which calls
    // visitElement, so tree-wide visitors still see this node. Without the else branch, non-Apex
    // visitors would pass over the alias silently.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlAlias(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexCollectionType getCollectionType() {
    // findChildByClass scans direct children only and returns the first ApexCollectionType it
    // meets; one nested deeper, inside another element, is not found and the result is null.
    return findChildByClass(ApexCollectionType.class);
  }

  @Override
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    // Uses the same one-level search as getCollectionType. Each getter answers on its own, so a
    // caller that cares about both kinds has to test both rather than assume one excludes the
    // other.
    return findChildByClass(ApexPrimitiveType.class);
  }

  @Override
  @Nullable
  public PsiElement getAfter() {
    // findChildByType compares the element type of each direct child with AFTER and returns the
    // first match or null. The result is the child element itself, so getText on it gives the
    // source spelling exactly as written, letter case included.
    return findChildByType(AFTER);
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
    // A child typed CALENDAR_MONTH makes this getter non-null. No single getter reports which
    // keyword is present, so a caller that needs to know probes these getters one after another
    // until one is non-null.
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
    // COUNT and COUNT_DISTINCT are separate element types, so an alias whose child is typed
    // COUNT_DISTINCT gives null here and a non-null result from getCountDistinct.
    return findChildByType(COUNT);
  }

  @Override
  @Nullable
  public PsiElement getCountDistinct() {
    return findChildByType(COUNT_DISTINCT);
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
  public PsiElement getDelete() {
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
  public PsiElement getException() {
    // Every getter repeats the scan of the children, so probing many getters walks the child list
    // once per call; keep a result in a local when it is used more than once.
    return findChildByType(EXCEPTION);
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
    return findChildByType(GET);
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
    // ID and IDENT are distinct element types that match independently: getIdent returns null for
    // a child typed ID, and getId returns null for a child typed IDENT.
    return findChildByType(ID);
  }

  @Override
  @Nullable
  public PsiElement getIdent() {
    return findChildByType(IDENT);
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
    // Only the LAST_N_DAYS child is returned here; a NUMBER child, when the alias has one, comes
    // from getNumber instead, so this getter alone never supplies a count.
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
  public PsiElement getNext90Days() {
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
    // The result is the NUMBER token, not a parsed value; a caller reads getText() and converts
    // the text itself.
    return findChildByType(NUMBER);
  }

  @Override
  @Nullable
  public PsiElement getOninstall() {
    return findChildByType(ONINSTALL);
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
  public PsiElement getRollback() {
    return findChildByType(ROLLBACK);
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
  public PsiElement getSort() {
    return findChildByType(SORT);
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
  public PsiElement getTestsetup() {
    return findChildByType(TESTSETUP);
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
  public PsiElement getTrigger() {
    return findChildByType(TRIGGER);
  }

  @Override
  @Nullable
  public PsiElement getTypex() {
    // Matches TYPEX exactly; like every keyword getter here, it returns the first such direct
    // child and ignores any later duplicate of the same type.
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
    return findChildByType(VALUE);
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
  public PsiElement getYesterday() {
    // This is the last keyword getter. A new keyword child needs its own element type in ApexTypes
    // and a getter declared in ApexSoqlAlias and written here the same way, or it can be reached
    // only through the generic child methods.
    return findChildByType(YESTERDAY);
  }

}
