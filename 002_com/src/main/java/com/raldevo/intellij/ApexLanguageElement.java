/*
 * Builds a process-wide registry of Apex, SOQL and SOSL keywords, system types, annotations,
 * constants and functions, with one ApexLanguageElement per IntelliJ element type, which supplies
 * display text and insert handlers to code completion. The static initializer creates each entry
 * with create, configures it through chained setters (explicit form, category, completion flag,
 * insert handler) and passes it to register. register indexes the entry in two maps, one keyed by
 * element type and one by the element type's string name. After class initialization, callers read
 * entries through getInstance or getAll and ask them for forms, category and handler. Declaration
 * order matters here: the maps and the shared semicolon handler are declared above the static
 * block that uses them, because Java runs static initializers from top to bottom.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.completion.ApexTailTypes;
import com.raldevo.intellij.completion.ContextAwareInsertHandler;
import com.raldevo.intellij.completion.TailTypeInsertHandler;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describes how one element type is written and completed. Only this class can add entries,
 * because register is private. create is public, but an instance it returns is not found by
 * getInstance unless it has also been registered.
 */
@SuppressWarnings("WeakerAccess")
public class ApexLanguageElement implements ApexTypes, Comparable<ApexLanguageElement> {

    /**
     * Indexes an element under both keys. Map.put replaces the value of an existing key, while a
     * LinkedHashMap keeps that key's first insertion position. Registering an element type twice
     * therefore leaves the later configuration at the earlier place in getAll order. FUTURE is
     * registered first as a keyword and later as an annotation, and lookups return the annotation
     * entry. Two element types with the same toString would share one name key, and the later one
     * would win.
     */
    private static void register(ApexLanguageElement apexLanguageElement) {
        final IElementType elementType = apexLanguageElement.getElementType();
        BY_ELEMENT_TYPE.put(elementType, apexLanguageElement);
        BY_ELEMENT_TYPE_NAME.put(elementType.toString(), apexLanguageElement);
    }

    /**
     * Returns an unregistered instance with category KEYWORD, completion on, no explicit form and
     * no insert handler. register stores the object itself rather than a snapshot, so setters
     * applied after registration still show through later lookups.
     */
    public static ApexLanguageElement create(IElementType elementType) {
        return new ApexLanguageElement(elementType);
    }

    /**
     * Primary index, filled only during class initialization. It is a LinkedHashMap so that getAll
     * returns entries in first-registration order. It must stay above the static block; below it,
     * register would hit a null map and class initialization would fail.
     */
    private static final Map<IElementType, ApexLanguageElement> BY_ELEMENT_TYPE = new LinkedHashMap<>();

    /**
     * Secondary index keyed by the element type's toString, for callers that hold only a name.
     * Lookups are exact, case-sensitive string matches.
     */
    private static final Map<String, ApexLanguageElement> BY_ELEMENT_TYPE_NAME = new LinkedHashMap<>();

    /**
     * Returns null for any element type that was never registered.
     */
    public static ApexLanguageElement getInstance(IElementType elementType) {
        return BY_ELEMENT_TYPE.get(elementType);
    }

    /**
     * Matches against IElementType.toString, not against the preferred form. A lookup with a
     * preferred form such as "runAs" succeeds only if that text also equals the type's string
     * name.
     */
    public static ApexLanguageElement getInstance(String elementTypeName) {
        return BY_ELEMENT_TYPE_NAME.get(elementTypeName);
    }

    /**
     * Copies the values into a new ArrayList in first-registration order. The caller may sort or
     * change the list, for example with the compareTo ordering below, without affecting the
     * registry. The elements themselves are still the shared registered instances.
     */
    public static List<ApexLanguageElement> getAll() {
        final Collection<ApexLanguageElement> apexLanguageElements = BY_ELEMENT_TYPE.values();
        return new ArrayList<>(apexLanguageElements);
    }

    /**
     * Null-tolerant shortcut: a null or unregistered element type gives null instead of throwing.
     * Otherwise it returns the instance method's result, which falls back to the lowercased type
     * name.
     */
    @Nullable
    public static String getPreferredApexForm(@Nullable IElementType elementType) {
        @Nullable final ApexLanguageElement languageElement = elementType == null? null : getInstance(elementType);
        return languageElement == null? null : languageElement.getPreferredApexForm();
    }

    /**
     * Kind of an entry. An entry stays KEYWORD unless elementCategory is called, so every
     * registration below without that call is a keyword.
     */
    public enum ElementCategory {
        KEYWORD,
        ANNOTATION,
        ANNOTATION_ATTRIBUTE,
        SYSTEM_TYPE,
        CONSTANT,
        FUNCTION
    }

    /**
     * One handler instance shared by BREAK and CONTINUE. It is declared before the static block so
     * that it is already assigned when those registrations run; declared after the block, it would
     * still be null at that point.
     */
    private static final InsertHandler<LookupElement> SEMICOLON_INSERT_HANDLER = new TailTypeInsertHandler(TailType.SEMICOLON);

    static {
        // APEX Language Keywords

        register(create(ABSTRACT).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(AFTER).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(ARRAY));
        register(create(BEFORE).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(BREAK).insertHandler(SEMICOLON_INSERT_HANDLER));
        register(create(BULK));
        register(create(CATCH).insertHandler(new TailTypeInsertHandler(ApexTailTypes.CATCH_LPARENTH)));
        // With the explicit form, all three form getters return "class" unchanged instead of
        // deriving text from the element type's name.
        register(create(APEX_CLASS).preferredForm("class").insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(COMMIT));
        register(create(CONTINUE).insertHandler(SEMICOLON_INSERT_HANDLER));
        register(create(DELETE).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(DO).insertHandler(new TailTypeInsertHandler(ApexTailTypes.DO_LBRACE)));
        register(create(ELSE).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(ENUM).insertHandler(AddSpaceInsertHandler.INSTANCE));
        // INSTANCE_WITH_AUTO_POPUP, from the platform's AddSpaceInsertHandler, adds a space and
        // also opens the next completion popup. It is used after words that expect a further name,
        // such as extends, implements and new. Plain INSTANCE only adds the space.
        register(create(EXTENDS).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        register(create(FALSE));
        register(create(FINAL).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(FINALLY).insertHandler(new TailTypeInsertHandler(ApexTailTypes.FINALLY_LBRACE)));
        // FOR gets two candidate handlers: one appends the FOR_LPARENTH tail type, and the other
        // adds a space with auto-popup. ContextAwareInsertHandler decides which one runs.
        register(create(FOR).insertHandler(new ContextAwareInsertHandler(
                new TailTypeInsertHandler(ApexTailTypes.FOR_LPARENTH),
                AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP
        )));
        // This first FUTURE entry is replaced by the annotation registration further down, which
        // keeps this entry's position in getAll order.
        register(create(FUTURE));
        register(create(GET));
        register(create(GLOBAL).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(IF).insertHandler(new TailTypeInsertHandler(ApexTailTypes.IF_LPARENTH)));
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
        // Mixed-case forms such as "runAs" and "SavePoint" are kept exactly as written. Without
        // them, getPreferredApexForm would return an all-lowercase word derived from the type
        // name.
        register(create(RUNAS).preferredForm("runAs"));
        register(create(SAVEPOINT).preferredForm("SavePoint"));
        register(create(SET));
        register(create(SHARING).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(SORT));
        register(create(STATIC).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(SUPER));
        register(create(SWITCH).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        // SYSTEM sits among the keywords but is categorized as a system type. Unlike the system
        // types further down, it keeps completion on.
        register(create(SYSTEM).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("System"));
        register(create(TESTMETHOD).preferredForm("testMethod").insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(THIS));
        register(create(THROW).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(THROWS).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        register(create(TRANSIENT).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(TRIGGER).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(TRUE));
        register(create(TRY).insertHandler(new TailTypeInsertHandler(ApexTailTypes.TRY_LBRACE)));
        register(create(UNDELETE).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(UPDATE).insertHandler(new ContextAwareInsertHandler(
                AddSpaceInsertHandler.INSTANCE,
                AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP
        )));
        register(create(UPSERT).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(VALUE).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(VIRTUAL).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(VOID).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(WEBSERVICE).preferredForm("webService"));
        register(create(WHILE).insertHandler(new TailTypeInsertHandler(ApexTailTypes.WHILE_LPARENTH)));
        register(create(WITH).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        register(create(WITHOUT).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

        // APEX System Types

        register(create(BLOB).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Blob").completion(false));
        // The system types in this group are the only entries registered with completion(false).
        // isCompletion reports false for them, while getInstance and getAll still return them.
        register(create(BOOLEAN).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Boolean").completion(false));
        register(create(DATE).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Date").completion(false));
        register(create(DATETIME).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Datetime").completion(false));
        register(create(DECIMAL).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Decimal").completion(false));
        register(create(DOUBLE).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Double").completion(false));
        register(create(EXCEPTION).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Exception").completion(false));
        register(create(ID).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Id").completion(false));
        register(create(INTEGER).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Integer").completion(false));
        register(create(LIST).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("List").completion(false));
        register(create(LONG).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Long").completion(false));
        register(create(MAP).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Map").completion(false));
        register(create(STRING).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("String").completion(false));
        register(create(TIME).elementCategory(ElementCategory.SYSTEM_TYPE).preferredForm("Time").completion(false));

        // APEX Annotations

        register(create(DEPRECATED).elementCategory(ElementCategory.ANNOTATION).preferredForm("Deprecated"));
        // Annotation names keep their mixed-case form. Names such as Label, SeeAllData, Callout
        // and ReadOnly are placed in ANNOTATION_ATTRIBUTE rather than ANNOTATION.
        register(create(SUPPRESSWARNINGS).elementCategory(ElementCategory.ANNOTATION).preferredForm("SuppressWarnings"));
        register(create(INVOCABLEMETHOD).elementCategory(ElementCategory.ANNOTATION).preferredForm("InvocableMethod"));
        register(create(LABEL).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("Label"));
        register(create(DESCRIPTION).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("Description"));
        register(create(REQUIRED).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("Required"));
        register(create(INVOCABLEVARIABLE).elementCategory(ElementCategory.ANNOTATION).preferredForm("InvocableVariable"));
        register(create(ISTEST).elementCategory(ElementCategory.ANNOTATION).preferredForm("IsTest"));
        register(create(SEEALLDATA).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("SeeAllData"));
        register(create(ONINSTALL).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("OnInstall"));
        register(create(ISPARALLEL).elementCategory(ElementCategory.ANNOTATION).preferredForm("IsParallel"));
        register(create(RESTRESOURCE).elementCategory(ElementCategory.ANNOTATION).preferredForm("RestResource"));
        register(create(URLMAPPING).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("UrlMapping"));
        // Replaces the earlier FUTURE keyword entry in both maps. From here on, FUTURE is an
        // annotation with form "Future" and no insert handler.
        register(create(FUTURE).elementCategory(ElementCategory.ANNOTATION).preferredForm("Future"));
        register(create(CALLOUT).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("Callout"));
        register(create(NAMESPACEACCESSIBLE).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("NamespaceAccessible"));
        register(create(READONLY).elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE).preferredForm("ReadOnly"));
        register(create(REMOTEACTION).elementCategory(ElementCategory.ANNOTATION).preferredForm("RemoteAction"));
        register(create(TESTSETUP).elementCategory(ElementCategory.ANNOTATION).preferredForm("TestSetup"));
        register(create(TESTVISIBLE).elementCategory(ElementCategory.ANNOTATION).preferredForm("TestVisible"));
        register(create(HTTPDELETE).elementCategory(ElementCategory.ANNOTATION).preferredForm("HttpDelete"));
        register(create(HTTPGET).elementCategory(ElementCategory.ANNOTATION).preferredForm("HttpGet"));
        register(create(HTTPPATCH).elementCategory(ElementCategory.ANNOTATION).preferredForm("HttpPatch"));
        register(create(HTTPPOST).elementCategory(ElementCategory.ANNOTATION).preferredForm("HttpPost"));
        register(create(HTTPPUT).elementCategory(ElementCategory.ANNOTATION).preferredForm("HttpPut"));
        register(create(AURAENABLED).elementCategory(ElementCategory.ANNOTATION).preferredForm("AuraEnabled"));

        // SOQL Keywords, Functions and Constants

        register(create(ALL).preferredForm("ALL").insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        // Some SOQL entries carry explicit forms, either uppercase function names or camel-case
        // ones like convertCurrency. Entries without one fall back to the element type name, which
        // getPreferredApexForm lowercases and getPreferredQueryForm uppercases.
        register(create(ALLPRIVATE).elementCategory(ElementCategory.CONSTANT).preferredForm("AllPrivate").insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(SOQL_AND).preferredForm("AND").insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        register(create(AS).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(ASC).insertHandler(AddSpaceInsertHandler.INSTANCE));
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
        // IN, like UPDATE, pairs a plain space handler with an auto-popup one inside
        // ContextAwareInsertHandler.
        register(create(IN).insertHandler(new ContextAwareInsertHandler(
                AddSpaceInsertHandler.INSTANCE,
                AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP
        )));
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

        // SOSL Keywords

        register(create(ABOVE).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(ABOVE_OR_BELOW).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(SOQL_AT).preferredForm("AT").insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(BELOW).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(DIVISION).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(EMAIL).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(FIELDS).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(FIND).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(HIGHLIGHT).preferredForm("HIGHLIGHT").insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(SOSL_NAME).preferredForm("NAME").insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(NETWORK).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        register(create(PHONE).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(RETURNING).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        register(create(SIDEBAR).insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(SNIPPET).preferredForm("SNIPPET").insertHandler(AddSpaceInsertHandler.INSTANCE));
        register(create(SPELL_CORRECTION).preferredForm("SPELL_CORRECTION").insertHandler(AddSpaceInsertHandler.INSTANCE));
        // target_length is categorized as a FUNCTION and also has a space handler.
        // getPreferredQueryForm returns its lowercase form unchanged, because an explicit form is
        // never case-converted.
        register(create(TARGET_LENGTH).elementCategory(ElementCategory.FUNCTION).preferredForm("target_length").insertHandler(AddSpaceInsertHandler.INSTANCE));

        // SOSL/SOQL Constants

        register(create(LAST_90_DAYS).elementCategory(ElementCategory.CONSTANT));
        // The date constants have no explicit form, so getPreferredQueryForm uppercases the
        // element type's string name for them. They also have no insert handler.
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

        // Remaining APEX Keywords

        register(create(ACTIVATE));
        // Plain keywords with default settings. RETURNING and THEN were registered earlier;
        // registering them again replaces those entries with handler-less defaults while keeping
        // their earlier getAll position.
        register(create(ApexTypes.ANY));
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
        register(create(SYNCHRONIZED));
        register(create(THEN));
        register(create(TRANSACTION));
        // TYPEX is shown as "type" through its explicit form.
        register(create(TYPEX).preferredForm("type"));

    }

    /**
     * Identity of the entry: equals, hashCode and toString all delegate to it, and both map keys
     * come from it, so it must be non-null.
     */
    private IElementType elementType;
    /**
     * Null means there is no explicit form, and the form getters then derive text from the element
     * type's string name.
     */
    private String preferredForm;
    /**
     * These defaults are set on every new instance before any chained setter runs.
     */
    private ElementCategory elementCategory = ElementCategory.KEYWORD;
    private boolean completion = true;
    /**
     * Stays null for entries configured without a handler, so callers of getInsertHandler must
     * expect null.
     */
    private InsertHandler<LookupElement> insertHandler = null;

    /**
     * Private, so instances come only from create.
     */
    private ApexLanguageElement(IElementType elementType) {
        this.elementType = elementType;
    }

    /**
     * Chained setter, like the three below it: it changes this instance and returns it, so each
     * configuration fits inside one register expression.
     */
    public ApexLanguageElement preferredForm(String preferredForm) {
        this.preferredForm = preferredForm;
        return this;
    }

    public ApexLanguageElement elementCategory(ElementCategory elementCategory) {
        this.elementCategory = elementCategory;
        return this;
    }

    public ApexLanguageElement completion(boolean completion) {
        this.completion = completion;
        return this;
    }

    public ApexLanguageElement insertHandler(InsertHandler<LookupElement> insertHandler) {
        this.insertHandler = insertHandler;
        return this;
    }

    public IElementType getElementType() {
        return this.elementType;
    }

    /**
     * Returns the explicit form if one is set, otherwise the element type's toString unchanged.
     * compareTo uses this value as its sort key.
     */
    public String getPreferredForm() {
        return (this.preferredForm != null)? this.preferredForm : this.elementType.toString();
    }

    /**
     * Example: with no explicit form and a type name "ABC", this returns "abc"; with the form
     * "runAs", it returns "runAs". toLowerCase without a Locale argument follows the JVM default
     * locale.
     */
    public String getPreferredApexForm() {
        return (this.preferredForm != null)? this.preferredForm : this.getPreferredForm().toLowerCase();
    }

    /**
     * Applies the same rule with uppercase: a type name "abc" gives "ABC", while an explicit form
     * such as "convertCurrency" is returned unchanged.
     */
    public String getPreferredQueryForm() {
        return (this.preferredForm != null)? this.preferredForm : this.getPreferredForm().toUpperCase();
    }

    public ElementCategory getElementCategory() {
        return elementCategory;
    }

    /**
     * False only for entries registered with completion(false).
     */
    public boolean isCompletion() {
        return completion;
    }

    public InsertHandler<LookupElement> getInsertHandler() {
        return insertHandler;
    }

    /**
     * Two entries are equal when they are exactly the same class and have equal element types.
     * Preferred form, category and handler are ignored, which matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj || obj != null && obj.getClass().equals(this.getClass()) && ((ApexLanguageElement) obj).elementType.equals(this.elementType);
    }

    /**
     * Uses only the element type, consistent with equals, so entries can serve as hash keys.
     */
    @Override
    public int hashCode() {
        return this.elementType.hashCode();
    }

    /**
     * Orders by getPreferredForm using case-sensitive String comparison, so uppercase letters sort
     * before lowercase ones. For example, "SELECT" comes before "class" because 'S' (83) is less
     * than 'c' (99). Two entries with the same preferred form compare as 0 even when equals
     * returns false.
     */
    @Override
    public int compareTo(@NotNull ApexLanguageElement other) {
        return this.getPreferredForm().compareTo(other.getPreferredForm());
    }

    /**
     * Returns the element type's string, which is the key used by BY_ELEMENT_TYPE_NAME, not the
     * preferred form.
     */
    @Override
    public String toString() {
        return this.elementType.toString();
    }

}
