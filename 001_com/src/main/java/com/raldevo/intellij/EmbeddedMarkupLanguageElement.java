/*
 * Builds a fixed registry of the keywords, functions and global variables of an embedded markup
 * expression language, each wrapped around an IntelliJ IElementType, and keeps two static tables
 * describing those entries. The static block at the end builds every registered entry with create
 * and the chained setters, then passes it to register, which indexes it by element type and by
 * that type's toString text; getInstance and getAll read those indexes. FUNCTION_RETURN_TYPES and
 * FUNCTION_PARAMETERS are separate maps keyed by the same toString text, so an element from either
 * lookup can be joined to its result type and argument placeholders through toString. The shared
 * state is static and filled once during class initialisation. That works only because the index
 * maps are declared above the static block.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.symtab.ApexDataType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Each instance pairs one element type with a display text, a category and a completion flag.
 * Instances come only from create, because the constructor is private. Implementing
 * EmbeddedMarkupTypes brings constants such as ABS, ACTION and TRUE into scope unqualified, which
 * is why the tables and the static block can name them bare. Natural ordering follows the
 * preferred form while equality follows the element type, so compareTo and equals can disagree for
 * two different types that share a display text.
 */
public class EmbeddedMarkupLanguageElement implements EmbeddedMarkupTypes, Comparable<EmbeddedMarkupLanguageElement> {
    /**
     * Primary index from element type to its registered instance. A LinkedHashMap keeps insertion
     * order, and getAll copies its values, so callers receive elements in the order of the
     * register calls in the static block. Java runs static initialisers in source order. If this
     * declaration were moved below the static block, the map would still be null when register
     * first runs, and class initialisation would fail with an exception.
     */
    private static final Map<IElementType, EmbeddedMarkupLanguageElement> BY_ELEMENT_TYPE = new LinkedHashMap<>();
    /**
     * Secondary index keyed by the element type's toString text rather than by the preferred form.
     * For NOTFN, registered with the preferred form "NOT", the key here is NOTFN's toString text,
     * so a lookup with "NOT" finds it only if those two strings are equal. register fills this map
     * in step with BY_ELEMENT_TYPE.
     */
    private static final Map<String, EmbeddedMarkupLanguageElement> BY_ELEMENT_TYPE_NAME = new LinkedHashMap<>();

    /**
     * Adds one element to both indexes. Precondition: the element type is non-null, because
     * toString is called on it. A null would throw during class initialisation, and after a failed
     * static initialiser the JVM refuses every later use of the class. Registering a type that is
     * already present replaces the stored instance in both maps. The LinkedHashMap key keeps its
     * original position, so getAll still lists that type where it was first registered but returns
     * the newer instance.
     */
    private static void register(EmbeddedMarkupLanguageElement element) {
        IElementType elementType = element.getElementType();
        BY_ELEMENT_TYPE.put(elementType, element);
        // If two different element types had the same toString text, the later registration would
        // overwrite the earlier one here while both stayed in BY_ELEMENT_TYPE. The two indexes
        // would then differ in size, and getInstance(String) could reach only the later one.
        BY_ELEMENT_TYPE_NAME.put(elementType.toString(), element);
    }

    /**
     * Looks up the instance registered for a given element type. It returns null for any type the
     * static block did not register, and also for a null argument, since LinkedHashMap.get accepts
     * a null key and simply finds nothing. Callers must null-check the result before calling
     * getPreferredForm or getElementCategory on it.
     */
    public static EmbeddedMarkupLanguageElement getInstance(IElementType type) {
        return BY_ELEMENT_TYPE.get(type);
    }

    /**
     * Looks up by the element type's toString text, which is also the key used by
     * FUNCTION_RETURN_TYPES and FUNCTION_PARAMETERS. It does not look up by preferred form. For
     * TEXTFN, whose preferred form is "TEXT", the caller must pass TEXTFN's toString text.
     * Matching is exact and case-sensitive, as String.equals is, and a miss returns null.
     */
    public static EmbeddedMarkupLanguageElement getInstance(String name) {
        return BY_ELEMENT_TYPE_NAME.get(name);
    }

    /**
     * Returns a fresh ArrayList on each call, so callers may sort, filter or clear it without
     * touching the registry. The elements inside are the registered instances themselves, not
     * copies. The order is registration order: the TRUE, FALSE and NULL keywords first, then the
     * function groups, then the global variables. Sorting with the natural ordering gives
     * alphabetical order by preferred form instead.
     */
    public static List<EmbeddedMarkupLanguageElement> getAll() {
        Collection<EmbeddedMarkupLanguageElement> collection = BY_ELEMENT_TYPE.values();
        return new ArrayList<>(collection);
    }

    /**
     * Maps an entry, keyed by its element type's toString text, to the Apex data type its value
     * yields. An anonymous HashMap subclass runs these put calls in its instance initialiser, so
     * the map is filled once when this static field is initialised, before the static block at the
     * end runs. It is an ordinary public HashMap. Its iteration order is unspecified, any code
     * holding the reference can still change entries, and a key without an entry yields null from
     * get.
     */
    public static final Map<String, ApexDataType> FUNCTION_RETURN_TYPES = new HashMap<String, ApexDataType>(){ {
        // Numeric functions map to NUMBER. Besides ABS, this holds for CEILING, FLOOR, EXP, LN,
        // SQRT, ROUND, MOD, MAX, MIN, LEN, FIND and the date-part functions DAY, DAYOFYEAR, MONTH
        // and YEAR further down. For example, get(ABS.toString()) yields ApexDataType.NUMBER.
        put(ABS.toString(), ApexDataType.NUMBER);
        // Every ACTION entry, from ACTION itself through ACTION_YAHOOWEATHER, maps to STRING.
        // Global variables share this table with callable functions, so a single lookup by
        // toString text covers both kinds, and the category of the registered element is what
        // tells them apart.
        put(ACTION.toString(), ApexDataType.STRING);
        put(ACTION_ACCEPT.toString(), ApexDataType.STRING);
        put(ACTION_ACTIVATE.toString(), ApexDataType.STRING);
        put(ACTION_ADD.toString(), ApexDataType.STRING);
        put(ACTION_ADDCAMPAIGN.toString(), ApexDataType.STRING);
        put(ACTION_ADDINFLUENCE.toString(), ApexDataType.STRING);
        put(ACTION_ADDPRODUCT.toString(), ApexDataType.STRING);
        put(ACTION_ADDTOCAMPAIGN.toString(), ApexDataType.STRING);
        put(ACTION_ADDTOOUTLOOK.toString(), ApexDataType.STRING);
        put(ACTION_ADVANCEDSETUP.toString(), ApexDataType.STRING);
        put(ACTION_ALTAVISTANEWS.toString(), ApexDataType.STRING);
        put(ACTION_CANCEL.toString(), ApexDataType.STRING);
        put(ACTION_CASESELECT.toString(), ApexDataType.STRING);
        put(ACTION_CHANGEOWNER.toString(), ApexDataType.STRING);
        put(ACTION_CHANGESTATUS.toString(), ApexDataType.STRING);
        put(ACTION_CHOOSEPRICEBOOK.toString(), ApexDataType.STRING);
        put(ACTION_CLONE.toString(), ApexDataType.STRING);
        put(ACTION_CLONEASCHILD.toString(), ApexDataType.STRING);
        put(ACTION_CLOSECASE.toString(), ApexDataType.STRING);
        put(ACTION_CONVERT.toString(), ApexDataType.STRING);
        put(ACTION_CONVERTLEAD.toString(), ApexDataType.STRING);
        put(ACTION_CREATE_OPPORTUNITY.toString(), ApexDataType.STRING);
        put(ACTION_DECLINE.toString(), ApexDataType.STRING);
        put(ACTION_DELETE.toString(), ApexDataType.STRING);
        put(ACTION_DELETESERIES.toString(), ApexDataType.STRING);
        put(ACTION_DISABLECUSTOMERPORTAL.toString(), ApexDataType.STRING);
        put(ACTION_DISABLECUSTOMERPORTALACCOUNT.toString(), ApexDataType.STRING);
        put(ACTION_DISABLEPARTNERPORTAL.toString(), ApexDataType.STRING);
        put(ACTION_DISABLEPARTNERPORTALACCOUNT.toString(), ApexDataType.STRING);
        put(ACTION_DOWNLOAD.toString(), ApexDataType.STRING);
        put(ACTION_EDIT.toString(), ApexDataType.STRING);
        put(ACTION_EDITALLPRODUCT.toString(), ApexDataType.STRING);
        put(ACTION_ENABLEASPARTNER.toString(), ApexDataType.STRING);
        put(ACTION_ENABLEPARTNERPORTALUSER.toString(), ApexDataType.STRING);
        put(ACTION_ENABLESELFSERVICE.toString(), ApexDataType.STRING);
        put(ACTION_FINDDUP.toString(), ApexDataType.STRING);
        put(ACTION_FOLLOWUPEVENT.toString(), ApexDataType.STRING);
        put(ACTION_FOLLOWUPTASK.toString(), ApexDataType.STRING);
        put(ACTION_GOOGLEMAPS.toString(), ApexDataType.STRING);
        put(ACTION_GOOGLENEWS.toString(), ApexDataType.STRING);
        put(ACTION_GOOGLESEARCH.toString(), ApexDataType.STRING);
        put(ACTION_HOOVERSPROFILE.toString(), ApexDataType.STRING);
        put(ACTION_INCLUDEOFFLINE.toString(), ApexDataType.STRING);
        put(ACTION_LIST.toString(), ApexDataType.STRING);
        put(ACTION_LOGCALL.toString(), ApexDataType.STRING);
        put(ACTION_MAILMERGE.toString(), ApexDataType.STRING);
        put(ACTION_MANAGEMEMBERS.toString(), ApexDataType.STRING);
        put(ACTION_MASSCLOSE.toString(), ApexDataType.STRING);
        put(ACTION_MERGE.toString(), ApexDataType.STRING);
        put(ACTION_NEW.toString(), ApexDataType.STRING);
        put(ACTION_NEWTASK.toString(), ApexDataType.STRING);
        put(ACTION_REQUESTUPDATE.toString(), ApexDataType.STRING);
        put(ACTION_SELFSERVSELECT.toString(), ApexDataType.STRING);
        put(ACTION_SENDEMAIL.toString(), ApexDataType.STRING);
        put(ACTION_SENDGMAIL.toString(), ApexDataType.STRING);
        put(ACTION_SHARE.toString(), ApexDataType.STRING);
        put(ACTION_SORT.toString(), ApexDataType.STRING);
        put(ACTION_SUBMIT.toString(), ApexDataType.STRING);
        put(ACTION_TAB.toString(), ApexDataType.STRING);
        put(ACTION_VIEW.toString(), ApexDataType.STRING);
        put(ACTION_VIEWALLCAMPAIGNMEMBERS.toString(), ApexDataType.STRING);
        put(ACTION_VIEWCAMPSIGNINFLUENCEREPORT.toString(), ApexDataType.STRING);
        put(ACTION_VIEWPARTNERPORTALUSER.toString(), ApexDataType.STRING);
        put(ACTION_VIEWSELFSERVICE.toString(), ApexDataType.STRING);
        put(ACTION_YAHOOMAPS.toString(), ApexDataType.STRING);
        put(ACTION_YAHOOWEATHER.toString(), ApexDataType.STRING);
        // Date-producing entries split two ways. ADDMONTHS here, and DATE, DATEVALUE and TODAY
        // below, map to DATE, while DATETIMEVALUE and NOW map to DATETIME. The distinction matters
        // to any caller comparing result types, because DATE and DATETIME are separate
        // ApexDataType values.
        put(ADDMONTHS.toString(), ApexDataType.DATE);
        // Logical and test entries map to BOOLEAN. Besides AND, this covers BEGINS, CONTAINS, the
        // six entries from ISBLANK to ISPICKVAL, NOTFN, OR and REGEX, along with the flag-style
        // BROWSER_IS, SITE and OBJECTTYPE entries listed further down.
        put(AND.toString(), ApexDataType.BOOLEAN);
        put(API.toString(), ApexDataType.STRING);
        put(API_ENTERPRISE_SERVER_URL_PREFIX.toString(), ApexDataType.STRING);
        put(API_PARTNER_SERVER_URL_PREFIX.toString(), ApexDataType.STRING);
        put(API_SESSION_ID.toString(), ApexDataType.STRING);
        put(BEGINS.toString(), ApexDataType.BOOLEAN);
        // BLANKVALUE is recorded as STRING whatever type its arguments have. The table holds one
        // fixed type per key and never looks at arguments, and IF, CASE and NULLVALUE are fixed at
        // STRING in the same way.
        put(BLANKVALUE.toString(), ApexDataType.STRING);
        put(BR.toString(), ApexDataType.STRING);
        put(BROWSER.toString(), ApexDataType.STRING);
        put(BROWSER_FORM_FACTOR.toString(), ApexDataType.STRING);
        // The seven BROWSER_IS entries are BOOLEAN, while BROWSER and BROWSER_FORM_FACTOR just
        // above are STRING.
        put(BROWSER_IS_ANDROID.toString(), ApexDataType.BOOLEAN);
        put(BROWSER_IS_IOS.toString(), ApexDataType.BOOLEAN);
        put(BROWSER_IS_IPAD.toString(), ApexDataType.BOOLEAN);
        put(BROWSER_IS_IPHONE.toString(), ApexDataType.BOOLEAN);
        put(BROWSER_IS_PHONE.toString(), ApexDataType.BOOLEAN);
        put(BROWSER_IS_TABLET.toString(), ApexDataType.BOOLEAN);
        put(BROWSER_IS_WINDOWS_PHONE.toString(), ApexDataType.BOOLEAN);
        put(CASE.toString(), ApexDataType.STRING);
        put(CASESAFEID.toString(), ApexDataType.STRING);
        put(CEILING.toString(), ApexDataType.NUMBER);
        put(COMMON_CANCEL.toString(), ApexDataType.STRING);
        put(COMMON_NAME.toString(), ApexDataType.STRING);
        put(COMMON_SUBMIT.toString(), ApexDataType.STRING);
        put(COMPONENT.toString(), ApexDataType.STRING);
        put(CONTAINS.toString(), ApexDataType.BOOLEAN);
        put(CURRENTPAGE.toString(), ApexDataType.STRING);
        put(CURRENTPAGE_PARAMETERS.toString(), ApexDataType.STRING);
        put(CURRENTPAGE_URL.toString(), ApexDataType.STRING);
        put(DATE.toString(), ApexDataType.DATE);
        put(DATETIMEVALUE.toString(), ApexDataType.DATETIME);
        put(DATEVALUE.toString(), ApexDataType.DATE);
        put(DAY.toString(), ApexDataType.NUMBER);
        put(DAYOFYEAR.toString(), ApexDataType.NUMBER);
        put(EXP.toString(), ApexDataType.NUMBER);
        put(FIELDSET.toString(), ApexDataType.STRING);
        put(FIND.toString(), ApexDataType.NUMBER);
        put(FLOOR.toString(), ApexDataType.NUMBER);
        // GETRECORDIDS is one of only two LIST entries; the other is OBJECTTYPE_PICKLISTVALUES.
        // Every other key resolves to NUMBER, STRING, BOOLEAN, DATE or DATETIME.
        put(GETRECORDIDS.toString(), ApexDataType.LIST);
        put(GETSESSIONID.toString(), ApexDataType.STRING);
        put(HTMLENCODE.toString(), ApexDataType.STRING);
        put(IF.toString(), ApexDataType.STRING);
        put(INCLUDE.toString(), ApexDataType.STRING);
        put(ISBLANK.toString(), ApexDataType.BOOLEAN);
        put(ISCHANGED.toString(), ApexDataType.BOOLEAN);
        put(ISNEW.toString(), ApexDataType.BOOLEAN);
        put(ISNULL.toString(), ApexDataType.BOOLEAN);
        put(ISNUMBER.toString(), ApexDataType.BOOLEAN);
        put(ISPICKVAL.toString(), ApexDataType.BOOLEAN);
        put(JSENCODE.toString(), ApexDataType.STRING);
        put(JSINHTMLENCODE.toString(), ApexDataType.STRING);
        // Every LABEL and LABEL_SITE entry maps to STRING, whether or not FUNCTION_PARAMETERS
        // gives it placeholders. The same holds for every LOCALE entry below.
        put(LABEL.toString(), ApexDataType.STRING);
        put(LABEL_SITE.toString(), ApexDataType.STRING);
        put(LABEL_SITE_AUTHORIZATION_REQUIRED.toString(), ApexDataType.STRING);
        put(LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED.toString(), ApexDataType.STRING);
        put(LABEL_SITE_CHANGE_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_CHANGE_YOUR_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_CLICK_FORGET_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_COMMUNITY_NICKNAME.toString(), ApexDataType.STRING);
        put(LABEL_SITE_CONFIRM_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_DOWN_FOR_MAINTENANCE.toString(), ApexDataType.STRING);
        put(LABEL_SITE_EMAIL.toString(), ApexDataType.STRING);
        put(LABEL_SITE_EMAIL_US.toString(), ApexDataType.STRING);
        put(LABEL_SITE_ENTER_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_ERROR.toString(), ApexDataType.STRING);
        put(LABEL_SITE_ERROR2.toString(), ApexDataType.STRING);
        put(LABEL_SITE_FILE_NOT_FOUND.toString(), ApexDataType.STRING);
        put(LABEL_SITE_FORGOT_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION.toString(), ApexDataType.STRING);
        put(LABEL_SITE_FORGOT_YOUR_PASSWORD_Q.toString(), ApexDataType.STRING);
        put(LABEL_SITE_GET_IN_TOUCH.toString(), ApexDataType.STRING);
        put(LABEL_SITE_GO_TO_LOGIN_PAGE.toString(), ApexDataType.STRING);
        put(LABEL_SITE_IMG_PATH.toString(), ApexDataType.STRING);
        put(LABEL_SITE_IN_MAINTENANCE.toString(), ApexDataType.STRING);
        put(LABEL_SITE_LIMIT_EXCEEDED.toString(), ApexDataType.STRING);
        put(LABEL_SITE_LOGIN.toString(), ApexDataType.STRING);
        put(LABEL_SITE_LOGIN_BUTTON.toString(), ApexDataType.STRING);
        put(LABEL_SITE_LOGIN_OR_REGISTER_FIRST.toString(), ApexDataType.STRING);
        put(LABEL_SITE_LOGOUT.toString(), ApexDataType.STRING);
        put(LABEL_SITE_NEW_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_NEW_USER_Q.toString(), ApexDataType.STRING);
        put(LABEL_SITE_OLD_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_PAGE_NOT_FOUND.toString(), ApexDataType.STRING);
        put(LABEL_SITE_PAGE_NOT_FOUND_DETAIL.toString(), ApexDataType.STRING);
        put(LABEL_SITE_PASSWORD.toString(), ApexDataType.STRING);
        put(LABEL_SITE_PASSWORDS_DONT_MATCH.toString(), ApexDataType.STRING);
        put(LABEL_SITE_POWERED_BY.toString(), ApexDataType.STRING);
        put(LABEL_SITE_REGISTER.toString(), ApexDataType.STRING);
        put(LABEL_SITE_REGISTRATION_CONFIRMATION.toString(), ApexDataType.STRING);
        put(LABEL_SITE_SAVE.toString(), ApexDataType.STRING);
        put(LABEL_SITE_SITE_LOGIN.toString(), ApexDataType.STRING);
        put(LABEL_SITE_SITE_UNDER_CONSTRUCTION.toString(), ApexDataType.STRING);
        put(LABEL_SITE_SORRY_FOR_INCONVENIENCE.toString(), ApexDataType.STRING);
        put(LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY.toString(), ApexDataType.STRING);
        put(LABEL_SITE_STAY_TUNED.toString(), ApexDataType.STRING);
        put(LABEL_SITE_TEMP_PASSWORD_SENT.toString(), ApexDataType.STRING);
        put(LABEL_SITE_THANK_YOU_FOR_REGISTERING.toString(), ApexDataType.STRING);
        put(LABEL_SITE_UNDER_CONSTRUCTION.toString(), ApexDataType.STRING);
        put(LABEL_SITE_USER_REGISTRATION.toString(), ApexDataType.STRING);
        put(LABEL_SITE_USERNAME.toString(), ApexDataType.STRING);
        put(LABEL_SITE_VERIFY_NEW_PASSWORD.toString(), ApexDataType.STRING);
        put(LEFT.toString(), ApexDataType.STRING);
        put(LEN.toString(), ApexDataType.NUMBER);
        put(LINKTO.toString(), ApexDataType.STRING);
        put(LN.toString(), ApexDataType.NUMBER);
        put(LOCALE.toString(), ApexDataType.STRING);
        put(LOCALE_COUNTRY.toString(), ApexDataType.STRING);
        put(LOCALE_CURRENCY.toString(), ApexDataType.STRING);
        put(LOCALE_CURRENCY_CODE.toString(), ApexDataType.STRING);
        put(LOCALE_CURRENCY_FORMAT.toString(), ApexDataType.STRING);
        put(LOCALE_DATE_FORMAT.toString(), ApexDataType.STRING);
        put(LOCALE_DATE_TIME_FORMAT.toString(), ApexDataType.STRING);
        put(LOCALE_DECIMAL.toString(), ApexDataType.STRING);
        put(LOCALE_FIRST_DAY_OF_WEEK.toString(), ApexDataType.STRING);
        put(LOCALE_GROUPING.toString(), ApexDataType.STRING);
        put(LOCALE_IS_EASTERN_NAME_STYLE.toString(), ApexDataType.STRING);
        put(LOCALE_LABEL_FOR_TODAY.toString(), ApexDataType.STRING);
        put(LOCALE_LANGUAGE.toString(), ApexDataType.STRING);
        put(LOCALE_LANG_LOCALE.toString(), ApexDataType.STRING);
        put(LOCALE_NAME_OF_MONTHS.toString(), ApexDataType.STRING);
        put(LOCALE_NAME_OF_WEEKDAYS.toString(), ApexDataType.STRING);
        put(LOCALE_NUMBER_FORMAT.toString(), ApexDataType.STRING);
        put(LOCALE_PERCENT_FORMAT.toString(), ApexDataType.STRING);
        put(LOCALE_TIME_FORMAT.toString(), ApexDataType.STRING);
        put(LOCALE_TIMEZONE.toString(), ApexDataType.STRING);
        put(LOCALE_USER_LOCALE_COUNTRY.toString(), ApexDataType.STRING);
        put(LOCALE_USER_LOCALE_LANG.toString(), ApexDataType.STRING);
        put(LOCALE_VARIANT.toString(), ApexDataType.STRING);
        put(LOCALE_ZERO.toString(), ApexDataType.STRING);
        put(LOWER.toString(), ApexDataType.STRING);
        put(LPAD.toString(), ApexDataType.STRING);
        put(MAX.toString(), ApexDataType.NUMBER);
        put(MID.toString(), ApexDataType.STRING);
        put(MIN.toString(), ApexDataType.NUMBER);
        put(MOD.toString(), ApexDataType.NUMBER);
        put(MONTH.toString(), ApexDataType.NUMBER);
        put(NETWORK.toString(), ApexDataType.STRING);
        put(NETWORK_NETWORKURLFORUSEREMAILS.toString(), ApexDataType.STRING);
        put(NOTFN.toString(), ApexDataType.BOOLEAN);
        put(NOW.toString(), ApexDataType.DATETIME);
        put(NULLVALUE.toString(), ApexDataType.STRING);
        put(OBJECTTYPE.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_FIELDS.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_FIELDSETS.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_KEYPREFIX.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_LABELPLURAL.toString(), ApexDataType.STRING);
        // OBJECTTYPE entries split by kind. Flag-style names such as OBJECTTYPE_ACCESSIBLE are
        // BOOLEAN. BYTELENGTH, DIGITS, LENGTH, PRECISION, RELATIONSHIPORDER and SCALE are NUMBER.
        // Descriptive ones such as OBJECTTYPE_TYPE are STRING, and OBJECTTYPE_PICKLISTVALUES alone
        // is LIST.
        put(OBJECTTYPE_ACCESSIBLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_CREATEABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_CUSTOM.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_DELETABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_MERGEABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_QUERYABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_SEARCHABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_UNDELETABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_UPDATEABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_BYTELENGTH.toString(), ApexDataType.NUMBER);
        put(OBJECTTYPE_CALCULATEDFORMULA.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_CONTROLLER.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_DEFAULTVALUEFORMULA.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_DIGITS.toString(), ApexDataType.NUMBER);
        put(OBJECTTYPE_INLINEHELPTEXT.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_LENGTH.toString(), ApexDataType.NUMBER);
        put(OBJECTTYPE_LOCALNAME.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_PICKLISTVALUES.toString(), ApexDataType.LIST);
        put(OBJECTTYPE_PRECISION.toString(), ApexDataType.NUMBER);
        put(OBJECTTYPE_REFERENCETO.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_RELATIONSHIPNAME.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_RELATIONSHIPORDER.toString(), ApexDataType.NUMBER);
        put(OBJECTTYPE_SCALE.toString(), ApexDataType.NUMBER);
        put(OBJECTTYPE_SOAPTYPE.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_SOBJECTFIELD.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_TYPE.toString(), ApexDataType.STRING);
        put(OBJECTTYPE_ACCESSIBLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_AUTONUMBER.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_CALCULATED.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_CASCADEDELETE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_CASESENSITIVE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_CUSTOM.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_DEFAULTEDONCREATE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_DEPENDENTPICKLIST.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_EXTERNALID.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_FILTERABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_GROUPABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_HTMLFORMATTED.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_IDLOOKUP.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_NAMEFIELD.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_NAMEPOINTING.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_NILLABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_PERMISSIONABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_RESTRICTEDDELETE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_RESTRICTEDPICKLIST.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_SORTABLE.toString(), ApexDataType.BOOLEAN);
        put(OBJECTTYPE_WRITEREQUIRESMASTERREAD.toString(), ApexDataType.BOOLEAN);
        put(OR.toString(), ApexDataType.BOOLEAN);
        put(ORGANIZATION.toString(), ApexDataType.STRING);
        put(PAGE.toString(), ApexDataType.STRING);
        put(PERMISSION.toString(), ApexDataType.STRING);
        put(PRIORVALUE.toString(), ApexDataType.STRING);
        put(PROFILE.toString(), ApexDataType.STRING);
        put(RECORDTYPE.toString(), ApexDataType.STRING);
        put(REGEX.toString(), ApexDataType.BOOLEAN);
        put(REMOTEACTION.toString(), ApexDataType.STRING);
        put(REQUEST.toString(), ApexDataType.STRING);
        put(REQUIRESCRIPT.toString(), ApexDataType.STRING);
        put(RESOURCE.toString(), ApexDataType.STRING);
        put(RIGHT.toString(), ApexDataType.STRING);
        put(ROUND.toString(), ApexDataType.NUMBER);
        put(RPAD.toString(), ApexDataType.STRING);
        put(SCONTROL.toString(), ApexDataType.STRING);
        put(SETUP.toString(), ApexDataType.STRING);
        put(SITE.toString(), ApexDataType.STRING);
        put(SITE_DOMAIN.toString(), ApexDataType.STRING);
        put(SITE_CUSTOMWEBADDRESS.toString(), ApexDataType.STRING);
        put(SITE_ORIGINALURL.toString(), ApexDataType.STRING);
        put(SITE_CURRENTSITEURL.toString(), ApexDataType.STRING);
        // Among the SITE entries only LOGINENABLED, REGISTRATIONENABLED and ISPASSWORDEXPIRED are
        // BOOLEAN; SITE itself and all its other entries are STRING.
        put(SITE_LOGINENABLED.toString(), ApexDataType.BOOLEAN);
        put(SITE_REGISTRATIONENABLED.toString(), ApexDataType.BOOLEAN);
        put(SITE_ISPASSWORDEXPIRED.toString(), ApexDataType.BOOLEAN);
        put(SITE_ADMINEMAILADDRESS.toString(), ApexDataType.STRING);
        put(SITE_PREFIX.toString(), ApexDataType.STRING);
        put(SITE_TEMPLATE.toString(), ApexDataType.STRING);
        put(SITE_ERRORMESSAGE.toString(), ApexDataType.STRING);
        put(SITE_ERRORDESCRIPTION.toString(), ApexDataType.STRING);
        put(SITE_ANALYTICSTRACKINGCODE.toString(), ApexDataType.STRING);
        put(SITE_BASECUSTOMURL.toString(), ApexDataType.STRING);
        put(SITE_BASEINSECUREURL.toString(), ApexDataType.STRING);
        put(SITE_BASEREQUESTURL.toString(), ApexDataType.STRING);
        put(SITE_BASESECUREURL.toString(), ApexDataType.STRING);
        put(SITE_BASEURL.toString(), ApexDataType.STRING);
        put(SITE_MASTERLABEL.toString(), ApexDataType.STRING);
        put(SITE_SITEID.toString(), ApexDataType.STRING);
        put(SITE_SITETYPE.toString(), ApexDataType.STRING);
        put(SITE_SITETYPELABEL.toString(), ApexDataType.STRING);
        put(SQRT.toString(), ApexDataType.NUMBER);
        put(SUBSTITUTE.toString(), ApexDataType.STRING);
        put(SYSTEM_ORIGINDATETIME.toString(), ApexDataType.STRING);
        put(TEXTFN.toString(), ApexDataType.STRING);
        put(TODAY.toString(), ApexDataType.DATE);
        put(TRIM.toString(), ApexDataType.STRING);
        put(UPPER.toString(), ApexDataType.STRING);
        put(URLENCODE.toString(), ApexDataType.STRING);
        put(URLFOR.toString(), ApexDataType.STRING);
        put(USER.toString(), ApexDataType.STRING);
        put(USER_UITHEME.toString(), ApexDataType.STRING);
        put(USER_UITHEMEDISPLAYED.toString(), ApexDataType.STRING);
        put(USERROLE.toString(), ApexDataType.STRING);
        put(VALUE.toString(), ApexDataType.STRING);
        put(VLOOKUP.toString(), ApexDataType.STRING);
        // Entries are written in rough alphabetical order by constant name, but a HashMap keeps no
        // order, so the layout has no runtime effect. A key absent from the table yields null from
        // get, so callers need a fallback for elements with no recorded type.
        put(YEAR.toString(), ApexDataType.NUMBER);
    } };

    /**
     * Maps the same toString keys to the argument placeholders of each entry, listed in call
     * order. Each placeholder is readable text in the "{!name}" form, and optional arguments are
     * strings beginning with "? optional(" that wrap a placeholder. Global variables map to an
     * empty list, and so do the argument-free functions ISNEW, NOW and TODAY, so an empty list
     * alone does not tell a variable from a function. A missing key yields null rather than an
     * empty list.
     */
    public static final Map<String, List<String>> FUNCTION_PARAMETERS = new HashMap<String, List<String>>(){
        { put(ABS.toString(), Arrays.asList("{!number}"));
            // From ACTION through ACTION_YAHOOWEATHER, every entry maps to an empty list. That
            // matches their registration as GLOBAL_VARIABLE where they are registered in the
            // static block.
            put(ACTION.toString(), Collections.emptyList());
          put(ACTION_ACCEPT.toString(), Collections.emptyList());
          put(ACTION_ACTIVATE.toString(), Collections.emptyList());
          put(ACTION_ADD.toString(), Collections.emptyList());
          put(ACTION_ADDCAMPAIGN.toString(), Collections.emptyList());
          put(ACTION_ADDINFLUENCE.toString(), Collections.emptyList());
          put(ACTION_ADDPRODUCT.toString(), Collections.emptyList());
          put(ACTION_ADDTOCAMPAIGN.toString(), Collections.emptyList());
          put(ACTION_ADDTOOUTLOOK.toString(), Collections.emptyList());
          put(ACTION_ADVANCEDSETUP.toString(), Collections.emptyList());
          put(ACTION_ALTAVISTANEWS.toString(), Collections.emptyList());
          put(ACTION_CANCEL.toString(), Collections.emptyList());
          put(ACTION_CASESELECT.toString(), Collections.emptyList());
          put(ACTION_CHANGEOWNER.toString(), Collections.emptyList());
          put(ACTION_CHANGESTATUS.toString(), Collections.emptyList());
          put(ACTION_CHOOSEPRICEBOOK.toString(), Collections.emptyList());
          put(ACTION_CLONE.toString(), Collections.emptyList());
          put(ACTION_CLONEASCHILD.toString(), Collections.emptyList());
          put(ACTION_CLOSECASE.toString(), Collections.emptyList());
          put(ACTION_CONVERT.toString(), Collections.emptyList());
          put(ACTION_CONVERTLEAD.toString(), Collections.emptyList());
          put(ACTION_CREATE_OPPORTUNITY.toString(), Collections.emptyList());
          put(ACTION_DECLINE.toString(), Collections.emptyList());
          put(ACTION_DELETE.toString(), Collections.emptyList());
          put(ACTION_DELETESERIES.toString(), Collections.emptyList());
          put(ACTION_DISABLECUSTOMERPORTAL.toString(), Collections.emptyList());
          put(ACTION_DISABLECUSTOMERPORTALACCOUNT.toString(), Collections.emptyList());
          put(ACTION_DISABLEPARTNERPORTAL.toString(), Collections.emptyList());
          put(ACTION_DISABLEPARTNERPORTALACCOUNT.toString(), Collections.emptyList());
          put(ACTION_DOWNLOAD.toString(), Collections.emptyList());
          put(ACTION_EDIT.toString(), Collections.emptyList());
          put(ACTION_EDITALLPRODUCT.toString(), Collections.emptyList());
          put(ACTION_ENABLEASPARTNER.toString(), Collections.emptyList());
          put(ACTION_ENABLEPARTNERPORTALUSER.toString(), Collections.emptyList());
          put(ACTION_ENABLESELFSERVICE.toString(), Collections.emptyList());
          put(ACTION_FINDDUP.toString(), Collections.emptyList());
          put(ACTION_FOLLOWUPEVENT.toString(), Collections.emptyList());
          put(ACTION_FOLLOWUPTASK.toString(), Collections.emptyList());
          put(ACTION_GOOGLEMAPS.toString(), Collections.emptyList());
          put(ACTION_GOOGLENEWS.toString(), Collections.emptyList());
          put(ACTION_GOOGLESEARCH.toString(), Collections.emptyList());
          put(ACTION_HOOVERSPROFILE.toString(), Collections.emptyList());
          put(ACTION_INCLUDEOFFLINE.toString(), Collections.emptyList());
          put(ACTION_LIST.toString(), Collections.emptyList());
          put(ACTION_LOGCALL.toString(), Collections.emptyList());
          put(ACTION_MAILMERGE.toString(), Collections.emptyList());
          put(ACTION_MANAGEMEMBERS.toString(), Collections.emptyList());
          put(ACTION_MASSCLOSE.toString(), Collections.emptyList());
          put(ACTION_MERGE.toString(), Collections.emptyList());
          put(ACTION_NEW.toString(), Collections.emptyList());
          put(ACTION_NEWTASK.toString(), Collections.emptyList());
          put(ACTION_REQUESTUPDATE.toString(), Collections.emptyList());
          put(ACTION_SELFSERVSELECT.toString(), Collections.emptyList());
          put(ACTION_SENDEMAIL.toString(), Collections.emptyList());
          put(ACTION_SENDGMAIL.toString(), Collections.emptyList());
          put(ACTION_SHARE.toString(), Collections.emptyList());
          put(ACTION_SORT.toString(), Collections.emptyList());
          put(ACTION_SUBMIT.toString(), Collections.emptyList());
          put(ACTION_TAB.toString(), Collections.emptyList());
          put(ACTION_VIEW.toString(), Collections.emptyList());
          put(ACTION_VIEWALLCAMPAIGNMEMBERS.toString(), Collections.emptyList());
          put(ACTION_VIEWCAMPSIGNINFLUENCEREPORT.toString(), Collections.emptyList());
          put(ACTION_VIEWPARTNERPORTALUSER.toString(), Collections.emptyList());
          put(ACTION_VIEWSELFSERVICE.toString(), Collections.emptyList());
          put(ACTION_YAHOOMAPS.toString(), Collections.emptyList());
          put(ACTION_YAHOOWEATHER.toString(), Collections.emptyList());
          // Placeholder order is argument order. For ADDMONTHS, index 0 is the date and index 1
          // the number, and the list size of 2 equals the number of arguments.
          put(ADDMONTHS.toString(), Arrays.asList("{!date}", "{!number}"));
          // AND lists exactly two condition placeholders. OR below uses the same pair, and NOTFN
          // reuses only the first.
          put(AND.toString(), Arrays.asList("{!conditionFormula1}", "{!conditionFormula2}"));
          put(API.toString(), Collections.emptyList());
          put(API_ENTERPRISE_SERVER_URL_PREFIX.toString(), Collections.emptyList());
          put(API_PARTNER_SERVER_URL_PREFIX.toString(), Collections.emptyList());
          put(API_SESSION_ID.toString(), Collections.emptyList());
          // BEGINS and CONTAINS have lists with the same contents, the text and the text to
          // compare with. Each Arrays.asList call still builds its own list object.
          put(BEGINS.toString(), Arrays.asList("{!text}", "{!compare_text}"));
          put(BLANKVALUE.toString(), Arrays.asList("{!text}", "{!expression}"));
          put(BR.toString(), Collections.emptyList());
          put(BROWSER.toString(), Collections.emptyList());
          put(BROWSER_FORM_FACTOR.toString(), Collections.emptyList());
          put(BROWSER_IS_ANDROID.toString(), Collections.emptyList());
          put(BROWSER_IS_IOS.toString(), Collections.emptyList());
          put(BROWSER_IS_IPAD.toString(), Collections.emptyList());
          put(BROWSER_IS_IPHONE.toString(), Collections.emptyList());
          put(BROWSER_IS_PHONE.toString(), Collections.emptyList());
          put(BROWSER_IS_TABLET.toString(), Collections.emptyList());
          put(BROWSER_IS_WINDOWS_PHONE.toString(), Collections.emptyList());
          // CASE has ten entries: the expression, the first search and result pair, six optional
          // strings for pairs two to four, and a final default. Counting the entries that do not
          // start with "? optional(" gives the required arity: 10 entries minus 6 optional leaves
          // 4, namely singleExpression, search1, result1 and defaultResult.
          put(CASE.toString(), Arrays.asList("{!singleExpression}", "{!search1}", "{!result1}","? optional(\"{!search2}\" ,\"?\")", "? optional(\"{!result2}\" ,\"?\")", "? optional(\"{!search3}\" ,\"?\")", "? optional(\"{!result3}\", \"?\")", "? optional(\"{!search4}\" ,\"?\")", "? optional(\"{!result4}\", \"?\")", "{!defaultResult}"));
          put(CASESAFEID.toString(), Arrays.asList("{!id}"));
          put(CEILING.toString(), Arrays.asList("{!number}"));
          put(COMMON_CANCEL.toString(), Collections.emptyList());
          put(COMMON_NAME.toString(), Collections.emptyList());
          put(COMMON_SUBMIT.toString(), Collections.emptyList());
          put(COMPONENT.toString(), Collections.emptyList());
          put(CONTAINS.toString(), Arrays.asList("{!text}", "{!compare_text}"));
          put(CURRENTPAGE.toString(), Collections.emptyList());
          put(CURRENTPAGE_PARAMETERS.toString(), Collections.emptyList());
          put(CURRENTPAGE_URL.toString(), Collections.emptyList());
          // DATE lists year, month and day in that order: three required placeholders and no
          // optional ones.
          put(DATE.toString(), Arrays.asList("{!year}", "{!month}", "{!day}"));
          put(DATETIMEVALUE.toString(), Arrays.asList("{!dateString}"));
          put(DATEVALUE.toString(), Arrays.asList("{!dateTimeString}"));
          put(DAY.toString(), Arrays.asList("{!date}"));
          put(DAYOFYEAR.toString(), Arrays.asList("{!date}"));
          put(EXP.toString(), Arrays.asList("{!number}"));
          put(FIELDSET.toString(), Collections.emptyList());
          // FIND takes the text to search for, the text to search within and a start position, all
          // three required.
          put(FIND.toString(), Arrays.asList("{!searchtext}", "{!withintext}", "{!startPosition}"));
          put(FLOOR.toString(), Arrays.asList("{!number}"));
          put(GETRECORDIDS.toString(), Arrays.asList("{!viewName}"));
          put(GETSESSIONID.toString(), Collections.emptyList());
          put(HTMLENCODE.toString(), Arrays.asList("{!parameter}"));
          // IF lists the condition and both branch expressions as required, giving an arity of 3.
          // Its entry in FUNCTION_RETURN_TYPES stays STRING whatever those branches hold.
          put(IF.toString(), Arrays.asList("{!logical}", "{!expr1}", "{!expr2}"));
          put(INCLUDE.toString(), Arrays.asList("{!componentName}", "{!htmlPageName}"));
          put(ISBLANK.toString(), Arrays.asList("{!text.field}"));
          put(ISCHANGED.toString(), Arrays.asList("{!my_field}"));
          // ISNEW uses Arrays.asList() with no arguments, which yields an empty list just as
          // Collections.emptyList does. Both report size 0, so callers see a function with no
          // arguments, and NOW and TODAY below are written the same way.
          put(ISNEW.toString(), Arrays.asList());
          put(ISNULL.toString(), Arrays.asList("{!text.field}"));
          put(ISNUMBER.toString(), Arrays.asList("{!text}"));
          // ISPICKVAL takes a picklist field and a text. It uses the same "{!picklistField}"
          // placeholder that OBJECTTYPE_PICKLISTVALUES takes as its only argument.
          put(ISPICKVAL.toString(), Arrays.asList("{!picklistField}", "{!text}"));
          put(JSENCODE.toString(), Arrays.asList("{!parameter}"));
          put(JSINHTMLENCODE.toString(), Arrays.asList("{!string}"));
          // LABEL takes one "{!parameter}", while LABEL_SITE itself takes none. Its children take
          // none, one or two parameters each.
          put(LABEL.toString(), Arrays.asList("{!parameter}"));
          put(LABEL_SITE.toString(), Collections.emptyList());
          put(LABEL_SITE_AUTHORIZATION_REQUIRED.toString(), Arrays.asList("{!parameter}"));
          put(LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED.toString(), Arrays.asList("{!parameter}"));
          put(LABEL_SITE_CHANGE_PASSWORD.toString(), Arrays.asList("{!parameter}"));
          put(LABEL_SITE_CHANGE_YOUR_PASSWORD.toString(), Arrays.asList("{!parameter}"));
          put(LABEL_SITE_CLICK_FORGET_PASSWORD.toString(), Collections.emptyList());
          put(LABEL_SITE_COMMUNITY_NICKNAME.toString(), Collections.emptyList());
          put(LABEL_SITE_CONFIRM_PASSWORD.toString(), Collections.emptyList());
          put(LABEL_SITE_DOWN_FOR_MAINTENANCE.toString(), Collections.emptyList());
          put(LABEL_SITE_EMAIL.toString(), Collections.emptyList());
          put(LABEL_SITE_EMAIL_US.toString(), Collections.emptyList());
          put(LABEL_SITE_ENTER_PASSWORD.toString(), Collections.emptyList());
          put(LABEL_SITE_ERROR.toString(), Collections.emptyList());
          put(LABEL_SITE_ERROR2.toString(), Collections.emptyList());
          put(LABEL_SITE_FILE_NOT_FOUND.toString(), Collections.emptyList());
          put(LABEL_SITE_FORGOT_PASSWORD.toString(), Collections.emptyList());
          // Some LABEL_SITE entries carry two "{!parameter}" placeholders with identical text,
          // this one and REGISTRATION_CONFIRMATION. Callers must rely on position, not placeholder
          // text, to tell the two arguments apart.
          put(LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION.toString(), Arrays.asList("{!parameter}", "{!parameter}"));
          put(LABEL_SITE_FORGOT_YOUR_PASSWORD_Q.toString(), Collections.emptyList());
          put(LABEL_SITE_GET_IN_TOUCH.toString(), Collections.emptyList());
          put(LABEL_SITE_GO_TO_LOGIN_PAGE.toString(), Collections.emptyList());
          put(LABEL_SITE_IMG_PATH.toString(), Collections.emptyList());
          put(LABEL_SITE_IN_MAINTENANCE.toString(), Collections.emptyList());
          put(LABEL_SITE_LIMIT_EXCEEDED.toString(), Collections.emptyList());
          put(LABEL_SITE_LOGIN.toString(), Collections.emptyList());
          put(LABEL_SITE_LOGIN_BUTTON.toString(), Collections.emptyList());
          put(LABEL_SITE_LOGIN_OR_REGISTER_FIRST.toString(), Arrays.asList("{!parameter}"));
          put(LABEL_SITE_LOGOUT.toString(), Collections.emptyList());
          put(LABEL_SITE_NEW_PASSWORD.toString(), Collections.emptyList());
          put(LABEL_SITE_NEW_USER_Q.toString(), Collections.emptyList());
          put(LABEL_SITE_OLD_PASSWORD.toString(), Collections.emptyList());
          put(LABEL_SITE_PAGE_NOT_FOUND.toString(), Collections.emptyList());
          put(LABEL_SITE_PAGE_NOT_FOUND_DETAIL.toString(), Collections.emptyList());
          put(LABEL_SITE_PASSWORD.toString(), Collections.emptyList());
          put(LABEL_SITE_PASSWORDS_DONT_MATCH.toString(), Arrays.asList("{!parameter}"));
          put(LABEL_SITE_POWERED_BY.toString(), Collections.emptyList());
          put(LABEL_SITE_REGISTER.toString(), Collections.emptyList());
          put(LABEL_SITE_REGISTRATION_CONFIRMATION.toString(), Arrays.asList("{!parameter}", "{!parameter}"));
          put(LABEL_SITE_SAVE.toString(), Collections.emptyList());
          put(LABEL_SITE_SITE_LOGIN.toString(), Collections.emptyList());
          put(LABEL_SITE_SITE_UNDER_CONSTRUCTION.toString(), Collections.emptyList());
          put(LABEL_SITE_SORRY_FOR_INCONVENIENCE.toString(), Collections.emptyList());
          put(LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY.toString(), Collections.emptyList());
          put(LABEL_SITE_STAY_TUNED.toString(), Collections.emptyList());
          put(LABEL_SITE_TEMP_PASSWORD_SENT.toString(), Arrays.asList("{!parameter}"));
          put(LABEL_SITE_THANK_YOU_FOR_REGISTERING.toString(), Collections.emptyList());
          put(LABEL_SITE_UNDER_CONSTRUCTION.toString(), Collections.emptyList());
          put(LABEL_SITE_USER_REGISTRATION.toString(), Collections.emptyList());
          put(LABEL_SITE_USERNAME.toString(), Collections.emptyList());
          put(LABEL_SITE_VERIFY_NEW_PASSWORD.toString(), Collections.emptyList());
          put(LEFT.toString(), Arrays.asList("{!text}", "{!length}"));
          put(LEN.toString(), Arrays.asList("{!text}"));
          // LINKTO has seven entries: label, url and target are required, followed by four
          // optional ones for id, width, height and alternate text. That gives 3 required
          // arguments and at most 7.
          put(LINKTO.toString(), Arrays.asList("{!label}", "{!url}", "{!target}",  "? optional(\"{!id}\", \"?\")", "? optional(\"{!width}\", \"?\")","? optional(\"{!height}\", \"?\")","? optional(\"{!alternate_text}\") "));
          put(LN.toString(), Arrays.asList("{!number}"));
          put(LOCALE.toString(), Collections.emptyList());
          put(LOCALE_COUNTRY.toString(), Collections.emptyList());
          put(LOCALE_CURRENCY.toString(), Collections.emptyList());
          put(LOCALE_CURRENCY_CODE.toString(), Collections.emptyList());
          put(LOCALE_CURRENCY_FORMAT.toString(), Collections.emptyList());
          put(LOCALE_DATE_FORMAT.toString(), Collections.emptyList());
          put(LOCALE_DATE_TIME_FORMAT.toString(), Collections.emptyList());
          put(LOCALE_DECIMAL.toString(), Collections.emptyList());
          put(LOCALE_FIRST_DAY_OF_WEEK.toString(), Collections.emptyList());
          put(LOCALE_GROUPING.toString(), Collections.emptyList());
          put(LOCALE_IS_EASTERN_NAME_STYLE.toString(), Collections.emptyList());
          put(LOCALE_LABEL_FOR_TODAY.toString(), Collections.emptyList());
          put(LOCALE_LANGUAGE.toString(), Collections.emptyList());
          put(LOCALE_LANG_LOCALE.toString(), Collections.emptyList());
          put(LOCALE_NAME_OF_MONTHS.toString(), Collections.emptyList());
          put(LOCALE_NAME_OF_WEEKDAYS.toString(), Collections.emptyList());
          put(LOCALE_NUMBER_FORMAT.toString(), Collections.emptyList());
          put(LOCALE_PERCENT_FORMAT.toString(), Collections.emptyList());
          put(LOCALE_TIME_FORMAT.toString(), Collections.emptyList());
          put(LOCALE_TIMEZONE.toString(), Collections.emptyList());
          put(LOCALE_USER_LOCALE_COUNTRY.toString(), Collections.emptyList());
          put(LOCALE_USER_LOCALE_LANG.toString(), Collections.emptyList());
          put(LOCALE_VARIANT.toString(), Collections.emptyList());
          put(LOCALE_ZERO.toString(), Collections.emptyList());
          put(LOWER.toString(), Arrays.asList("{!text}"));
          // LPAD takes the placeholders x and y, followed by an optional pad string: 2 required
          // and at most 3. RPAD below has an identical list.
          put(LPAD.toString(), Arrays.asList("{!x}", "{!y}", "? optional(\"{!padstring}\", \"?\")"));
          put(MAX.toString(), Arrays.asList("{!expression1}", "{!expression2}"));
          // MID takes the text, a start position and a number, all required, giving an arity of 3.
          put(MID.toString(), Arrays.asList("{!text}", "{!start_PositionNumber}" , "{!number}"));
          put(MIN.toString(), Arrays.asList("{!expression1}", "{!expression2}"));
          put(MOD.toString(), Arrays.asList("{!number}", "{!divisor}"));
          put(MONTH.toString(), Arrays.asList("{!date}"));
          put(NETWORK.toString(), Collections.emptyList());
          put(NETWORK_NETWORKURLFORUSEREMAILS.toString(), Collections.emptyList());
          // NOTFN takes a single condition and reuses the "{!conditionFormula1}" placeholder text
          // that AND and OR use for their first argument.
          put(NOTFN.toString(), Arrays.asList("{!conditionFormula1}"));
          put(NOW.toString(), Arrays.asList());
          put(NULLVALUE.toString(), Arrays.asList("{!text}", "{!expression}"));
          put(OBJECTTYPE.toString(), Collections.emptyList());
          put(OBJECTTYPE_FIELDS.toString(), Collections.emptyList());
          put(OBJECTTYPE_FIELDSETS.toString(), Collections.emptyList());
          put(OBJECTTYPE_KEYPREFIX.toString(), Collections.emptyList());
          put(OBJECTTYPE_LABELPLURAL.toString(), Collections.emptyList());
          put(OBJECTTYPE_ACCESSIBLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_CREATEABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_CUSTOM.toString(), Collections.emptyList());
          put(OBJECTTYPE_DELETABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_MERGEABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_QUERYABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_SEARCHABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_UNDELETABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_UPDATEABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_BYTELENGTH.toString(), Collections.emptyList());
          put(OBJECTTYPE_CALCULATEDFORMULA.toString(), Collections.emptyList());
          put(OBJECTTYPE_CONTROLLER.toString(), Collections.emptyList());
          put(OBJECTTYPE_DEFAULTVALUEFORMULA.toString(), Collections.emptyList());
          put(OBJECTTYPE_DIGITS.toString(), Collections.emptyList());
          put(OBJECTTYPE_INLINEHELPTEXT.toString(), Collections.emptyList());
          put(OBJECTTYPE_LENGTH.toString(), Collections.emptyList());
          put(OBJECTTYPE_LOCALNAME.toString(), Collections.emptyList());
          // OBJECTTYPE_PICKLISTVALUES is the only OBJECTTYPE entry with a placeholder. It also
          // shares the LIST return type with GETRECORDIDS.
          put(OBJECTTYPE_PICKLISTVALUES.toString(), Arrays.asList("{!picklistField}"));
          put(OBJECTTYPE_PRECISION.toString(), Collections.emptyList());
          put(OBJECTTYPE_REFERENCETO.toString(), Collections.emptyList());
          put(OBJECTTYPE_RELATIONSHIPNAME.toString(), Collections.emptyList());
          put(OBJECTTYPE_RELATIONSHIPORDER.toString(), Collections.emptyList());
          put(OBJECTTYPE_SCALE.toString(), Collections.emptyList());
          put(OBJECTTYPE_SOAPTYPE.toString(), Collections.emptyList());
          put(OBJECTTYPE_SOBJECTFIELD.toString(), Collections.emptyList());
          put(OBJECTTYPE_TYPE.toString(), Collections.emptyList());
          put(OBJECTTYPE_ACCESSIBLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_AUTONUMBER.toString(), Collections.emptyList());
          put(OBJECTTYPE_CALCULATED.toString(), Collections.emptyList());
          put(OBJECTTYPE_CASCADEDELETE.toString(), Collections.emptyList());
          put(OBJECTTYPE_CASESENSITIVE.toString(), Collections.emptyList());
          put(OBJECTTYPE_CUSTOM.toString(), Collections.emptyList());
          put(OBJECTTYPE_DEFAULTEDONCREATE.toString(), Collections.emptyList());
          put(OBJECTTYPE_DEPENDENTPICKLIST.toString(), Collections.emptyList());
          put(OBJECTTYPE_EXTERNALID.toString(), Collections.emptyList());
          put(OBJECTTYPE_FILTERABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_GROUPABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_HTMLFORMATTED.toString(), Collections.emptyList());
          put(OBJECTTYPE_IDLOOKUP.toString(), Collections.emptyList());
          put(OBJECTTYPE_NAMEFIELD.toString(), Collections.emptyList());
          put(OBJECTTYPE_NAMEPOINTING.toString(), Collections.emptyList());
          put(OBJECTTYPE_NILLABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_PERMISSIONABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_RESTRICTEDDELETE.toString(), Collections.emptyList());
          put(OBJECTTYPE_RESTRICTEDPICKLIST.toString(), Collections.emptyList());
          put(OBJECTTYPE_SORTABLE.toString(), Collections.emptyList());
          put(OBJECTTYPE_WRITEREQUIRESMASTERREAD.toString(), Collections.emptyList());
          put(OR.toString(), Arrays.asList("{!conditionFormula1}", "{!conditionFormula2}"));
          put(ORGANIZATION.toString(), Collections.emptyList());
          put(PAGE.toString(), Collections.emptyList());
          put(PERMISSION.toString(), Collections.emptyList());
          put(PRIORVALUE.toString(), Arrays.asList("{!field}"));
          put(PROFILE.toString(), Collections.emptyList());
          put(RECORDTYPE.toString(), Collections.emptyList());
          put(REGEX.toString(), Arrays.asList("{!targetString}", "{!pattern}"));
          put(REMOTEACTION.toString(), Collections.emptyList());
          put(REQUEST.toString(), Collections.emptyList());
          // REQUIRESCRIPT lists path and script, followed by two strings that begin with "?
          // optional(", giving 2 required arguments and up to 4.
          put(REQUIRESCRIPT.toString(), Arrays.asList("{!path}", "{!script}", "? optional(\"{!div_id}\", \"?\")","? optional(\" {!onclick_event}\""));
          put(RESOURCE.toString(), Collections.emptyList());
          put(RIGHT.toString(), Arrays.asList("{!text}", "{!length}"));
          // ROUND takes the number and the count of decimal places, both required.
          put(ROUND.toString(), Arrays.asList("{!number}", "{!num_decimal_places}"));
          put(RPAD.toString(), Arrays.asList("{!x}", "{!y}", "? optional(\"{!padstring}\", \"?\")"));
          put(SCONTROL.toString(), Collections.emptyList());
          put(SETUP.toString(), Collections.emptyList());
          put(SITE.toString(), Collections.emptyList());
          put(SITE_DOMAIN.toString(), Collections.emptyList());
          put(SITE_CUSTOMWEBADDRESS.toString(), Collections.emptyList());
          put(SITE_ORIGINALURL.toString(), Collections.emptyList());
          put(SITE_CURRENTSITEURL.toString(), Collections.emptyList());
          put(SITE_LOGINENABLED.toString(), Collections.emptyList());
          put(SITE_REGISTRATIONENABLED.toString(), Collections.emptyList());
          put(SITE_ISPASSWORDEXPIRED.toString(), Collections.emptyList());
          put(SITE_ADMINEMAILADDRESS.toString(), Collections.emptyList());
          put(SITE_PREFIX.toString(), Collections.emptyList());
          put(SITE_TEMPLATE.toString(), Collections.emptyList());
          put(SITE_ERRORMESSAGE.toString(), Collections.emptyList());
          put(SITE_ERRORDESCRIPTION.toString(), Collections.emptyList());
          put(SITE_ANALYTICSTRACKINGCODE.toString(), Collections.emptyList());
          put(SITE_BASECUSTOMURL.toString(), Collections.emptyList());
          put(SITE_BASEINSECUREURL.toString(), Collections.emptyList());
          put(SITE_BASEREQUESTURL.toString(), Collections.emptyList());
          put(SITE_BASESECUREURL.toString(), Collections.emptyList());
          put(SITE_BASEURL.toString(), Collections.emptyList());
          put(SITE_MASTERLABEL.toString(), Collections.emptyList());
          put(SITE_SITEID.toString(), Collections.emptyList());
          put(SITE_SITETYPE.toString(), Collections.emptyList());
          put(SITE_SITETYPELABEL.toString(), Collections.emptyList());
          put(SQRT.toString(), Arrays.asList("{!number}"));
          // SUBSTITUTE takes three required placeholders: the source text, the text to find and
          // the replacement.
          put(SUBSTITUTE.toString(), Arrays.asList("{!text}", "{!find_text}", "{!replace_text}"));
          put(SYSTEM_ORIGINDATETIME.toString(), Collections.emptyList());
          // TEXTFN, shown as TEXT through its preferred form, takes a value and an optional format
          // pattern: 1 required argument, 2 at most. Its key here is still TEXTFN's toString text,
          // not "TEXT".
          put(TEXTFN.toString(), Arrays.asList("{!value}", "? optional(\"{!format_pattern}\", \"?\")"));
          put(TODAY.toString(), Arrays.asList());
          put(TRIM.toString(), Arrays.asList("{!text}"));
          put(UPPER.toString(), Arrays.asList("{!text}"));
          put(URLENCODE.toString(), Arrays.asList("{!parameter}"));
          // URLFOR has one required target and three optional entries for id, inputs and options.
          // Counting non-optional strings gives 1 and the list size gives 4.
          put(URLFOR.toString(), Arrays.asList("{!target}",  "? optional(\"{!id}\", \"?\")", "? optional(\"{!inputs}\", \"?\")", "? optional( \"{!options}\" )"));
          put(USER.toString(), Collections.emptyList());
          put(USER_UITHEME.toString(), Collections.emptyList());
          put(USER_UITHEMEDISPLAYED.toString(), Collections.emptyList());
          put(USERROLE.toString(), Collections.emptyList());
          put(VALUE.toString(), Arrays.asList("{!text}"));
          put(VLOOKUP.toString(), Arrays.asList("{!return_field}", "{!key_Field}"," {!key_value}"));
          // Keys here largely mirror FUNCTION_RETURN_TYPES, but the two maps are filled
          // independently. A key may be present in one and absent from the other, so callers must
          // null-check each get separately.
          put(YEAR.toString(), Arrays.asList("{!date}"));
        }
    };

    /**
     * The element type this instance stands for. It is the only input to equals, hashCode and
     * toString, and the key under which register indexes the instance. The constructor assigns it,
     * and none of the methods here reassign it.
     */
    private IElementType elementType;
    /**
     * Display text given at registration. Null means none was given, and getPreferredForm then
     * substitutes the element type's toString text. Setting it does not change either index key,
     * so it never affects getInstance lookups, only display and ordering.
     */
    private String preferredForm;
    /**
     * Defaults to KEYWORD, so an element created without a call to elementCategory counts as a
     * keyword. The TRUE, FALSE and NULL registrations still set KEYWORD explicitly, and every
     * other registration sets FUNCTION or GLOBAL_VARIABLE.
     */
    private ElementCategory elementCategory = ElementCategory.KEYWORD;
    /**
     * Defaults to true. No registration in the static block calls completion, so every registered
     * element reports true from isCompletion, and only an explicit completion(false) turns it off.
     */
    private boolean completion = true;

    /**
     * Starts the chained setup. create returns a new, unregistered instance, the setters below
     * fill it in and return the same object, and register stores the result. An instance created
     * here but never passed to register is invisible to getInstance and getAll, and it still
     * counts as equal to a registered one with the same element type.
     */
    public static EmbeddedMarkupLanguageElement create(IElementType type) {
        return new EmbeddedMarkupLanguageElement(type);
    }

    /**
     * Private, so outside code must go through create. Only the element type is set here; the
     * other fields keep their declared defaults until a setter runs.
     */
    private EmbeddedMarkupLanguageElement(IElementType elementType) {
        this.elementType = elementType;
    }

    /**
     * Each setter changes this instance and returns it, which allows the chained calls in the
     * static block. The setters are public, so calling one on an already registered instance
     * changes what every later caller sees. Changing the preferred form this way also moves the
     * instance in any sort by compareTo.
     */
    public EmbeddedMarkupLanguageElement preferredForm(String preferredForm) {
        this.preferredForm = preferredForm;
        return this;
    }

    /**
     * Replaces the category without checking for null; after a null argument, getElementCategory
     * returns null instead of the KEYWORD default.
     */
    public EmbeddedMarkupLanguageElement elementCategory(ElementCategory elementCategory) {
        this.elementCategory = elementCategory;
        return this;
    }

    public EmbeddedMarkupLanguageElement completion(boolean completion) {
        this.completion = completion;
        return this;
    }

    /**
     * Returns the wrapped type, the same value register uses as the key in BY_ELEMENT_TYPE.
     */
    public IElementType getElementType() {
        return elementType;
    }

    /**
     * Returns the explicit form when one was set, and otherwise falls back to the element type's
     * toString text. For NOTFN, registered with preferredForm("NOT"), it returns "NOT"; for DATE,
     * registered without one, it returns DATE.toString(). For a registered element it cannot be
     * null, since register has already called toString on that same type.
     */
    public String getPreferredForm() {
        if (preferredForm != null) {
            return preferredForm;
        }
        return elementType.toString();
    }

    /**
     * Cannot be null unless elementCategory was called with null, because the field starts as
     * KEYWORD.
     */
    public ElementCategory getElementCategory() {
        return elementCategory;
    }

    public boolean isCompletion() {
        return completion;
    }

    /**
     * Two instances are equal when they are the same object, or when the other has exactly the
     * same runtime class and wraps an equal element type; category, preferred form and completion
     * flag play no part. The check is a single negated condition: it returns false only if the
     * objects differ and the other is null, of another class, or wraps a different type.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o && (o == null || !o.getClass().equals(getClass()) || !((EmbeddedMarkupLanguageElement)o).elementType.equals(elementType))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Computed from the element type alone, matching equals, so two instances built from the same
     * type hash alike even when their preferred forms differ. Without that agreement with equals,
     * instances could not serve reliably as HashMap keys or HashSet members.
     */
    @Override
    public int hashCode() {
        return elementType.hashCode();
    }

    /**
     * Orders by preferred form using String.compareTo, which is case-sensitive and compares UTF-16
     * code units. For example, "NOT" against "Name" compares 'O' (79) with 'a' (97), so NOT sorts
     * before Name, and a capitalised form such as "Action" sorts before "true". Elements of
     * different types with the same preferred form compare as 0 although equals calls them
     * different, so a TreeSet or TreeMap would keep only one of them.
     */
    @Override
    public int compareTo(@NotNull EmbeddedMarkupLanguageElement other) {
        return getPreferredForm().compareTo(other.getPreferredForm());
    }

    /**
     * Returns the element type's toString text, not the preferred form. That text is the key in
     * BY_ELEMENT_TYPE_NAME, FUNCTION_RETURN_TYPES and FUNCTION_PARAMETERS, so
     * FUNCTION_RETURN_TYPES.get(element.toString()) joins an element to its result type.
     */
    @Override
    public String toString() {
        return elementType.toString();
    }

    static {
        // Runs once, when the class is initialised, and after all the static fields above, since
        // Java runs static initialisers in source order; that is why the block sits at the end.
        // The keywords come first and carry lowercase preferred forms, so getPreferredForm yields
        // "true", "false" and "null".
        register(create(TRUE).elementCategory(ElementCategory.KEYWORD).preferredForm("true"));
        register(create(FALSE).elementCategory(ElementCategory.KEYWORD).preferredForm("false"));
        register(create(NULL).elementCategory(ElementCategory.KEYWORD).preferredForm("null"));

        // Functions are registered in groups: date functions here, then null handling, logic,
        // maths, text, further functions and encoders. The grouping only fixes the order getAll
        // returns and has no effect on lookups. No date function sets a preferred form, so each
        // one displays its element type's toString text.
        register(create(DATE).elementCategory(ElementCategory.FUNCTION));
        register(create(DATEVALUE).elementCategory(ElementCategory.FUNCTION));
        register(create(DATETIMEVALUE).elementCategory(ElementCategory.FUNCTION));
        register(create(DAY).elementCategory(ElementCategory.FUNCTION));
        register(create(MONTH).elementCategory(ElementCategory.FUNCTION));
        register(create(NOW).elementCategory(ElementCategory.FUNCTION));
        register(create(TODAY).elementCategory(ElementCategory.FUNCTION));
        register(create(YEAR).elementCategory(ElementCategory.FUNCTION));

        register(create(BLANKVALUE).elementCategory(ElementCategory.FUNCTION));
        register(create(ISBLANK).elementCategory(ElementCategory.FUNCTION));
        register(create(ISNULL).elementCategory(ElementCategory.FUNCTION));
        register(create(NULLVALUE).elementCategory(ElementCategory.FUNCTION));
        register(create(PRIORVALUE).elementCategory(ElementCategory.FUNCTION));

        // ISNEW in this group takes no arguments yet is registered as FUNCTION, unlike the
        // argument-free global variables further down. The category, not the parameter count, is
        // what marks an element as callable.
        register(create(AND).elementCategory(ElementCategory.FUNCTION));
        register(create(CASE).elementCategory(ElementCategory.FUNCTION));
        register(create(IF).elementCategory(ElementCategory.FUNCTION));
        register(create(ISCHANGED).elementCategory(ElementCategory.FUNCTION));
        register(create(ISNEW).elementCategory(ElementCategory.FUNCTION));
        register(create(ISNUMBER).elementCategory(ElementCategory.FUNCTION));
        // NOTFN is one of only two functions given a preferred form, "NOT"; the other is TEXTFN
        // with "TEXT". Every other function leaves preferredForm null and relies on the toString
        // fallback.
        register(create(NOTFN).elementCategory(ElementCategory.FUNCTION).preferredForm("NOT"));
        register(create(OR).elementCategory(ElementCategory.FUNCTION));

        register(create(ABS).elementCategory(ElementCategory.FUNCTION));
        register(create(CEILING).elementCategory(ElementCategory.FUNCTION));
        register(create(EXP).elementCategory(ElementCategory.FUNCTION));
        register(create(FLOOR).elementCategory(ElementCategory.FUNCTION));
        register(create(LN).elementCategory(ElementCategory.FUNCTION));
        register(create(LOG).elementCategory(ElementCategory.FUNCTION));
        register(create(MAX).elementCategory(ElementCategory.FUNCTION));
        register(create(MIN).elementCategory(ElementCategory.FUNCTION));
        register(create(MOD).elementCategory(ElementCategory.FUNCTION));
        register(create(ROUND).elementCategory(ElementCategory.FUNCTION));
        register(create(SQRT).elementCategory(ElementCategory.FUNCTION));

        // Text functions. Apart from BR and GETSESSIONID, which take no arguments, each has at
        // least one placeholder in FUNCTION_PARAMETERS.
        register(create(BEGINS).elementCategory(ElementCategory.FUNCTION));
        register(create(BR).elementCategory(ElementCategory.FUNCTION));
        register(create(CASESAFEID).elementCategory(ElementCategory.FUNCTION));
        register(create(CONTAINS).elementCategory(ElementCategory.FUNCTION));
        register(create(FIND).elementCategory(ElementCategory.FUNCTION));
        register(create(GETSESSIONID).elementCategory(ElementCategory.FUNCTION));
        register(create(ISPICKVAL).elementCategory(ElementCategory.FUNCTION));
        register(create(LEFT).elementCategory(ElementCategory.FUNCTION));
        register(create(LEN).elementCategory(ElementCategory.FUNCTION));
        register(create(LOWER).elementCategory(ElementCategory.FUNCTION));
        register(create(LPAD).elementCategory(ElementCategory.FUNCTION));
        register(create(MID).elementCategory(ElementCategory.FUNCTION));
        register(create(RIGHT).elementCategory(ElementCategory.FUNCTION));
        register(create(RPAD).elementCategory(ElementCategory.FUNCTION));
        register(create(SUBSTITUTE).elementCategory(ElementCategory.FUNCTION));
        // TEXTFN gets the preferred form "TEXT". getPreferredForm and compareTo therefore see
        // "TEXT", while getInstance(String) and both tables still use TEXTFN's toString text.
        register(create(TEXTFN).elementCategory(ElementCategory.FUNCTION).preferredForm("TEXT"));
        register(create(TRIM).elementCategory(ElementCategory.FUNCTION));
        register(create(UPPER).elementCategory(ElementCategory.FUNCTION));
        register(create(VALUE).elementCategory(ElementCategory.FUNCTION));

        // GETRECORDIDS here has a LIST result. The rest of this group, INCLUDE through VLOOKUP,
        // are typed STRING, except REGEX, which is BOOLEAN.
        register(create(GETRECORDIDS).elementCategory(ElementCategory.FUNCTION));
        register(create(INCLUDE).elementCategory(ElementCategory.FUNCTION));
        register(create(LINKTO).elementCategory(ElementCategory.FUNCTION));
        register(create(REGEX).elementCategory(ElementCategory.FUNCTION));
        register(create(REQUIRESCRIPT).elementCategory(ElementCategory.FUNCTION));
        register(create(URLFOR).elementCategory(ElementCategory.FUNCTION));
        register(create(VLOOKUP).elementCategory(ElementCategory.FUNCTION));

        // The encoding functions close the function section. Each maps to STRING in
        // FUNCTION_RETURN_TYPES and takes exactly one placeholder in FUNCTION_PARAMETERS.
        register(create(HTMLENCODE).elementCategory(ElementCategory.FUNCTION));
        register(create(JSENCODE).elementCategory(ElementCategory.FUNCTION));
        register(create(JSINHTMLENCODE).elementCategory(ElementCategory.FUNCTION));
        register(create(URLENCODE).elementCategory(ElementCategory.FUNCTION));

        // Every registration from here to the end sets GLOBAL_VARIABLE and an explicit preferred
        // form. Most forms are a single name segment, such as "Accept" for ACTION_ACCEPT, not a
        // dotted path, so getPreferredForm yields only the last part of the name.
        register(create(ACTION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Action"));
        register(create(ACTION_ACCEPT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Accept"));
        register(create(ACTION_ACTIVATE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Activate"));
        register(create(ACTION_ADD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Add"));
        register(create(ACTION_ADDCAMPAIGN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddCampaign"));
        register(create(ACTION_ADDINFLUENCE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddInfluence"));
        register(create(ACTION_ADDPRODUCT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddProduct"));
        register(create(ACTION_ADDTOCAMPAIGN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddToCampaign"));
        register(create(ACTION_ADDTOOUTLOOK).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddToOutlook"));
        register(create(ACTION_ADVANCEDSETUP).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AdvancedSetup"));
        register(create(ACTION_ALTAVISTANEWS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AltaVistaNews"));
        register(create(COMMON_CANCEL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Cancel"));
        register(create(ACTION_CASESELECT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("CaseSelect"));
        register(create(ACTION_CHANGEOWNER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ChangeOwner"));
        register(create(ACTION_CHANGESTATUS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ChangeStatus"));
        register(create(ACTION_CHOOSEPRICEBOOK).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ChoosePriceBook"));
        register(create(ACTION_CLONE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Clone"));
        register(create(ACTION_CLONEASCHILD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("CloneAsChild"));
        register(create(ACTION_CLOSECASE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("CloseCase"));
        register(create(ACTION_CONVERT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Convert"));
        register(create(ACTION_CONVERTLEAD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ConvertLead"));
        register(create(ACTION_CREATE_OPPORTUNITY).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Create_Opportunity"));
        register(create(ACTION_DECLINE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Decline"));
        register(create(ACTION_DELETE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Delete"));
        register(create(ACTION_DELETESERIES).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("DeleteSeries"));
        register(create(ACTION_DISABLECUSTOMERPORTAL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("DisableCustomerPortal"));
        register(create(ACTION_DISABLECUSTOMERPORTALACCOUNT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("DisableCustomerPortalAccount"));
        register(create(ACTION_DISABLEPARTNERPORTAL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("DisablePartnerPortal"));
        register(create(ACTION_DISABLEPARTNERPORTALACCOUNT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("DisablePartnerPortalAccount"));
        register(create(ACTION_DOWNLOAD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Download"));
        register(create(ACTION_EDIT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Edit"));
        register(create(ACTION_EDITALLPRODUCT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("EditAllProduct"));
        register(create(ACTION_ENABLEASPARTNER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("EnableAsPartner"));
        register(create(ACTION_ENABLEPARTNERPORTALUSER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("EnablePartnerPortalUser"));
        register(create(ACTION_ENABLESELFSERVICE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("EnableSelfService"));
        register(create(ACTION_FINDDUP).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("FindDup"));
        register(create(ACTION_FOLLOWUPEVENT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("FollowUpEvent"));
        register(create(ACTION_FOLLOWUPTASK).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("FollowUpTask"));
        register(create(ACTION_HOOVERSPROFILE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("HooversProfile"));
        register(create(ACTION_INCLUDEOFFLINE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("IncludeOffline"));
        register(create(ACTION_GOOGLEMAPS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("GoogleMaps"));
        register(create(ACTION_GOOGLENEWS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("GoogleNews"));
        register(create(ACTION_GOOGLESEARCH).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("GoogleSearch"));
        register(create(ACTION_LIST).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("List"));
        register(create(ACTION_LOGCALL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("LogCall"));
        register(create(ACTION_MAILMERGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("MailMerge"));
        register(create(ACTION_MANAGEMEMBERS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ManageMembers"));
        register(create(ACTION_MASSCLOSE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("MassClose"));
        register(create(ACTION_MERGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Merge"));
        register(create(ACTION_NEW).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("New"));
        register(create(ACTION_NEWTASK).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("NewTask"));
        register(create(ACTION_REQUESTUPDATE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("RequestUpdate"));
        register(create(ACTION_SELFSERVSELECT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("SelfServSelect"));
        register(create(ACTION_SENDEMAIL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("SendEmail"));
        register(create(ACTION_SENDGMAIL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("SendGmail"));
        register(create(ACTION_SORT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Sort"));
        register(create(ACTION_SHARE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Share"));
        register(create(COMMON_SUBMIT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Submit"));
        register(create(ACTION_TAB).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Tab"));
        register(create(ACTION_VIEW).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("View"));
        register(create(ACTION_VIEWALLCAMPAIGNMEMBERS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ViewAllCampaignMembers"));
        register(create(ACTION_VIEWCAMPSIGNINFLUENCEREPORT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ViewCampaignInfluenceReport"));
        register(create(ACTION_VIEWPARTNERPORTALUSER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ViewPartnerPortalUser"));
        register(create(ACTION_VIEWSELFSERVICE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ViewSelfService"));
        register(create(ACTION_YAHOOMAPS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("YahooMaps"));
        register(create(ACTION_YAHOOWEATHER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("YahooWeather"));
        register(create(API).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Api"));
        // Preferred forms are stored exactly as written, including the trailing underscore in
        // "Enterprise_Server_URL_" and "Partner_Server_URL_". compareTo and any display of
        // getPreferredForm see these exact strings.
        register(create(API_ENTERPRISE_SERVER_URL_PREFIX).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Enterprise_Server_URL_"));
        register(create(API_PARTNER_SERVER_URL_PREFIX).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Partner_Server_URL_"));
        register(create(API_SESSION_ID).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Session_ID"));
        register(create(BROWSER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Browser"));
        // BROWSER children use lower camel case forms such as "formFactor" and "isAndroid". Under
        // the case-sensitive ordering of compareTo, they sort after every form that begins with an
        // uppercase letter: "formFactor" follows "Browser" because 'f' (102) is above 'B' (66).
        register(create(BROWSER_FORM_FACTOR).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("formFactor"));
        register(create(BROWSER_IS_ANDROID).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isAndroid"));
        register(create(BROWSER_IS_IOS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isIOS"));
        register(create(BROWSER_IS_IPAD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isIPad"));
        register(create(BROWSER_IS_IPHONE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isIPhone"));
        register(create(BROWSER_IS_PHONE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isPhone"));
        register(create(BROWSER_IS_TABLET).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isTablet"));
        register(create(BROWSER_IS_WINDOWS_PHONE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isWindowsPhone"));
        register(create(COMPONENT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Component"));
        register(create(CURRENTPAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("CurrentPage"));
        register(create(COMMON_NAME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Name"));
        register(create(CURRENTPAGE_URL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("URL"));
        register(create(CURRENTPAGE_PARAMETERS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("parameters"));
        register(create(FIELDSET).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("FieldSet"));
        register(create(LABEL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Label"));
        // "Label.Site" is one of four dotted preferred forms, along with "System.OriginDateTime",
        // "User.UITheme" and "User.UIThemeDisplayed". The site label entries after it use
        // lowercase underscore forms such as "authorization_required".
        register(create(LABEL_SITE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Label.Site"));
        register(create(LABEL_SITE_AUTHORIZATION_REQUIRED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("authorization_required"));
        register(create(LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("bandwidth_limit_exceeded"));
        register(create(LABEL_SITE_CHANGE_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("change_password"));
        register(create(LABEL_SITE_CHANGE_YOUR_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("change_your_password"));
        register(create(LABEL_SITE_CLICK_FORGET_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("click_forget_password"));
        register(create(LABEL_SITE_COMMUNITY_NICKNAME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("community_nickname"));
        register(create(LABEL_SITE_CONFIRM_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("confirm_password"));
        register(create(LABEL_SITE_DOWN_FOR_MAINTENANCE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("down_for_maintenance"));
        register(create(LABEL_SITE_EMAIL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("email"));
        register(create(LABEL_SITE_EMAIL_US).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("email_us"));
        register(create(LABEL_SITE_ENTER_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("enter_password"));
        register(create(LABEL_SITE_ERROR).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("error"));
        register(create(LABEL_SITE_ERROR2).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("error2"));
        register(create(LABEL_SITE_FILE_NOT_FOUND).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("file_not_found"));
        register(create(LABEL_SITE_FORGOT_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("forgot_password"));
        register(create(LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("forgot_password_confirmation"));
        register(create(LABEL_SITE_FORGOT_YOUR_PASSWORD_Q).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("forgot_your_password_q"));
        register(create(LABEL_SITE_GET_IN_TOUCH).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("get_in_touch"));
        register(create(LABEL_SITE_GO_TO_LOGIN_PAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("go_to_login_page"));
        register(create(LABEL_SITE_IMG_PATH).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("img_path"));
        register(create(LABEL_SITE_IN_MAINTENANCE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("in_maintenance"));
        register(create(LABEL_SITE_LIMIT_EXCEEDED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("limit_exceeded"));
        register(create(LABEL_SITE_LOGIN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("login"));
        register(create(LABEL_SITE_LOGIN_BUTTON).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("login_button"));
        register(create(LABEL_SITE_LOGIN_OR_REGISTER_FIRST).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("login_or_register_first"));
        register(create(LABEL_SITE_LOGOUT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("logout"));
        register(create(LABEL_SITE_NEW_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("new_password"));
        register(create(LABEL_SITE_NEW_USER_Q).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("new_user_q"));
        register(create(LABEL_SITE_OLD_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("old_password"));
        register(create(LABEL_SITE_PAGE_NOT_FOUND).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("page_not_found"));
        register(create(LABEL_SITE_PAGE_NOT_FOUND_DETAIL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("page_not_found_detail"));
        register(create(LABEL_SITE_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("password"));
        register(create(LABEL_SITE_PASSWORDS_DONT_MATCH).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("passwords_dont_match"));
        register(create(LABEL_SITE_POWERED_BY).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("powered_by"));
        register(create(LABEL_SITE_REGISTER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("register"));
        register(create(LABEL_SITE_REGISTRATION_CONFIRMATION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("registration_confirmation"));
        register(create(LABEL_SITE_SAVE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("save"));
        register(create(LABEL_SITE_SITE_LOGIN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("site_login"));
        register(create(LABEL_SITE_SITE_UNDER_CONSTRUCTION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("site_under_construction"));
        register(create(LABEL_SITE_SORRY_FOR_INCONVENIENCE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("sorry_for_inconvenience"));
        register(create(LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("sorry_for_inconvenience_back_shortly"));
        register(create(LABEL_SITE_STAY_TUNED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("stay_tuned"));
        register(create(LABEL_SITE_TEMP_PASSWORD_SENT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("temp_password_sent"));
        register(create(LABEL_SITE_THANK_YOU_FOR_REGISTERING).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("thank_you_for_registering"));
        register(create(LABEL_SITE_UNDER_CONSTRUCTION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("under_construction"));
        register(create(LABEL_SITE_USER_REGISTRATION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("user_registration"));
        register(create(LABEL_SITE_USERNAME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("username"));
        register(create(LABEL_SITE_VERIFY_NEW_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("verify_new_password"));
        // LOCALE has the form "Locale", and each child has a lower camel case form such as
        // "currencyCode", in the same style as the BROWSER children.
        register(create(LOCALE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Locale"));
        register(create(LOCALE_COUNTRY).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("country"));
        register(create(LOCALE_CURRENCY).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("currency"));
        register(create(LOCALE_CURRENCY_CODE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("currencyCode"));
        register(create(LOCALE_CURRENCY_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("currencyFormat"));
        register(create(LOCALE_DATE_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("dateFormat"));
        register(create(LOCALE_DATE_TIME_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("datetimeFormat"));
        register(create(LOCALE_DECIMAL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("decimal"));
        register(create(LOCALE_FIRST_DAY_OF_WEEK).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("firstDayOfWeek"));
        register(create(LOCALE_GROUPING).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("grouping"));
        register(create(LOCALE_IS_EASTERN_NAME_STYLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isEasternNameStyle"));
        register(create(LOCALE_LABEL_FOR_TODAY).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("labelForToday"));
        register(create(LOCALE_LANGUAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("language"));
        register(create(LOCALE_LANG_LOCALE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("langLocale"));
        register(create(LOCALE_NAME_OF_MONTHS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("nameOfMonths"));
        register(create(LOCALE_NAME_OF_WEEKDAYS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("nameOfWeekdays"));
        register(create(LOCALE_NUMBER_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("numberFormat"));
        register(create(LOCALE_PERCENT_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("percentFormat"));
        register(create(LOCALE_TIME_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("timeFormat"));
        register(create(LOCALE_TIMEZONE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("timezone"));
        register(create(LOCALE_USER_LOCALE_COUNTRY).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("userLocaleCountry"));
        register(create(LOCALE_USER_LOCALE_LANG).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("userLocaleLang"));
        register(create(LOCALE_VARIANT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("variant"));
        register(create(LOCALE_ZERO).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("zero"));
        register(create(NETWORK).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Network"));
        register(create(NETWORK_NETWORKURLFORUSEREMAILS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("NetworkUrlForUserEmails"));
        // OBJECTTYPE children follow. Their constant names run words together, and the preferred
        // forms put the word breaks back: OBJECTTYPE_KEYPREFIX displays as "keyPrefix" and
        // OBJECTTYPE_WRITEREQUIRESMASTERREAD as "writeRequiresMasterRead".
        register(create(OBJECTTYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ObjectType"));
        register(create(OBJECTTYPE_FIELDS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("fields"));
        register(create(OBJECTTYPE_FIELDSETS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("fieldSets"));
        register(create(OBJECTTYPE_KEYPREFIX).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("keyPrefix"));
        register(create(OBJECTTYPE_LABELPLURAL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("labelPlural"));
        register(create(OBJECTTYPE_ACCESSIBLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("accessible"));
        register(create(OBJECTTYPE_CREATEABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("createable"));
        register(create(OBJECTTYPE_CUSTOM).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("custom"));
        register(create(OBJECTTYPE_DELETABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("deletable"));
        register(create(OBJECTTYPE_MERGEABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("mergeable"));
        register(create(OBJECTTYPE_QUERYABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("queryable"));
        register(create(OBJECTTYPE_SEARCHABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("searchable"));
        register(create(OBJECTTYPE_UNDELETABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("undeletable"));
        register(create(OBJECTTYPE_UPDATEABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("updateable"));
        register(create(OBJECTTYPE_BYTELENGTH).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("byteLength"));
        register(create(OBJECTTYPE_CALCULATEDFORMULA).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("calculatedFormula"));
        register(create(OBJECTTYPE_CONTROLLER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("controller"));
        register(create(OBJECTTYPE_DEFAULTVALUEFORMULA).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("defaultValueFormula"));
        register(create(OBJECTTYPE_DIGITS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("digits"));
        register(create(OBJECTTYPE_INLINEHELPTEXT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("inlineHelpText"));
        register(create(OBJECTTYPE_LENGTH).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("length"));
        register(create(OBJECTTYPE_LOCALNAME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("localName"));
        register(create(OBJECTTYPE_PICKLISTVALUES).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("picklistValues"));
        register(create(OBJECTTYPE_PRECISION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("precision"));
        register(create(OBJECTTYPE_REFERENCETO).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("referenceTo"));
        register(create(OBJECTTYPE_RELATIONSHIPNAME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("relationshipName"));
        register(create(OBJECTTYPE_RELATIONSHIPORDER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("relationshipOrder"));
        register(create(OBJECTTYPE_SCALE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("scale"));
        register(create(OBJECTTYPE_SOAPTYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("soapType"));
        register(create(OBJECTTYPE_SOBJECTFIELD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("sobjectField"));
        register(create(OBJECTTYPE_TYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("type"));
        register(create(OBJECTTYPE_ACCESSIBLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("accessible"));
        register(create(OBJECTTYPE_AUTONUMBER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("autoNumber"));
        register(create(OBJECTTYPE_CALCULATED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("calculated"));
        register(create(OBJECTTYPE_CASCADEDELETE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("cascadeDelete"));
        register(create(OBJECTTYPE_CASESENSITIVE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("caseSensitive"));
        register(create(OBJECTTYPE_CUSTOM).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("custom"));
        register(create(OBJECTTYPE_DEFAULTEDONCREATE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("defaultedOnCreate"));
        register(create(OBJECTTYPE_DEPENDENTPICKLIST).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("dependentPicklist"));
        register(create(OBJECTTYPE_EXTERNALID).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("externalId"));
        register(create(OBJECTTYPE_FILTERABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("filterable"));
        register(create(OBJECTTYPE_GROUPABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("groupable"));
        register(create(OBJECTTYPE_HTMLFORMATTED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("htmlFormatted"));
        register(create(OBJECTTYPE_IDLOOKUP).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("idLookup"));
        register(create(OBJECTTYPE_NAMEFIELD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("nameField"));
        register(create(OBJECTTYPE_NAMEPOINTING).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("namePointing"));
        register(create(OBJECTTYPE_NILLABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("nillable"));
        register(create(OBJECTTYPE_PERMISSIONABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("permissionable"));
        register(create(OBJECTTYPE_RESTRICTEDDELETE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("restrictedDelete"));
        register(create(OBJECTTYPE_RESTRICTEDPICKLIST).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("restrictedPicklist"));
        register(create(OBJECTTYPE_SORTABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("sortable"));
        register(create(OBJECTTYPE_WRITEREQUIRESMASTERREAD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("writeRequiresMasterRead"));
        register(create(ORGANIZATION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Organization"));
        register(create(PAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Page"));
        register(create(PERMISSION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Permission"));
        register(create(PROFILE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Profile"));
        register(create(RECORDTYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("RecordType"));
        register(create(REMOTEACTION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("RemoteAction"));
        register(create(REQUEST).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Request"));
        register(create(RESOURCE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Resource"));
        register(create(SCONTROL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("SControl"));
        register(create(SETUP).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Setup"));
        // SITE children use upper camel case forms such as "Domain" and "BaseUrl". Sorted by
        // compareTo, they mix with other capitalised forms such as "Action" and "Browser" instead
        // of grouping under "Site".
        register(create(SITE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Site"));
        register(create(SITE_DOMAIN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Domain"));
        register(create(SITE_CUSTOMWEBADDRESS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("CustomWebAddress"));
        register(create(SITE_ORIGINALURL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("OriginalUrl"));
        register(create(SITE_CURRENTSITEURL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("CurrentSiteUrl"));
        register(create(SITE_LOGINENABLED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("LoginEnabled"));
        register(create(SITE_REGISTRATIONENABLED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("RegistrationEnabled"));
        register(create(SITE_ISPASSWORDEXPIRED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("IsPasswordExpired"));
        register(create(SITE_ADMINEMAILADDRESS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AdminEmailAddress"));
        register(create(SITE_PREFIX).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Prefix"));
        register(create(SITE_TEMPLATE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Template"));
        register(create(SITE_ERRORMESSAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ErrorMessage"));
        register(create(SITE_ERRORDESCRIPTION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ErrorDescription"));
        register(create(SITE_ANALYTICSTRACKINGCODE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AnalyticsTrackingCode"));
        register(create(SITE_BASECUSTOMURL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("BaseCustomUrl"));
        register(create(SITE_BASEINSECUREURL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("BaseInsecureUrl"));
        register(create(SITE_BASEREQUESTURL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("BaseRequestUrl"));
        register(create(SITE_BASESECUREURL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("BaseSecureUrl"));
        register(create(SITE_BASEURL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("BaseUrl"));
        register(create(SITE_MASTERLABEL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("MasterLabel"));
        register(create(SITE_SITEID).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("SiteId"));
        register(create(SITE_SITETYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("SiteType"));
        register(create(SITE_SITETYPELABEL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("SiteTypeLabel"));
        register(create(SYSTEM_ORIGINDATETIME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("System.OriginDateTime"));
        register(create(USER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("User"));
        // USER_UITHEME and USER_UITHEMEDISPLAYED carry the dotted forms "User.UITheme" and
        // "User.UIThemeDisplayed". compareTo places them right after "User", because a string that
        // is a prefix of another sorts first.
        register(create(USER_UITHEME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("User.UITheme"));
        register(create(USER_UITHEMEDISPLAYED).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("User.UIThemeDisplayed"));
        // USERROLE is the last registration, so it is the last element getAll returns. Its form
        // "UserRole" still sorts after "User.UITheme", because '.' (46) comes before 'R' (82).
        register(create(USERROLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("UserRole"));
    }
}
