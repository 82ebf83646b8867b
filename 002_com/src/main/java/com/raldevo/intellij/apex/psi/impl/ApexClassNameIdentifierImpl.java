/*
 * Wraps a parsed class-name node of the Apex syntax tree and exposes its parts to visitors and
 * callers. A visitor reaches the node through the two accept methods, which send Apex visitors to
 * their typed callback and all others to the inherited handling. getPrimitiveType finds a child
 * PSI element by its Java class, while every other getter looks for a child by token type and
 * returns null when that token is absent. No state is kept here, so each getter runs its own
 * lookup on the current children, results follow edits to the tree, and no call order is needed.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * findChildByType and the token constants used below are not declared here and come from the
 * supertypes. This class only adds visitor dispatch and one lookup per child kind.
 */
public class ApexClassNameIdentifierImpl extends ApexClassNameIdentifierMixin implements ApexClassNameIdentifier {

	/**
	 * Binds this element to the given AST node; every lookup below reads that node's children, so
	 * results always reflect the node passed here.
	 */
	public ApexClassNameIdentifierImpl(ASTNode node) {
		super(node);
	}

	/**
	 * Double-dispatch target: hands this element to the visitor's class-name callback, so a
	 * visitor that overrides visitClassNameIdentifier receives the node with its concrete type.
	 */
	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitClassNameIdentifier(this);
	}

	/**
	 * Entry point for generic tree walkers, which hold only a PsiElementVisitor. The instanceof
	 * check lets Apex visitors reach the typed callback, which the inherited path would never
	 * call, and keeps the cast from throwing ClassCastException for visitors of other kinds.
	 */
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor) {
			accept((ApexVisitor) visitor);
		} else {
			// Any visitor that is not an ApexVisitor is handled by the inherited accept,
			// unchanged.
			super.accept(visitor);
		}
	}

	/**
	 * A primitive type is a PSI element with its own interface rather than a single token, so it
	 * is found by class instead of by token type. PsiTreeUtil.getChildOfType checks direct
	 * children only, in order, and returns the first that is an ApexPrimitiveType, or null; a
	 * primitive type nested deeper is not found.
	 */
	@Nullable
	@Override
	public ApexPrimitiveType getPrimitiveType() {
		return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
	}

	/**
	 * From here to the end, each getter has one shape: findChildByType with a single token type,
	 * returning that child or null. None depends on another, and probing several means one
	 * separate lookup per call, since nothing is cached.
	 */
	@Nullable
	public PsiElement getAbove() {
		return findChildByType(ABOVE);
	}

	@Nullable
	public PsiElement getActivate() {
		return findChildByType(ACTIVATE);
	}

	@Nullable
	public PsiElement getAfter() {
		return findChildByType(AFTER);
	}

	@Nullable
	public PsiElement getAll() {
		return findChildByType(ALL);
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
	public PsiElement getBelow() {
		return findChildByType(BELOW);
	}

	@Nullable
	public PsiElement getCacheable() {
		return findChildByType(CACHEABLE);
	}

	/**
	 * Token names with underscores become camel case in getter names, so CALENDAR_MONTH gives
	 * getCalendarMonth; when adding a getter, follow the same rule so it can be found from the
	 * token name.
	 */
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

	/**
	 * Tokens written run-together keep that spelling in the getter, so CONFIGURATIONEDITOR gives
	 * getConfigurationeditor rather than getConfigurationEditor.
	 */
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

	@Nullable
	public PsiElement getCount() {
		return findChildByType(COUNT);
	}

	/**
	 * COUNT and COUNT_DISTINCT are distinct token types, so findChildByType matches exactly one of
	 * them: a COUNT_DISTINCT child is never returned by getCount, nor COUNT by this getter.
	 */
	@Nullable
	public PsiElement getCountDistinct() {
		return findChildByType(COUNT_DISTINCT);
	}

	@Nullable
	public PsiElement getCube() {
		return findChildByType(CUBE);
	}

	@Nullable
	public PsiElement getCustom() {
		return findChildByType(CUSTOM);
	}

	@Nullable
	public PsiElement getData() {
		return findChildByType(DATA);
	}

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
	public PsiElement getDelegated() {
		return findChildByType(DELEGATED);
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

	@Nullable
	public PsiElement getDivision() {
		return findChildByType(DIVISION);
	}

	@Nullable
	public PsiElement getEmail() {
		return findChildByType(EMAIL);
	}

	@Nullable
	public PsiElement getEnd() {
		return findChildByType(END);
	}

	@Nullable
	public PsiElement getEverything() {
		return findChildByType(EVERYTHING);
	}

	@Nullable
	public PsiElement getException() {
		return findChildByType(EXCEPTION);
	}

	@Nullable
	public PsiElement getExcludes() {
		return findChildByType(EXCLUDES);
	}

	@Nullable
	public PsiElement getExport() {
		return findChildByType(EXPORT);
	}

	@Nullable
	public PsiElement getFields() {
		return findChildByType(FIELDS);
	}

	@Nullable
	public PsiElement getFind() {
		return findChildByType(FIND);
	}

	@Nullable
	public PsiElement getFirst() {
		return findChildByType(FIRST);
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

	/**
	 * FLOAT is looked up like any other token; the result is the leaf element itself, not a parsed
	 * number, so callers read its text.
	 */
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

	/**
	 * The naming rule holds even where it doubles the prefix: GET gives getGet, and SET further
	 * down gives getSet.
	 */
	@Nullable
	public PsiElement getGet() {
		return findChildByType(GET);
	}

	@Nullable
	public PsiElement getGroup() {
		return findChildByType(GROUP);
	}

	@Nullable
	public PsiElement getGrouping() {
		return findChildByType(GROUPING);
	}

	@Nullable
	public PsiElement getHighlight() {
		return findChildByType(HIGHLIGHT);
	}

	@Nullable
	public PsiElement getHourInDay() {
		return findChildByType(HOUR_IN_DAY);
	}

	/**
	 * The five HTTP tokens are run-together, giving getHttpdelete, getHttpget, getHttppatch,
	 * getHttppost and getHttpput; each finds only its own token.
	 */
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
	 * ID and IDENT are separate token types, so getId never returns the IDENT child found by
	 * getIdent below.
	 */
	@Nullable
	public PsiElement getId() {
		return findChildByType(ID);
	}

	/**
	 * IDENT sits in the same list as the other tokens; a caller that wants the name's text
	 * whatever token spells it can take this element's own text instead of probing each getter.
	 */
	@Nullable
	public PsiElement getIdent() {
		return findChildByType(IDENT);
	}

	@Nullable
	public PsiElement getIncludes() {
		return findChildByType(INCLUDES);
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
	public PsiElement getLast() {
		return findChildByType(LAST);
	}

	/**
	 * Digits in a token name stay in the getter name: LAST_90_DAYS gives getLast90Days, and
	 * NEXT_90_DAYS gives getNext90Days.
	 */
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
	 * getLastNDays through getLastNYears are seven separate lookups; a caller testing for any of
	 * them must call each one, since no grouped check exists here.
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
	public PsiElement getLimit() {
		return findChildByType(LIMIT);
	}

	@Nullable
	public PsiElement getList() {
		return findChildByType(LIST);
	}

	@Nullable
	public PsiElement getListview() {
		return findChildByType(LISTVIEW);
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
	public PsiElement getMine() {
		return findChildByType(MINE);
	}

	@Nullable
	public PsiElement getMineAndMyGroups() {
		return findChildByType(MINE_AND_MY_GROUPS);
	}

	@Nullable
	public PsiElement getMyTeamTerritory() {
		return findChildByType(MY_TEAM_TERRITORY);
	}

	@Nullable
	public PsiElement getMyTerritory() {
		return findChildByType(MY_TERRITORY);
	}

	@Nullable
	public PsiElement getNetwork() {
		return findChildByType(NETWORK);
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

	/**
	 * The NEXT_N tokens mirror the LAST_N ones with the same seven getters, again with no shared
	 * lookup.
	 */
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
	 * NUMBER, like FLOAT, yields the token leaf and not a numeric value.
	 */
	@Nullable
	public PsiElement getNumber() {
		return findChildByType(NUMBER);
	}

	/**
	 * Getters follow the token names in ASCII order, which puts NUMBER before N_DAYS_AGO because U
	 * sorts before the underscore; keep that order when inserting a getter so duplicates stay easy
	 * to spot.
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
	public PsiElement getOffset() {
		return findChildByType(OFFSET);
	}

	@Nullable
	public PsiElement getOninstall() {
		return findChildByType(ONINSTALL);
	}

	@Nullable
	public PsiElement getOrder() {
		return findChildByType(ORDER);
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
	public PsiElement getPricebookid() {
		return findChildByType(PRICEBOOKID);
	}

	@Nullable
	public PsiElement getQueue() {
		return findChildByType(QUEUE);
	}

	@Nullable
	public PsiElement getReadonly() {
		return findChildByType(READONLY);
	}

	@Nullable
	public PsiElement getRecent() {
		return findChildByType(RECENT);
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
	public PsiElement getReturning() {
		return findChildByType(RETURNING);
	}

	@Nullable
	public PsiElement getRollback() {
		return findChildByType(ROLLBACK);
	}

	@Nullable
	public PsiElement getRollup() {
		return findChildByType(ROLLUP);
	}

	@Nullable
	public PsiElement getRows() {
		return findChildByType(ROWS);
	}

	@Nullable
	public PsiElement getSavepoint() {
		return findChildByType(SAVEPOINT);
	}

	@Nullable
	public PsiElement getScope() {
		return findChildByType(SCOPE);
	}

	@Nullable
	public PsiElement getSearch() {
		return findChildByType(SEARCH);
	}

	@Nullable
	public PsiElement getSeealldata() {
		return findChildByType(SEEALLDATA);
	}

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
	public PsiElement getSidebar() {
		return findChildByType(SIDEBAR);
	}

	@Nullable
	public PsiElement getSnippet() {
		return findChildByType(SNIPPET);
	}

	/**
	 * Prefixed tokens keep every word of their name: SOQL_AT gives getSoqlAt and SOQL_REFERENCE
	 * gives getSoqlReference, each matching only its own type.
	 */
	@Nullable
	public PsiElement getSoqlAt() {
		return findChildByType(SOQL_AT);
	}

	@Nullable
	public PsiElement getSoqlReference() {
		return findChildByType(SOQL_REFERENCE);
	}

	@Nullable
	public PsiElement getSort() {
		return findChildByType(SORT);
	}

	@Nullable
	public PsiElement getSoslName() {
		return findChildByType(SOSL_NAME);
	}

	@Nullable
	public PsiElement getStandard() {
		return findChildByType(STANDARD);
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
	public PsiElement getSystemMode() {
		return findChildByType(SYSTEM_MODE);
	}

	@Nullable
	public PsiElement getTargetLength() {
		return findChildByType(TARGET_LENGTH);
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
	public PsiElement getThen() {
		return findChildByType(THEN);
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
	public PsiElement getTime() {
		return findChildByType(TIME);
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
	public PsiElement getTracking() {
		return findChildByType(TRACKING);
	}

	@Nullable
	public PsiElement getTrigger() {
		return findChildByType(TRIGGER);
	}

	@Nullable
	public PsiElement getTypeof() {
		return findChildByType(TYPEOF);
	}

	/**
	 * TYPEX is looked up under that exact name, so search for TYPEX rather than TYPE when tracing
	 * where this token is produced.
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

	@Nullable
	public PsiElement getUserMode() {
		return findChildByType(USER_MODE);
	}

	/**
	 * Returns the VALUE token child as a PsiElement; it does not compute any value of the name.
	 */
	@Nullable
	public PsiElement getValue() {
		return findChildByType(VALUE);
	}

	@Nullable
	public PsiElement getView() {
		return findChildByType(VIEW);
	}

	@Nullable
	public PsiElement getViewstat() {
		return findChildByType(VIEWSTAT);
	}

	/**
	 * A VOID token child is reached through this getter, not through getPrimitiveType, which
	 * matches by PSI class and not by token type.
	 */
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
	public PsiElement getWhen() {
		return findChildByType(WHEN);
	}

	@Nullable
	public PsiElement getWith() {
		return findChildByType(WITH);
	}

	@Nullable
	public PsiElement getYesterday() {
		return findChildByType(YESTERDAY);
	}

}
