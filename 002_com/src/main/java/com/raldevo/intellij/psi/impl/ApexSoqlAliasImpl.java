/*
 * A SOQL alias node in the Apex PSI tree: it wraps an AST node, routes visitors to a typed
 * callback, and exposes each child it may hold through its own getter. Two getters look up child
 * PSI elements by class, a collection type and a primitive type. Every other getter looks for a
 * direct child token of one ApexTypes element type and returns null when there is none. The long
 * list of token getters shows that an alias node can hold any of many keyword tokens, from DML and
 * trigger words to SOQL date literals and aggregate functions. The class keeps no state, so calls
 * may come in any order.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlAliasImpl extends ASTWrapperPsiElement implements ApexSoqlAlias {

  /**
   * The node must be the alias node itself; ASTWrapperPsiElement keeps it and serves text,
   * children and ranges from it.
   */
  public ApexSoqlAliasImpl(ASTNode node) {
    super(node);
  }

  /**
   * Typed entry point that calls visitSoqlAlias, so ApexVisitor subclasses handle aliases without
   * instanceof checks of their own.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlAlias(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only ApexVisitor instances reach visitSoqlAlias; any other visitor falls back to
    // super.accept and gets the generic element callback. Without this check an Apex visitor would
    // see just that generic callback.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexCollectionType getCollectionType() {
    // PsiTreeUtil.getChildOfType checks direct children only and returns the first of that class,
    // or null; a collection type nested deeper is not found here.
    return PsiTreeUtil.getChildOfType(this, ApexCollectionType.class);
  }

  @Override
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    // Same direct-children rule as getCollectionType, applied to a primitive type child.
    return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
  }

  @Override
  @Nullable
  public PsiElement getActivate() {
    // findChildByType scans the direct AST children for the first node whose element type is
    // ApexTypes.ACTIVATE and returns its PSI element, or null. Every token getter below works the
    // same way with its own type.
    return findChildByType(ApexTypes.ACTIVATE);
  }

  @Override
  @Nullable
  public PsiElement getAfter() {
    // Nothing is cached, so each call rescans the children and reflects the tree as it stands
    // after edits.
    return findChildByType(ApexTypes.AFTER);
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

  @Override
  @Nullable
  public PsiElement getAuraenabled() {
    return findChildByType(ApexTypes.AURAENABLED);
  }

  /**
   * Aggregate tokens such as AVG, COUNT, MAX, MIN and SUM each have their own getter. If the
   * node's only token is of type SUM, getSum returns it and all the others return null.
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

  /**
   * The calendar and fiscal date-function tokens are separate element types, so a CALENDAR_MONTH
   * child is not found by getFiscalMonth.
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
   * Matches only the CONVERTCURRENCY token type; related tokens such as CONVERTTIMEZONE have their
   * own getters.
   */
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
   * COUNT_DISTINCT is its own element type, so an alias holding it makes getCount return null and
   * this getter return the token.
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

  /**
   * Looks only for a DATE token among direct children; date literals like TODAY or LAST_WEEK are
   * matched by their own getters.
   */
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
  public PsiElement getDelete() {
    return findChildByType(ApexTypes.DELETE);
  }

  @Override
  @Nullable
  public PsiElement getDescription() {
    return findChildByType(ApexTypes.DESCRIPTION);
  }

  @Override
  @Nullable
  public PsiElement getDistance() {
    return findChildByType(ApexTypes.DISTANCE);
  }

  /**
   * Returns the EXCEPTION token as a PsiElement, or null; it throws nothing.
   */
  @Override
  @Nullable
  public PsiElement getException() {
    return findChildByType(ApexTypes.EXCEPTION);
  }

  @Override
  @Nullable
  public PsiElement getExport() {
    return findChildByType(ApexTypes.EXPORT);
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
  public PsiElement getFuture() {
    return findChildByType(ApexTypes.FUTURE);
  }

  /**
   * Like every getter here, a missing GEOLOCATION child yields null rather than an error, so
   * callers must check before use.
   */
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
  public PsiElement getGrouping() {
    return findChildByType(ApexTypes.GROUPING);
  }

  @Override
  @Nullable
  public PsiElement getHourInDay() {
    return findChildByType(ApexTypes.HOUR_IN_DAY);
  }

  /**
   * The five HTTP method tokens are five distinct types; at most one getter returns non-null when
   * the node holds a single such token.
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

  /**
   * ID and IDENT are distinct element types, and each getter matches only its own, so a check for
   * a plain name must not treat one as the other.
   */
  @Override
  @Nullable
  public PsiElement getId() {
    return findChildByType(ApexTypes.ID);
  }

  /**
   * Returns the first IDENT child only; if there were more than one, later ones would need
   * getChildren.
   */
  @Override
  @Nullable
  public PsiElement getIdent() {
    return findChildByType(ApexTypes.IDENT);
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
  public PsiElement getIstest() {
    return findChildByType(ApexTypes.ISTEST);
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

  /**
   * Relative date literals with fixed spans, such as LAST_90_DAYS, are single tokens, so the whole
   * literal is matched as one child.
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
   * The parameterised literals such as LAST_N_DAYS are matched as keyword tokens alone; any number
   * with them is not part of this lookup.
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

  /**
   * LIST, MAP and SET here are bare keyword tokens, while getCollectionType returns a composite
   * child element; a node may yield one and not the other.
   */
  @Override
  @Nullable
  public PsiElement getList() {
    return findChildByType(ApexTypes.LIST);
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

  /**
   * Matches the NUMBER element type as a token; it does not parse or check a numeric value.
   */
  @Override
  @Nullable
  public PsiElement getNumber() {
    return findChildByType(ApexTypes.NUMBER);
  }

  @Override
  @Nullable
  public PsiElement getOf() {
    return findChildByType(ApexTypes.OF);
  }

  @Override
  @Nullable
  public PsiElement getOninstall() {
    return findChildByType(ApexTypes.ONINSTALL);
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
  public PsiElement getReadonly() {
    return findChildByType(ApexTypes.READONLY);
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
  public PsiElement getRollback() {
    return findChildByType(ApexTypes.ROLLBACK);
  }

  @Override
  @Nullable
  public PsiElement getRunas() {
    return findChildByType(ApexTypes.RUNAS);
  }

  @Override
  @Nullable
  public PsiElement getSavepoint() {
    return findChildByType(ApexTypes.SAVEPOINT);
  }

  @Override
  @Nullable
  public PsiElement getSearch() {
    return findChildByType(ApexTypes.SEARCH);
  }

  /**
   * Finds a SELECT token inside the alias node only, not the SELECT of the enclosing query.
   */
  @Override
  @Nullable
  public PsiElement getSelect() {
    return findChildByType(ApexTypes.SELECT);
  }

  @Override
  @Nullable
  public PsiElement getSet() {
    return findChildByType(ApexTypes.SET);
  }

  @Override
  @Nullable
  public PsiElement getSort() {
    return findChildByType(ApexTypes.SORT);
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

  @Override
  @Nullable
  public PsiElement getSystem() {
    return findChildByType(ApexTypes.SYSTEM);
  }

  @Override
  @Nullable
  public PsiElement getTeam() {
    return findChildByType(ApexTypes.TEAM);
  }

  /**
   * Annotation-like words such as TESTSETUP, ISTEST and READONLY are matched as tokens here like
   * any other keyword.
   */
  @Override
  @Nullable
  public PsiElement getTestsetup() {
    return findChildByType(ApexTypes.TESTSETUP);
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

  /**
   * TODAY, TOMORROW and YESTERDAY each have their own type and getter, so at most one of the three
   * is found per token.
   */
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
  public PsiElement getTrigger() {
    return findChildByType(ApexTypes.TRIGGER);
  }

  /**
   * Looks up the TYPEX element type under that name as it stands.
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
  public PsiElement getUpdate() {
    return findChildByType(ApexTypes.UPDATE);
  }

  @Override
  @Nullable
  public PsiElement getUpsert() {
    return findChildByType(ApexTypes.UPSERT);
  }

  /**
   * Returns the VALUE token child, not a computed value; the alias text itself comes from getText.
   */
  @Override
  @Nullable
  public PsiElement getValue() {
    return findChildByType(ApexTypes.VALUE);
  }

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
  public PsiElement getYesterday() {
    // Last token getter; any new token type allowed in an alias needs its own getter added in the
    // same pattern.
    return findChildByType(ApexTypes.YESTERDAY);
  }

}
