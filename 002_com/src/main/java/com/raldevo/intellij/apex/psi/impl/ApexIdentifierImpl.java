/*
 * Wraps one identifier node of the Apex syntax tree as a PSI element and answers questions about
 * its direct children. A visitor reaches the node through accept, which sends Apex-aware visitors
 * to visitIdentifier and every other visitor to the base class. The remaining methods are
 * read-only lookups: two find a child element by its PSI class, and the rest each look for a child
 * token of one fixed element type from ApexTypes. No fields are kept, so the methods share no
 * state beyond the wrapped node and may be called in any order.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

/**
 * Each accessor queries the tree again on every call instead of caching a result, so what it
 * returns follows the current children of the wrapped node. Every getter is nullable, and callers
 * must null-check every result before using it.
 */
public class ApexIdentifierImpl extends ASTWrapperPsiElement implements ApexIdentifier {

  /**
   * The node is handed to ASTWrapperPsiElement, which keeps it. Every lookup below reads the
   * children of this node, so it has to be the identifier node itself; given a parent or a leaf
   * instead, the getters would search the wrong set of children.
   */
  public ApexIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * This is the double-dispatch entry for Apex visitors. The visitor's identifier hook receives
   * this element, which lets the visitor decide how to handle identifiers without making type
   * checks of its own.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitIdentifier(this);
  }

  /**
   * The platform calls this version whatever visitor it holds, and it passes that visitor as a
   * plain PsiElementVisitor. The runtime type check below therefore decides which route the call
   * takes.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The cast happens only after instanceof succeeds, so an unrelated visitor never causes a
    // ClassCastException. An Apex visitor is passed on to the overload above.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      // Any other visitor gets the base-class behaviour, so generic visitors still receive this
      // node even though they know nothing of visitIdentifier.
      super.accept(visitor);
    }
  }

  /**
   * PsiTreeUtil.getChildOfType scans only the direct children, in order, and returns the first
   * that is an instance of ApexCollectionType, or null. A collection type nested inside another
   * child is not found by this method.
   */
  @Override
  @Nullable
  public ApexCollectionType getCollectionType() {
    return PsiTreeUtil.getChildOfType(this, ApexCollectionType.class);
  }

  /**
   * This uses the same direct-children scan as getCollectionType, matching by class. If the node
   * held two primitive-type children, only the first in source order would be returned. It returns
   * null when no direct child is an ApexPrimitiveType.
   */
  @Override
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
  }

  /**
   * The keyword getters from here on all use findChildByType. It compares the element type of each
   * direct child node with one constant and returns the PSI of the first match, or null if none
   * matches. Matching is by element type and not by text, so a child whose text reads "above" but
   * which has some other element type is not returned.
   */
  @Override
  @Nullable
  public PsiElement getAbove() {
    return findChildByType(ABOVE);
  }

  @Override
  @Nullable
  public PsiElement getActivate() {
    return findChildByType(ACTIVATE);
  }

  @Override
  @Nullable
  public PsiElement getAfter() {
    return findChildByType(AFTER);
  }

  /**
   * For example, for a node whose only child is an ALL token, this method returns that token and
   * every other getter in the class returns null, because no other getter asks for ALL.
   */
  @Override
  @Nullable
  public PsiElement getAll() {
    return findChildByType(ALL);
  }

  @Override
  @Nullable
  public PsiElement getAny() {
    return findChildByType(ANY);
  }

  @Override
  @Nullable
  public PsiElement getArray() {
    return findChildByType(ARRAY);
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

  /**
   * This looks only for BEGIN; an END child is reported by getEnd. Nothing here requires the two
   * to appear together or pairs them.
   */
  @Override
  @Nullable
  public PsiElement getBegin() {
    return findChildByType(BEGIN);
  }

  @Override
  @Nullable
  public PsiElement getBelow() {
    return findChildByType(BELOW);
  }

  @Override
  @Nullable
  public PsiElement getCacheable() {
    return findChildByType(CACHEABLE);
  }

  /**
   * The three calendar getters each ask for their own constant, so a CALENDAR_QUARTER child is
   * reported by getCalendarQuarter and not by this method. The fiscal and day-in getters further
   * down follow the same one-constant-each rule.
   */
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
  public PsiElement getCollect() {
    return findChildByType(COLLECT);
  }

  @Override
  @Nullable
  public PsiElement getCommit() {
    return findChildByType(COMMIT);
  }

  @Override
  @Nullable
  public PsiElement getConfigurationeditor() {
    return findChildByType(CONFIGURATIONEDITOR);
  }

  @Override
  @Nullable
  public PsiElement getContinuation() {
    return findChildByType(CONTINUATION);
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

  /**
   * findChildByType does no prefix or text matching, so a child is found here only if its type is
   * COUNT. getCountDistinct asks for its own constant, COUNT_DISTINCT.
   */
  @Override
  @Nullable
  public PsiElement getCount() {
    return findChildByType(COUNT);
  }

  @Override
  @Nullable
  public PsiElement getCountDistinct() {
    return findChildByType(COUNT_DISTINCT);
  }

  @Override
  @Nullable
  public PsiElement getCube() {
    return findChildByType(CUBE);
  }

  @Override
  @Nullable
  public PsiElement getCustom() {
    return findChildByType(CUSTOM);
  }

  @Override
  @Nullable
  public PsiElement getData() {
    return findChildByType(DATA);
  }

  /**
   * This returns the direct child whose type is DATE, if there is one. It says nothing about what
   * the identifier text means; it only reports which token type sits under the node.
   */
  @Override
  @Nullable
  public PsiElement getDate() {
    return findChildByType(DATE);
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

  /**
   * Treat null as meaning the node has no such child. A node with no children at all makes this
   * getter, and every other getter, return null without throwing.
   */
  @Override
  @Nullable
  public PsiElement getDelete() {
    return findChildByType(DELETE);
  }

  @Override
  @Nullable
  public PsiElement getDeprecated() {
    return findChildByType(DEPRECATED);
  }

  @Override
  @Nullable
  public PsiElement getDescription() {
    return findChildByType(DESCRIPTION);
  }

  @Override
  @Nullable
  public PsiElement getDeserializable() {
    return findChildByType(DESERIALIZABLE);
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

  /**
   * Only direct children are checked. If an EXCEPTION token sat inside a nested child element,
   * this method would not return it.
   */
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
  public PsiElement getExport() {
    return findChildByType(EXPORT);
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
  public PsiElement getHighlight() {
    return findChildByType(HIGHLIGHT);
  }

  @Override
  @Nullable
  public PsiElement getHourInDay() {
    return findChildByType(HOUR_IN_DAY);
  }

  /**
   * The five HTTP getters each look up a separate constant. Nothing in this class stops two of
   * them from being present, and each call returns only its own match.
   */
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
  public PsiElement getIconname() {
    return findChildByType(ICONNAME);
  }

  /**
   * ID and IDENT are looked up by separate getters. A node holding only an IDENT child gives null
   * here and a non-null result from getIdent, so code reading the name has to check the right
   * getter, or both.
   */
  @Override
  @Nullable
  public PsiElement getId() {
    return findChildByType(ID);
  }

  /**
   * When the node holds an IDENT child, this returns that child's element, and its getText gives
   * the spelling from the source.
   */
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
  public PsiElement getIsparallel() {
    return findChildByType(ISPARALLEL);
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

  /**
   * getLast looks for LAST alone. LAST_90_DAYS, LAST_MONTH and the other LAST_ names have their
   * own getters below, and none of those asks for LAST.
   */
  @Override
  @Nullable
  public PsiElement getLast() {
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

  /**
   * This returns only the one LAST_N_DAYS token. The class offers no accessor for anything that
   * comes next to it.
   */
  @Override
  @Nullable
  public PsiElement getLastNDays() {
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
  public PsiElement getListview() {
    return findChildByType(LISTVIEW);
  }

  @Override
  @Nullable
  public PsiElement getLoop() {
    return findChildByType(LOOP);
  }

  /**
   * MAP is a token child looked up by element type. getCollectionType instead matches a whole
   * ApexCollectionType element by class, and the two lookups run independently of each other.
   */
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
  public PsiElement getMineAndMyGroups() {
    return findChildByType(MINE_AND_MY_GROUPS);
  }

  @Override
  @Nullable
  public PsiElement getMyTeamTerritory() {
    return findChildByType(MY_TEAM_TERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getMyTerritory() {
    return findChildByType(MY_TERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getNetwork() {
    return findChildByType(NETWORK);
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

  /**
   * This looks for a NUMBER token among the direct children. None of the other getters, including
   * the N_..._AGO ones that follow, asks for NUMBER.
   */
  @Override
  @Nullable
  public PsiElement getNumber() {
    return findChildByType(NUMBER);
  }

  @Override
  @Nullable
  public PsiElement getNDaysAgo() {
    return findChildByType(N_DAYS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNFiscalQuartersAgo() {
    return findChildByType(N_FISCAL_QUARTERS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNFiscalYearsAgo() {
    return findChildByType(N_FISCAL_YEARS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNMonthsAgo() {
    return findChildByType(N_MONTHS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNQuartersAgo() {
    return findChildByType(N_QUARTERS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNWeeksAgo() {
    return findChildByType(N_WEEKS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getNYearsAgo() {
    return findChildByType(N_YEARS_AGO);
  }

  @Override
  @Nullable
  public PsiElement getOf() {
    return findChildByType(OF);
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
  public PsiElement getPricebookid() {
    return findChildByType(PRICEBOOKID);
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
  public PsiElement getRecent() {
    return findChildByType(RECENT);
  }

  @Override
  @Nullable
  public PsiElement getRemoteaction() {
    return findChildByType(REMOTEACTION);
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
  public PsiElement getSeealldata() {
    return findChildByType(SEEALLDATA);
  }

  /**
   * For example, a node with the children [SELECT, IDENT] returns the SELECT leaf here and the
   * IDENT leaf from getIdent. Each getter takes the first child of its own type, so the order of
   * the children matters only when a type repeats.
   */
  @Override
  @Nullable
  public PsiElement getSelect() {
    return findChildByType(SELECT);
  }

  @Override
  @Nullable
  public PsiElement getSerializable() {
    return findChildByType(SERIALIZABLE);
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
  public PsiElement getStandard() {
    return findChildByType(STANDARD);
  }

  @Override
  @Nullable
  public PsiElement getStat() {
    return findChildByType(STAT);
  }

  @Override
  @Nullable
  public PsiElement getSum() {
    return findChildByType(SUM);
  }

  /**
   * SYSTEM_MODE and USER_MODE are looked up by separate getters. If both appear, both return
   * non-null, because nothing here chooses between them.
   */
  @Override
  @Nullable
  public PsiElement getSystemMode() {
    return findChildByType(SYSTEM_MODE);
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
  public PsiElement getTime() {
    return findChildByType(TIME);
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

  /**
   * This matches the TYPEX constant exactly as named. findChildByType returns the PSI element of
   * that child node.
   */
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
  public PsiElement getUpsert() {
    return findChildByType(UPSERT);
  }

  @Override
  @Nullable
  public PsiElement getUserMode() {
    return findChildByType(USER_MODE);
  }

  /**
   * The result is a child token whose type is VALUE, not a computed value. It is a PsiElement
   * whose text and range come from the source.
   */
  @Override
  @Nullable
  public PsiElement getValue() {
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

  /**
   * This looks only for the VOID type. It does not consult getPrimitiveType, and the two lookups
   * run separately.
   */
  @Override
  @Nullable
  public PsiElement getVoid() {
    return findChildByType(VOID);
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
  public PsiElement getWith() {
    return findChildByType(WITH);
  }

  /**
   * Like the other keyword lookups, each call makes a fresh pass over the direct children. Code
   * that tests many getters on one node therefore scans those children once per getter.
   */
  @Override
  @Nullable
  public PsiElement getYesterday() {
    return findChildByType(YESTERDAY);
  }

}
