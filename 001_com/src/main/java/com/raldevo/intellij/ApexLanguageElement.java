/*
 * Builds one static registry of Apex, SOQL and SOSL words. Each word is an ApexLanguageElement
 * tied to an IElementType token constant inherited from ApexTypes. The static block builds each
 * element with create, sets its spelling, category, completion flag and completion insert handler
 * through chained setters, then hands it to register. register indexes the element both by token
 * type and by that type's toString name. Callers read the table through the two getInstance
 * overloads or getAll. Java class initialization runs the whole static block before any of these
 * static methods can return.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.completion.AddSpaceInsertHandler;
import com.raldevo.intellij.completion.ContextAwareInsertHandler;
import com.raldevo.intellij.completion.TailTypeInsertHandler;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.TailTypes;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing ApexTypes lets the static block name token constants such as ABSTRACT or SELECT
 * without a qualifier. Instances are only made through create, and equality, hashing and ordering
 * are defined below so elements can sit in sets, maps and sorted lists.
 */
public class ApexLanguageElement implements ApexTypes, Comparable<ApexLanguageElement> {

  /**
   * Identifies language element categories
   * <pre>
   * KEYWORD: tokens reserved by the Apex language
   * CONSTANT: used by SOQL and SOSL and assumed to be system values or literals
   * FUNCTION: used by SOQL and SOSL, assumed to be functions
   * </pre>
   */
  public enum ElementCategory {
    KEYWORD,
    CONSTANT,
    FUNCTION;
  }

  /**
   * Primary index keyed by token type. A LinkedHashMap keeps first-insertion order, which is the
   * order getAll returns.
   */
  private static final Map<IElementType, ApexLanguageElement> BY_ELEMENT_TYPE = new LinkedHashMap<>();
  /**
   * Secondary index keyed by the token type's toString text, so a name string can be turned back
   * into its element. Both maps are filled only by register, so for every key added they hold the
   * same element objects.
   */
  private static final Map<String, ApexLanguageElement> BY_ELEMENT_TYPE_NAME = new LinkedHashMap<>();
  /**
   * One shared handler reused by BREAK and CONTINUE. It must be declared above the static block:
   * static initializers run in textual order, and it would still be null if it came after the
   * block that reads it.
   */
  private static final InsertHandler<LookupElement> SEMICOLON_INSERT_HANDLER = new TailTypeInsertHandler(TailType.SEMICOLON);

  /**
   * Adds the element to both maps under its type and the type's name. On a duplicate key the later
   * element replaces the earlier one, but LinkedHashMap keeps the key's original position. For
   * example, FUTURE is registered first as a bare keyword and later as the annotation "Future".
   * After that, getInstance(FUTURE) returns the annotation entry, which sits where the keyword
   * was.
   */
  private static void register(ApexLanguageElement element) {
    IElementType elementType = element.getElementType();
    BY_ELEMENT_TYPE.put(elementType, element);
    BY_ELEMENT_TYPE_NAME.put(elementType.toString(), element);
  }

  /**
   * Plain map lookup, so a token type that was never registered, or null, gives null rather than
   * an exception.
   */
  public static ApexLanguageElement getInstance(IElementType type) {
    return BY_ELEMENT_TYPE.get(type);
  }

  /**
   * Matches the exact string produced by IElementType.toString, case-sensitive, not the preferred
   * spelling. A text that is not registered gives null.
   */
  public static ApexLanguageElement getInstance(String s) {
    return BY_ELEMENT_TYPE_NAME.get(s);
  }

  /**
   * Returns a fresh ArrayList copied from the map's values in registration order. Callers may sort
   * or change it without touching the registry, but the elements inside are the shared, mutable
   * registry instances.
   */
  public static List<ApexLanguageElement> getAll() {
    Collection<ApexLanguageElement> elements = BY_ELEMENT_TYPE.values();
    return new ArrayList<>(elements);
  }

  /**
   * Only builds the element with default settings. Nothing is indexed until the result is passed
   * to register, so an element made here and never registered is unknown to getInstance and
   * getAll.
   */
  public static ApexLanguageElement create(IElementType elementType) {
    return new ApexLanguageElement(elementType);
  }

  static {
    // EXTERNAL KEYWORDS
    register(create(ABSTRACT).insertHandler(AddSpaceInsertHandler.INSTANCE));
    // Words with no handler call, such as ARRAY just below, keep a null insert handler, so
    // getInsertHandler returns null for them.
    register(create(AFTER).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(ARRAY));
    register(create(BEFORE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(BREAK).insertHandler(SEMICOLON_INSERT_HANDLER));
    register(create(BULK));
    // Keywords that open a block or a parenthesised part use a TailTypeInsertHandler with the
    // matching IntelliJ tail type, instead of just adding a space.
    register(create(CATCH).insertHandler(new TailTypeInsertHandler(TailTypes.CATCH_LPARENTH)));
    // The token constant is APEX_CLASS, so the visible text "class" has to be supplied through
    // preferredForm.
    register(create(APEX_CLASS).preferredForm("class").insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(COMMIT));
    register(create(CONTINUE).insertHandler(SEMICOLON_INSERT_HANDLER));
    register(create(DELETE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(DO).insertHandler(new TailTypeInsertHandler(TailTypes.DO_LBRACE)));
    register(create(ELSE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(ENUM).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(EXTENDS).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(FALSE));
    register(create(FINAL).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(FINALLY).insertHandler(new TailTypeInsertHandler(TailTypes.FINALLY_LBRACE)));
    // FOR, and UPDATE and IN further down, get a ContextAwareInsertHandler that wraps two
    // different handlers, so the text added on completion is not fixed for these words.
    register(create(FOR).insertHandler(new ContextAwareInsertHandler(new TailTypeInsertHandler(TailTypes.FOR_LPARENTH), AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP)));
    // Overwritten by the FUTURE annotation entry registered later in this block; the settings
    // given here do not survive in the maps.
    register(create(FUTURE));
    register(create(GET));
    register(create(GLOBAL).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(IF).insertHandler(new TailTypeInsertHandler(TailTypes.IF_LPARENTH)));
    register(create(IMPLEMENTS).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(INSERT).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(INSTANCEOF).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(INT));
    register(create(INTERFACE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(MERGE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(NEW).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(NULL));
    register(create(ON).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(OVERRIDE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(PACKAGE));
    register(create(PRIVATE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(PROTECTED).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(PUBLIC).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(RETURN).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(ROLLBACK));
    // Mixed-case words get an explicit preferredForm. Without it the derived Apex form would be
    // all lowercase (runas) and the query form all uppercase (RUNAS).
    register(create(RUNAS).preferredForm("runAs"));
    register(create(SAVEPOINT).preferredForm("SavePoint"));
    register(create(SET));
    register(create(SHARING).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(SORT));
    register(create(STATIC).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(SUPER));
    register(create(SYSTEM).preferredForm("System"));
    register(create(TESTMETHOD).preferredForm("testMethod").insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(THIS));
    register(create(THROW).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(THROWS).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(TRANSIENT).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(TRIGGER).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(TRUE));
    register(create(TRY).insertHandler(new TailTypeInsertHandler(TailTypes.TRY_LBRACE)));
    register(create(UNDELETE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(UPDATE).insertHandler(new ContextAwareInsertHandler(AddSpaceInsertHandler.INSTANCE, AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP)));
    register(create(UPSERT).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(VALUE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(VIRTUAL).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(VOID).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(WEBSERVICE).preferredForm("webService"));
    register(create(WHILE).insertHandler(new TailTypeInsertHandler(TailTypes.WHILE_LPARENTH)));
    register(create(WITH).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(WITHOUT).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // BASIC TYPES
    register(create(BLOB).preferredForm("Blob").completion(false));
    // Basic types set completion to false, which only changes what isCompletion reports. Their
    // capitalised preferredForm is still returned by every spelling getter.
    register(create(BOOLEAN).preferredForm("Boolean").completion(false));
    register(create(DATE).preferredForm("Date").completion(false));
    register(create(DATETIME).preferredForm("Datetime").completion(false));
    register(create(DECIMAL).preferredForm("Decimal").completion(false));
    register(create(DOUBLE).preferredForm("Double").completion(false));
    register(create(EXCEPTION).preferredForm("Exception").completion(false));
    register(create(ID).preferredForm("Id").completion(false));
    register(create(INTEGER).preferredForm("Integer").completion(false));
    register(create(LIST).preferredForm("List").completion(false));
    register(create(LONG).preferredForm("Long").completion(false));
    register(create(MAP).preferredForm("Map").completion(false));
    register(create(STRING).preferredForm("String").completion(false));
    register(create(TIME).preferredForm("Time").completion(false));

    // ANNOTATIONS
    register(create(DEPRECATED).preferredForm("Deprecated"));
    register(create(INVOCABLEMETHOD).preferredForm("InvocableMethod"));
    register(create(LABEL).preferredForm("Label"));
    register(create(DESCRIPTION).preferredForm("Description"));
    register(create(REQUIRED).preferredForm("Required"));
    register(create(INVOCABLEVARIABLE).preferredForm("InvocableVariable"));
    register(create(ISTEST).preferredForm("IsTest"));
    register(create(SEEALLDATA).preferredForm("SeeAllData"));
    register(create(ONINSTALL).preferredForm("OnInstall"));
    register(create(RESTRESOURCE).preferredForm("RestResource"));
    register(create(URLMAPPING).preferredForm("UrlMapping"));
    // Same token constant as the earlier FUTURE keyword. Because register runs later, this element
    // becomes the one both maps return, and getPreferredForm yields "Future".
    register(create(FUTURE).preferredForm("Future"));
    register(create(CALLOUT).preferredForm("Callout"));
    register(create(READONLY).preferredForm("ReadOnly"));
    register(create(REMOTEACTION).preferredForm("RemoteAction"));
    register(create(TESTSETUP).preferredForm("TestSetup"));
    register(create(TESTVISIBLE).preferredForm("TestVisible"));
    register(create(HTTPDELETE).preferredForm("HttpDelete"));
    register(create(HTTPGET).preferredForm("HttpGet"));
    register(create(HTTPPATCH).preferredForm("HttpPatch"));
    register(create(HTTPPOST).preferredForm("HttpPost"));
    register(create(HTTPPUT).preferredForm("HttpPut"));
    register(create(AURAENABLED).preferredForm("AuraEnabled"));
    register(create(ALL).preferredForm("ALL").insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    // elementCategory moves an element out of the default KEYWORD category. Here it is CONSTANT,
    // and later lines use FUNCTION for aggregate and date functions.
    register(create(ALLPRIVATE).elementCategory(ElementCategory.CONSTANT).preferredForm("AllPrivate").insertHandler(AddSpaceInsertHandler.INSTANCE));

    // SOQL
    register(create(SOQL_AND).preferredForm("AND").insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(AS).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(ASC).insertHandler(AddSpaceInsertHandler.INSTANCE));
    // Function names are given an explicit uppercase preferredForm. With a preferredForm set,
    // getPreferredApexForm and getPreferredQueryForm return it unchanged, so the spelling is the
    // same in Apex and in query context.
    register(create(AVG).elementCategory(ElementCategory.FUNCTION).preferredForm("AVG"));
    register(create(BY).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(CALENDAR_MONTH).elementCategory(ElementCategory.FUNCTION).preferredForm("CALENDAR_MONTH"));
    register(create(CALENDAR_QUARTER).elementCategory(ElementCategory.FUNCTION).preferredForm("CALENDAR_QUARTER"));
    register(create(CALENDAR_YEAR).elementCategory(ElementCategory.FUNCTION).preferredForm("CALENDAR_YEAR"));
    register(create(CATEGORY).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(CONVERTCURRENCY).elementCategory(ElementCategory.FUNCTION).preferredForm("convertCurrency"));
    register(create(CONVERTTIMEZONE).elementCategory(ElementCategory.FUNCTION).preferredForm("convertTimezone"));
    register(create(COUNT).elementCategory(ElementCategory.FUNCTION).preferredForm("COUNT"));
    register(create(COUNT_DISTINCT).elementCategory(ElementCategory.FUNCTION).preferredForm("COUNT_DISTINCT"));
    register(create(CUBE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(DATA).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(DAY_IN_MONTH).elementCategory(ElementCategory.FUNCTION).preferredForm("DAY_IN_MONTH"));
    register(create(DAY_IN_WEEK).elementCategory(ElementCategory.FUNCTION).preferredForm("DAY_IN_WEEK"));
    register(create(DAY_IN_YEAR).elementCategory(ElementCategory.FUNCTION).preferredForm("DAY_IN_YEAR"));
    register(create(DAY_ONLY).elementCategory(ElementCategory.FUNCTION).preferredForm("DAY_ONLY"));
    register(create(DELEGATED).elementCategory(ElementCategory.CONSTANT).preferredForm("Delegated"));
    register(create(DESC).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(DISTANCE).elementCategory(ElementCategory.FUNCTION).preferredForm("DISTANCE"));
    register(create(END).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(EVERYTHING).elementCategory(ElementCategory.CONSTANT).preferredForm("Everything"));
    register(create(EXCLUDES).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(FIRST).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(FISCAL_MONTH).elementCategory(ElementCategory.FUNCTION).preferredForm("FISCAL_MONTH"));
    register(create(FISCAL_QUARTER).elementCategory(ElementCategory.FUNCTION).preferredForm("FISCAL_QUARTER"));
    register(create(FISCAL_YEAR).elementCategory(ElementCategory.FUNCTION).preferredForm("FISCAL_YEAR"));
    register(create(FORMAT).elementCategory(ElementCategory.FUNCTION).preferredForm("FORMAT"));
    register(create(FROM).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(GEOLOCATION).elementCategory(ElementCategory.FUNCTION).preferredForm("GEOLOCATION"));
    register(create(GROUP).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(GROUPING).elementCategory(ElementCategory.FUNCTION).preferredForm("GROUPING"));
    register(create(HAVING).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(HOUR_IN_DAY).elementCategory(ElementCategory.FUNCTION).preferredForm("HOUR_IN_DAY"));
    register(create(IN).insertHandler(new ContextAwareInsertHandler(AddSpaceInsertHandler.INSTANCE, AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP)));
    register(create(INCLUDES).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(LAST).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(LIKE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(LIMIT).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(MAX).elementCategory(ElementCategory.FUNCTION).preferredForm("MAX"));
    register(create(MIN).elementCategory(ElementCategory.FUNCTION).preferredForm("MIN"));
    register(create(MINE).elementCategory(ElementCategory.CONSTANT).preferredForm("Mine"));
    register(create(MYTEAMTERRITORY).elementCategory(ElementCategory.CONSTANT).preferredForm("MyTeamTerritory"));
    register(create(MYTERRITORY).elementCategory(ElementCategory.CONSTANT).preferredForm("MyTerritory"));
    register(create(NULLS).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(SOQL_NOT).preferredForm("NOT").insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(OFFSET).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(SOQL_OR).preferredForm("OR").insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(ORDER).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(QUEUE).elementCategory(ElementCategory.CONSTANT).preferredForm("Queue"));
    register(create(SOQL_REFERENCE).preferredForm("REFERENCE"));
    register(create(ROLLUP).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(ROWS).preferredForm("ROWS").insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(SCOPE).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(SELECT).preferredForm("SELECT").insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(SUM).elementCategory(ElementCategory.FUNCTION).preferredForm("SUM"));
    register(create(TEAM).elementCategory(ElementCategory.CONSTANT).preferredForm("Team"));
    register(create(THEN).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(TOLABEL).elementCategory(ElementCategory.FUNCTION).preferredForm("toLabel"));
    register(create(TRACKING).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(TYPEOF).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(USING).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(VIEW).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(VIEWSTAT).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(WEEK_IN_MONTH).elementCategory(ElementCategory.FUNCTION).preferredForm("WEEK_IN_MONTH"));
    register(create(WEEK_IN_YEAR).elementCategory(ElementCategory.FUNCTION).preferredForm("WEEK_IN_YEAR"));
    register(create(WHEN).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(WHERE).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // SOSL
    register(create(ABOVE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(ABOVE_OR_BELOW).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(SOQL_AT).preferredForm("AT").insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(BELOW).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(DIVISION).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(EMAIL).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(FIELDS).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(FIND).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(SOSL_NAME).preferredForm("NAME").insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(NETWORK).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(PHONE).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(RETURNING).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    register(create(SIDEBAR).insertHandler(AddSpaceInsertHandler.INSTANCE));
    register(create(SNIPPET).preferredForm("SNIPPET").insertHandler(AddSpaceInsertHandler.INSTANCE));
    // Unlike the other functions, target_length keeps a lowercase preferredForm and also adds a
    // space after completion.
    register(create(TARGET_LENGTH).elementCategory(ElementCategory.FUNCTION).preferredForm("target_length").insertHandler(AddSpaceInsertHandler.INSTANCE));

    // DATE LITERALS
    register(create(LAST_90_DAYS).elementCategory(ElementCategory.CONSTANT));
    // Date literals set only a category, so their text comes from the token's toString: lowercased
    // by getPreferredApexForm and uppercased by getPreferredQueryForm.
    register(create(LAST_FISCAL_QUARTER).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_FISCAL_YEAR).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_MONTH).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_N_DAYS).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_N_FISCAL_QUARTERS).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_N_FISCAL_YEARS).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_N_MONTHS).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_N_QUARTERS).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_N_WEEKS).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_N_YEARS).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_QUARTER).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_WEEK).elementCategory(ElementCategory.CONSTANT));
    register(create(LAST_YEAR).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_90_DAYS).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_FISCAL_QUARTER).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_FISCAL_YEAR).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_MONTH).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_N_DAYS).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_N_FISCAL_QUARTERS).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_N_FISCAL_YEARS).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_N_MONTHS).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_N_QUARTERS).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_N_WEEKS).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_N_YEARS).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_QUARTER).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_WEEK).elementCategory(ElementCategory.CONSTANT));
    register(create(NEXT_YEAR).elementCategory(ElementCategory.CONSTANT));
    register(create(THIS_FISCAL_QUARTER).elementCategory(ElementCategory.CONSTANT));
    register(create(THIS_FISCAL_YEAR).elementCategory(ElementCategory.CONSTANT));
    register(create(THIS_QUARTER).elementCategory(ElementCategory.CONSTANT));
    register(create(THIS_MONTH).elementCategory(ElementCategory.CONSTANT));
    register(create(THIS_WEEK).elementCategory(ElementCategory.CONSTANT));
    register(create(THIS_YEAR).elementCategory(ElementCategory.CONSTANT));
    register(create(TODAY).elementCategory(ElementCategory.CONSTANT));
    register(create(TOMORROW).elementCategory(ElementCategory.CONSTANT));
    register(create(YESTERDAY).elementCategory(ElementCategory.CONSTANT));

    // RESERVED KEYWORDS
    register(create(ACTIVATE));
    // Reserved words are registered with defaults only: KEYWORD category, completion true, no
    // preferredForm and no insert handler. RETURNING and THEN were registered earlier with
    // handlers, so these later calls replace those entries with handler-less ones.
    register(create(ANY));
    register(create(AUTONOMOUS));
    register(create(BEGIN));
    register(create(BIGDECIMAL));
    register(create(BYTE));
    register(create(CASE));
    register(create(CAST));
    register(create(CHAR));
    register(create(COLLECT));
    register(create(CONST));
    register(create(DEFAULT));
    register(create(EXIT));
    register(create(EXPORT));
    register(create(FLOAT));
    register(create(GOTO));
    register(create(HINT));
    register(create(IMPORT));
    register(create(INNER));
    register(create(INTO));
    register(create(JOIN));
    register(create(LOOP));
    register(create(NUMBER));
    register(create(OF));
    register(create(OUTER));
    register(create(PARALLEL));
    register(create(PRAGMA));
    register(create(RETRIEVE));
    register(create(RETURNING));
    register(create(SEARCH));
    register(create(SHORT));
    register(create(STAT));
    register(create(SWITCH));
    register(create(SYNCHRONIZED));
    register(create(THEN));
    register(create(TRANSACTION));
    register(create(TYPEX));
  }

  /**
   * Identity of the element. equals, hashCode and toString all derive from it, and it is only set
   * by the private constructor.
   */
  private IElementType elementType;
  /**
   * Defaults to KEYWORD, so only elements that call elementCategory become CONSTANT or FUNCTION.
   */
  private ElementCategory elementCategory = ElementCategory.KEYWORD;
  /**
   * True unless completion(false) is called, as it is for the basic types.
   */
  private boolean completion = true;
  /**
   * Null means no explicit spelling, so the getters below fall back to the token type's toString
   * text.
   */
  private String preferredForm;
  /**
   * Null unless insertHandler is called. Callers of getInsertHandler must allow for null.
   */
  private InsertHandler<LookupElement> insertHandler = null;

  /**
   * Private so the only way to get an instance is create.
   */
  private ApexLanguageElement(IElementType elementType) {
    this.elementType = elementType;
  }

  /**
   * The setters mutate this instance and return it, so calls can be chained inside one
   * register(...) expression. Calling one on a registered element changes that shared element for
   * every later lookup.
   */
  public ApexLanguageElement preferredForm(String preferredForm) {
    this.preferredForm = preferredForm;
    return this;
  }

  /**
   * Overwrites the category. Passing null would make getElementCategory return null.
   */
  public ApexLanguageElement elementCategory(ElementCategory elementCategory) {
    this.elementCategory = elementCategory;
    return this;
  }

  /**
   * Only stores the flag; nothing in this class changes behaviour based on it.
   */
  public ApexLanguageElement completion(boolean completion) {
    this.completion = completion;
    return this;
  }

  /**
   * Stores the handler by reference. Shared instances such as SEMICOLON_INSERT_HANDLER end up
   * referenced by several elements.
   */
  public ApexLanguageElement insertHandler(InsertHandler<LookupElement> insertHandler) {
    this.insertHandler = insertHandler;
    return this;
  }

  public IElementType getElementType() {
    return elementType;
  }

  /**
   * Returns the explicit form if set, otherwise the raw toString of the token type with its case
   * unchanged. compareTo and the two derived forms below build on this result.
   */
  public String getPreferredForm() {
    if (preferredForm != null) {
      return preferredForm;
    } else {
      return elementType.toString();
    }
  }

  /**
   * When preferredForm is null, getPreferredForm falls through to the type name, and that name is
   * lowercased here. An explicit form is returned as given, so "SavePoint" stays "SavePoint"
   * rather than becoming "savepoint". toLowerCase without a Locale uses the JVM default locale.
   */
  public String getPreferredApexForm() {
    if (preferredForm != null) {
      return preferredForm;
    } else {
      return getPreferredForm().toLowerCase();
    }
  }

  /**
   * Mirror of getPreferredApexForm that uppercases the fallback name instead. An explicit form is
   * still returned untouched, so "toLabel" stays mixed case in queries. toUpperCase also uses the
   * default locale.
   */
  public String getPreferredQueryForm() {
    if (preferredForm != null) {
      return preferredForm;
    } else {
      return getPreferredForm().toUpperCase();
    }
  }

  public ElementCategory getElementCategory() {
    return elementCategory;
  }

  public boolean isCompletion() {
    return completion;
  }

  public InsertHandler<LookupElement> getInsertHandler() {
    return insertHandler;
  }

  @Override
  public boolean equals(Object obj) {
    // Equal only to an object of exactly the same runtime class with an equal token type.
    // Short-circuit evaluation makes the null check run before getClass and the cast. Two elements
    // built with different spellings or handlers but the same token type count as equal.
    return this == obj ||
           obj != null &&
           obj.getClass().equals(getClass()) &&
           ((ApexLanguageElement) obj).elementType.equals(elementType);
  }

  @Override
  public int hashCode() {
    // Uses only elementType, matching the field equals compares, so equal elements always share a
    // hash code.
    return elementType.hashCode();
  }

  @Override
  public int compareTo(@NotNull ApexLanguageElement other) {
    // Orders by preferred spelling using String.compareTo, which compares UTF-16 code units and so
    // is case-sensitive. For example "Blob" sorts before "abstract" because 'B' (66) is less than
    // 'a' (97). Elements that compare as 0 here need not be equal, since equals uses the token
    // type.
    return getPreferredForm().compareTo(other.getPreferredForm());
  }

  @Override
  public String toString() {
    // Returns the raw token type name, the same key register used for BY_ELEMENT_TYPE_NAME. So
    // getInstance(e.toString()) finds the element registered under that name, which is e itself
    // unless a later duplicate replaced it.
    return elementType.toString();
  }
}
