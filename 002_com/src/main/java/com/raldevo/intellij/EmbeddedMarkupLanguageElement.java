/*
 * Builds a fixed registry of the markup expression language's keywords, entity-escaped operators,
 * functions and global variables, each tied to a parser element type and a category. It also
 * builds two lookup tables that map a function's preferred form to its return type and to its
 * parameter names. Instances come from create, are configured through chained setters, and are
 * filed by register into a two-level map, first by element type and then by category. The static
 * block runs every registration first and then fills both tables through getInstance, so the
 * tables depend on the registrations being finished. Equality and hashing use only the element
 * type, while ordering uses the preferred form.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.symtab.ApexDataType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Represents an element of the EML language. */
public class EmbeddedMarkupLanguageElement implements EmbeddedMarkupTypes,
                                                      Comparable<com.raldevo.intellij.EmbeddedMarkupLanguageElement> {

	/**
	 * Two-level registry that only register fills. The outer LinkedHashMap keeps element types in
	 * the order they were first registered, and each inner HashMap holds at most one element per
	 * category for that type. ADD, for example, ends up with two inner entries, FUNCTION and
	 * GLOBAL_VARIABLE. Java runs static initializers in textual order, and this declaration sits
	 * above the static block, so the map exists before the first register call. If it were moved
	 * below the block, register would throw NullPointerException during class initialization.
	 */
	private static final Map<IElementType, Map<EmbeddedMarkupLanguageElement.ElementCategory, EmbeddedMarkupLanguageElement>> BY_ELEMENT_TYPE  = new LinkedHashMap<>();
	/**
	 * Maps a function's preferred form to the ApexDataType its call yields; for example the key
	 * "TEXT", from TEXTFN, maps to STRING. It is assigned exactly once, near the end of the static
	 * block and after every registration, because each key is read back through getInstance. Keys
	 * are the strings getPreferredForm returns, so changing a function's preferred form changes
	 * the key callers must use.
	 */
	public static final  Map<String, ApexDataType>                                                                             FUNCTION_RETURN_TYPES;
	/**
	 * Maps the same preferred-form keys to parameter names in call order, such as "year", "month",
	 * "day" for DATE. Each list comes from Arrays.asList, Collections.singletonList or
	 * Collections.emptyList, so it is fixed-size or immutable and callers cannot add to it. An
	 * empty list is recorded for functions with no parameters, such as NOW.
	 */
	public static final  Map<String, List<String>>                                                                             FUNCTION_PARAMETERS;

	/**
	 * Files an element under its element type and then its category, reading both at call time. A
	 * second registration with the same type and category replaces the earlier element in the
	 * inner map, while a new category for a known type adds a sibling entry. The category is read
	 * only here, so calling elementCategory on an element after registering it leaves the element
	 * filed under its old category, and a lookup with the new category will not find it.
	 */
	private static void register(EmbeddedMarkupLanguageElement languageElement) {
		final IElementType                                                 elementType       = languageElement.getElementType();
		Map<EmbeddedMarkupLanguageElement.ElementCategory, EmbeddedMarkupLanguageElement> byElementCategory =
				BY_ELEMENT_TYPE.get(elementType);

		// First registration for this type: the new inner map is stored in the outer map so that
		// later categories for the same type join it.
		if (byElementCategory == null) {
			byElementCategory = new HashMap<>();
			BY_ELEMENT_TYPE.put(elementType, byElementCategory);
		}
		// put replaces any element already filed under this category for the type, so the most
		// recent registration wins.
		byElementCategory.put(languageElement.getElementCategory(), languageElement);
	}

	/**
	 * Returns the element for a type only when exactly one category is registered for it. It
	 * returns null both for unknown types and for types registered under two or more categories.
	 * For TRUE the inner map holds only KEYWORD, so that element comes back. For ADD the map holds
	 * FUNCTION and GLOBAL_VARIABLE, size 2, so the result is null. Callers that can meet such
	 * shared types need the two-argument overload.
	 */
	public static EmbeddedMarkupLanguageElement getInstance(IElementType elementType) {
		Map<EmbeddedMarkupLanguageElement.ElementCategory, EmbeddedMarkupLanguageElement> byElementCategory =
				BY_ELEMENT_TYPE.get(elementType);

		// size() == 1 is the ambiguity test. An empty inner map cannot occur, because register
		// adds an entry in the same call that creates the map.
		return byElementCategory != null && byElementCategory.size() == 1 ?
				ContainerUtil.getFirstItem(byElementCategory.values()) : null;
	}

	/**
	 * Looks up a type within one category and returns null when the type was never registered or
	 * has no element in that category. For example, (ADD, FUNCTION) gives the function entry,
	 * which has no explicit preferred form. (ADD, GLOBAL_VARIABLE) gives the entry whose preferred
	 * form is "Add", and (TRUE, FUNCTION) gives null.
	 */
	public static EmbeddedMarkupLanguageElement getInstance(IElementType elementType,
			EmbeddedMarkupLanguageElement.ElementCategory elementCategory) {

		Map<EmbeddedMarkupLanguageElement.ElementCategory, EmbeddedMarkupLanguageElement> byElementCategory =
				BY_ELEMENT_TYPE.get(elementType);

		return byElementCategory != null ? byElementCategory.get(elementCategory) : null;
	}

	/**
	 * Flattens the registry into a new list holding one element per distinct element type. The
	 * elements pass through a HashSet, and equals and hashCode look only at the element type. So
	 * the FUNCTION and GLOBAL_VARIABLE entries for ADD, and likewise for LENGTH, are equal, and
	 * only the first one added survives; which one that is follows the inner HashMap's iteration
	 * order. The list order comes from the HashSet, not from registration order, so callers
	 * needing a stable order can sort it by preferred form through compareTo.
	 */
	public static List<EmbeddedMarkupLanguageElement> getAll() {
		final Set<EmbeddedMarkupLanguageElement>                                          languageElements      = new HashSet<>();
		Collection<Map<ElementCategory, EmbeddedMarkupLanguageElement>> byElementCategories = BY_ELEMENT_TYPE.values();

		for (Map<EmbeddedMarkupLanguageElement.ElementCategory, EmbeddedMarkupLanguageElement> byElementCategory :
				byElementCategories)
		{
			// addAllNotNull skips null values. register never stores null, because it dereferences
			// the element before storing it, so every inner value is offered and the set drops any
			// that equal an element already present.
			ContainerUtil.addAllNotNull(languageElements, byElementCategory.values());
		}
		// A fresh ArrayList is built on each call, so callers may reorder or change it without
		// touching the registry.
		return new ArrayList<>(languageElements);
	}

	/**
	 * Second key of the registry, which lets one element type fill several roles, as ADD does for
	 * a function and a global variable. No registration in this class uses IDENTIFIER.
	 */
	public enum ElementCategory {
		GLOBAL_VARIABLE, FUNCTION, IDENTIFIER, KEYWORD, OPERATOR
	}

	/**
	 * The only way to obtain an instance, since the constructor is private. The result starts as a
	 * KEYWORD with completion on and no preferred form. It is meant to be configured through the
	 * chained setters before it is passed to register.
	 */
	public static EmbeddedMarkupLanguageElement create(IElementType elementType) {
		return new EmbeddedMarkupLanguageElement(elementType);
	}

	/**
	 * elementType is assigned only here and has no setter, so equals and hashCode, which depend on
	 * it, stay stable for the instance's lifetime.
	 */
	private EmbeddedMarkupLanguageElement(IElementType elementType) {
		this.elementType = elementType;
	}

	/**
	 * Sets the text that getPreferredForm returns and compareTo sorts by, and returns this for
	 * chaining. Most FUNCTION registrations leave it unset, so getPreferredForm falls back to the
	 * element type's string form for them.
	 */
	public EmbeddedMarkupLanguageElement preferredForm(String preferredForm) {
		this.preferredForm = preferredForm;
		return this;
	}

	/**
	 * Sets the category and returns this. It has to be called before register, which reads the
	 * category once to choose the inner-map key. A later call changes what getElementCategory
	 * reports without moving the element in the registry.
	 */
	public EmbeddedMarkupLanguageElement elementCategory(ElementCategory elementCategory) {
		this.elementCategory = elementCategory;
		return this;
	}

	/**
	 * Sets the completion flag and returns this. The field defaults to true, and no registration
	 * in this class passes false.
	 */
	public EmbeddedMarkupLanguageElement completion(boolean completion) {
		this.completion = completion;
		return this;
	}

	public IElementType getElementType() {
		return elementType;
	}

	/**
	 * Returns the explicit preferred form when one is set, otherwise elementType.toString(). For
	 * NOTFN the explicit "NOT" wins, and that string, not the type's own string, becomes its key
	 * in both function tables.
	 */
	public String getPreferredForm() {
		return preferredForm != null ? preferredForm : elementType.toString();
	}

	public ElementCategory getElementCategory() {
		return elementCategory;
	}

	public boolean isCompletion() {
		return completion;
	}

	/**
	 * Two elements are equal when they have the same class and equal element types; category,
	 * preferred form and completion are ignored. So the ADD function and the ADD global variable,
	 * although registered separately, are equal, which is why getAll keeps only one of them.
	 * Because the check compares getClass rather than using instanceof, an instance of a subclass
	 * never equals a base-class instance.
	 */
	@Override
	public boolean equals(Object other) {
		return this == other ||
		       other != null && other.getClass().equals(getClass()) && ((EmbeddedMarkupLanguageElement) other).elementType
				       .equals(elementType);
	}

	/**
	 * Hashes the element type alone, matching equals, so that equal elements land in the same
	 * HashSet bucket and getAll can merge them.
	 */
	@Override
	public int hashCode() {
		return elementType.hashCode();
	}

	/**
	 * Orders elements by preferred form using String.compareTo, which compares UTF-16 code units,
	 * so case matters. For example, "Action" sorts before "accessible" because 'A' is 65 and 'a'
	 * is 97. This ordering and equals look at different fields. Two elements with different types
	 * but the same preferred form therefore compare as 0 while equals reports them unequal, and a
	 * sorted set would keep only one of them.
	 */
	@Override
	public int compareTo(@NotNull EmbeddedMarkupLanguageElement other) {
		return getPreferredForm().compareTo(other.getPreferredForm());
	}

	/**
	 * Returns the element type's string rather than the preferred form, so for NOTFN toString and
	 * getPreferredForm give different text.
	 */
	@Override
	public String toString() {
		return elementType.toString();
	}

	/**
	 * The parser element type this entry stands for. It is the key of the outer registry map and
	 * the only input to equals and hashCode.
	 */
	private IElementType elementType;
	/**
	 * Null until preferredForm is called; while it stays null, getPreferredForm substitutes
	 * elementType.toString().
	 */
	private String preferredForm;
	/**
	 * Defaults to KEYWORD, so a registration that never called elementCategory would be filed
	 * under KEYWORD.
	 */
	private ElementCategory elementCategory = ElementCategory.KEYWORD;
	/**
	 * Defaults to true and is read through isCompletion.
	 */
	private boolean completion = true;

	static {

		// The keywords set KEYWORD explicitly even though that is the default. Their preferred
		// forms are the lowercase literal spellings.
		register(create(TRUE).elementCategory(ElementCategory.KEYWORD).preferredForm("true"));
		register(create(FALSE).elementCategory(ElementCategory.KEYWORD).preferredForm("false"));
		register(create(NULL).elementCategory(ElementCategory.KEYWORD).preferredForm("null"));

		// The operators' preferred forms are the HTML-entity-escaped spellings of <, <= and &&,
		// and compareTo sorts them by that escaped text.
		register(create(ESCAPED_LT).elementCategory(ElementCategory.OPERATOR).preferredForm("&lt;"));
		register(create(ESCAPED_LTEQ).elementCategory(ElementCategory.OPERATOR).preferredForm("&lt;="));
		register(create(ESCAPED_ANDAND).elementCategory(ElementCategory.OPERATOR).preferredForm("&amp;&amp;"));

		// Most function entries set no preferred form, so their keys in the tables below come from
		// the element type's string form. Each function type is registered here under FUNCTION.
		// ADD and LENGTH are also registered again as global variables further down.
		register(create(ABS).elementCategory(ElementCategory.FUNCTION));
		// ADD's first registration, as a FUNCTION. It shares its element type with the global
		// variable "Add" registered below. So once the block has run, the single-argument
		// getInstance(ADD) returns null, and the tables must ask for the FUNCTION category
		// explicitly.
		register(create(ADD).elementCategory(ElementCategory.FUNCTION));
		register(create(AND).elementCategory(ElementCategory.FUNCTION));
		register(create(BEGINS).elementCategory(ElementCategory.FUNCTION));
		register(create(BLANKVALUE).elementCategory(ElementCategory.FUNCTION));
		register(create(BR).elementCategory(ElementCategory.FUNCTION));
		register(create(CASE).elementCategory(ElementCategory.FUNCTION));
		register(create(CASESAFEID).elementCategory(ElementCategory.FUNCTION));
		register(create(CEILING).elementCategory(ElementCategory.FUNCTION));
		register(create(CONCAT).elementCategory(ElementCategory.FUNCTION));
		register(create(CONTAINS).elementCategory(ElementCategory.FUNCTION));
		register(create(DATE).elementCategory(ElementCategory.FUNCTION));
		register(create(DATETIMEVALUE).elementCategory(ElementCategory.FUNCTION));
		register(create(DATEVALUE).elementCategory(ElementCategory.FUNCTION));
		register(create(DAY).elementCategory(ElementCategory.FUNCTION));
		register(create(DIV).elementCategory(ElementCategory.FUNCTION));
		register(create(DIVIDE).elementCategory(ElementCategory.FUNCTION));
		register(create(EMPTY).elementCategory(ElementCategory.FUNCTION));
		register(create(EQUALS).elementCategory(ElementCategory.FUNCTION));
		register(create(EXP).elementCategory(ElementCategory.FUNCTION));
		register(create(FIND).elementCategory(ElementCategory.FUNCTION));
		register(create(FLOOR).elementCategory(ElementCategory.FUNCTION));
		register(create(FORMAT).elementCategory(ElementCategory.FUNCTION));
		register(create(GETRECORDIDS).elementCategory(ElementCategory.FUNCTION));
		register(create(GETSESSIONID).elementCategory(ElementCategory.FUNCTION));
		register(create(GREATERTHAN).elementCategory(ElementCategory.FUNCTION));
		register(create(GREATERTHANOREQUAL).elementCategory(ElementCategory.FUNCTION));
		register(create(HTMLENCODE).elementCategory(ElementCategory.FUNCTION));
		register(create(IF).elementCategory(ElementCategory.FUNCTION));
		register(create(INCLUDE).elementCategory(ElementCategory.FUNCTION));
		register(create(ISBLANK).elementCategory(ElementCategory.FUNCTION));
		register(create(ISCHANGED).elementCategory(ElementCategory.FUNCTION));
		register(create(ISNEW).elementCategory(ElementCategory.FUNCTION));
		register(create(ISNULL).elementCategory(ElementCategory.FUNCTION));
		register(create(ISNUMBER).elementCategory(ElementCategory.FUNCTION));
		register(create(ISPICKVAL).elementCategory(ElementCategory.FUNCTION));
		register(create(JOIN).elementCategory(ElementCategory.FUNCTION));
		register(create(JSENCODE).elementCategory(ElementCategory.FUNCTION));
		register(create(JSINHTMLENCODE).elementCategory(ElementCategory.FUNCTION));
		register(create(LEFT).elementCategory(ElementCategory.FUNCTION));
		register(create(LEN).elementCategory(ElementCategory.FUNCTION));
		// LENGTH's first registration, as a FUNCTION. It is registered again below as the global
		// variable "length", so, as with ADD, the tables fetch it through the two-argument
		// getInstance.
		register(create(LENGTH).elementCategory(ElementCategory.FUNCTION));
		register(create(LESSTHAN).elementCategory(ElementCategory.FUNCTION));
		register(create(LESSTHANOREQUAL).elementCategory(ElementCategory.FUNCTION));
		register(create(LINKTO).elementCategory(ElementCategory.FUNCTION));
		register(create(LN).elementCategory(ElementCategory.FUNCTION));
		register(create(LOG).elementCategory(ElementCategory.FUNCTION));
		register(create(LOWER).elementCategory(ElementCategory.FUNCTION));
		register(create(LPAD).elementCategory(ElementCategory.FUNCTION));
		register(create(MAX).elementCategory(ElementCategory.FUNCTION));
		register(create(MID).elementCategory(ElementCategory.FUNCTION));
		register(create(MIN).elementCategory(ElementCategory.FUNCTION));
		register(create(MOD).elementCategory(ElementCategory.FUNCTION));
		register(create(MODULUS).elementCategory(ElementCategory.FUNCTION));
		register(create(MONTH).elementCategory(ElementCategory.FUNCTION));
		register(create(MULT).elementCategory(ElementCategory.FUNCTION));
		register(create(MULTIPLY).elementCategory(ElementCategory.FUNCTION));
		register(create(NEG).elementCategory(ElementCategory.FUNCTION));
		register(create(NEGATE).elementCategory(ElementCategory.FUNCTION));
		// NOTFN gets the explicit preferred form "NOT", which becomes its key in both tables;
		// without it the key would be the type's string form.
		register(create(NOTFN).elementCategory(ElementCategory.FUNCTION).preferredForm("NOT"));
		register(create(NOTEQUALS).elementCategory(ElementCategory.FUNCTION));
		register(create(NOW).elementCategory(ElementCategory.FUNCTION));
		register(create(NULLVALUE).elementCategory(ElementCategory.FUNCTION));
		register(create(OR).elementCategory(ElementCategory.FUNCTION));
		register(create(PRIORVALUE).elementCategory(ElementCategory.FUNCTION));
		register(create(REGEX).elementCategory(ElementCategory.FUNCTION));
		register(create(REQUIRESCRIPT).elementCategory(ElementCategory.FUNCTION));
		register(create(RIGHT).elementCategory(ElementCategory.FUNCTION));
		register(create(ROUND).elementCategory(ElementCategory.FUNCTION));
		register(create(RPAD).elementCategory(ElementCategory.FUNCTION));
		register(create(SQRT).elementCategory(ElementCategory.FUNCTION));
		register(create(SUB).elementCategory(ElementCategory.FUNCTION));
		register(create(SUBSTITUTE).elementCategory(ElementCategory.FUNCTION));
		register(create(SUBTRACT).elementCategory(ElementCategory.FUNCTION));
		// TEXTFN likewise gets "TEXT", which is its key in both tables and the text compareTo
		// sorts it by.
		register(create(TEXTFN).elementCategory(ElementCategory.FUNCTION).preferredForm("TEXT"));
		register(create(TODAY).elementCategory(ElementCategory.FUNCTION));
		register(create(TRIM).elementCategory(ElementCategory.FUNCTION));
		register(create(UPPER).elementCategory(ElementCategory.FUNCTION));
		register(create(URLENCODE).elementCategory(ElementCategory.FUNCTION));
		register(create(URLFOR).elementCategory(ElementCategory.FUNCTION));
		register(create(VALUE).elementCategory(ElementCategory.FUNCTION));
		register(create(VLOOKUP).elementCategory(ElementCategory.FUNCTION));
		register(create(YEAR).elementCategory(ElementCategory.FUNCTION));

		// Global variables: every registration from here to the end of the registrations is filed
		// as GLOBAL_VARIABLE with an explicit preferred form. Many of those forms are short member
		// names such as "Accept" or "URL" rather than dotted paths.
		register(create(ACTION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Action"));
		register(create(ACTION_ACCEPT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Accept"));
		register(create(ACTION_ACTIVATE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Activate"));
		// Reuses the ADD element type that was registered as a FUNCTION above. The category
		// differs, so this adds a second inner entry instead of replacing the function. That
		// second entry is what makes the single-argument getInstance(ADD) return null.
		register(create(ADD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Add"));
		register(create(ACTION_ADDCAMPAIGN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddCampaign"));
		register(create(ACTION_ADDINFLUENCE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddInfluence"));
		register(create(ACTION_ADDPRODUCT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddProduct"));
		register(create(ACTION_ADDTOCAMPAIGN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddToCampaign"));
		register(create(ACTION_ADDTOOUTLOOK).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AddToOutlook"));
		register(create(ACTION_ADVANCEDSETUP).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AdvancedSetup"));
		register(create(ACTION_ALTAVISTANEWS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("AltaVistaNews"));
		// COMMON_CANCEL, together with COMMON_SUBMIT and COMMON_NAME further down, carries a
		// COMMON_ prefix but is registered in the same way as the ACTION_ entries around it, under
		// GLOBAL_VARIABLE.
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
		register(create(ACTION_CREATE_OPPORTUNITY).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("Create_Opportunity"));
		register(create(ACTION_DECLINE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Decline"));
		register(create(ACTION_DELETE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Delete"));
		register(create(ACTION_DELETESERIES).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("DeleteSeries"));
		register(create(ACTION_DISABLECUSTOMERPORTAL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("DisableCustomerPortal"));
		register(create(ACTION_DISABLECUSTOMERPORTALACCOUNT).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("DisableCustomerPortalAccount"));
		register(create(ACTION_DISABLEPARTNERPORTAL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("DisablePartnerPortal"));
		register(create(ACTION_DISABLEPARTNERPORTALACCOUNT).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("DisablePartnerPortalAccount"));
		register(create(ACTION_DOWNLOAD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Download"));
		register(create(ACTION_EDIT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Edit"));
		register(create(ACTION_EDITALLPRODUCT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("EditAllProduct"));
		register(create(ACTION_ENABLEASPARTNER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("EnableAsPartner"));
		register(create(ACTION_ENABLEPARTNERPORTALUSER).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("EnablePartnerPortalUser"));
		register(create(ACTION_ENABLESELFSERVICE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("EnableSelfService"));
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
		register(create(ACTION_VIEWALLCAMPAIGNMEMBERS).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("ViewAllCampaignMembers"));
		register(create(ACTION_VIEWCAMPSIGNINFLUENCEREPORT).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("ViewCampaignInfluenceReport"));
		register(create(ACTION_VIEWPARTNERPORTALUSER).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("ViewPartnerPortalUser"));
		register(create(ACTION_VIEWSELFSERVICE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("ViewSelfService"));
		register(create(ACTION_YAHOOMAPS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("YahooMaps"));
		register(create(ACTION_YAHOOWEATHER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("YahooWeather"));
		register(create(API).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Api"));
		// The two API prefix entries keep a trailing underscore in their preferred forms.
		// getPreferredForm and compareTo use that exact text.
		register(create(API_ENTERPRISE_SERVER_URL_PREFIX).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("Enterprise_Server_URL_"));
		register(create(API_PARTNER_SERVER_URL_PREFIX).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("Partner_Server_URL_"));
		register(create(API_SESSION_ID).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Session_ID"));
		register(create(ASSET).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Asset"));
		register(create(ASSET_SLDS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("SLDS"));
		register(create(BROWSER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Browser"));
		register(create(BROWSER_FORM_FACTOR).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("formFactor"));
		register(create(BROWSER_IS_ANDROID).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isAndroid"));
		register(create(BROWSER_IS_IOS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isIOS"));
		register(create(BROWSER_IS_IPAD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isIPad"));
		register(create(BROWSER_IS_IPHONE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isIPhone"));
		register(create(BROWSER_IS_PHONE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isPhone"));
		register(create(BROWSER_IS_TABLET).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("isTablet"));
		register(create(BROWSER_IS_WINDOWS_PHONE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("isWindowsPhone"));
		register(create(CACHE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Cache"));
		register(create(CACHE_ORG).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Org"));
		register(create(CACHE_SESSION).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Session"));
		register(create(COMPONENT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Component"));
		register(create(CURRENTPAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("CurrentPage"));
		register(create(COMMON_NAME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Name"));
		register(create(CURRENTPAGE_URL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("URL"));
		register(create(CURRENTPAGE_PARAMETERS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("parameters"));
		register(create(FIELDSET).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("FieldSet"));
		register(create(LABEL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Label"));
		// LABEL_SITE's preferred form contains a dot, "Label.Site", unlike the single-segment
		// forms of the labels that follow it. The same dotted style appears later for
		// System.OriginDateTime and the two User theme entries.
		register(create(LABEL_SITE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Label.Site"));
		register(create(LABEL_SITE_AUTHORIZATION_REQUIRED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("authorization_required"));
		register(create(LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("bandwidth_limit_exceeded"));
		register(create(LABEL_SITE_CHANGE_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("change_password"));
		register(create(LABEL_SITE_CHANGE_YOUR_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("change_your_password"));
		register(create(LABEL_SITE_CLICK_FORGET_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("click_forget_password"));
		register(create(LABEL_SITE_COMMUNITY_NICKNAME).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("community_nickname"));
		register(create(LABEL_SITE_CONFIRM_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("confirm_password"));
		register(create(LABEL_SITE_DOWN_FOR_MAINTENANCE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("down_for_maintenance"));
		register(create(LABEL_SITE_EMAIL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("email"));
		register(create(LABEL_SITE_EMAIL_US).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("email_us"));
		register(create(LABEL_SITE_ENTER_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("enter_password"));
		register(create(LABEL_SITE_ERROR).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("error"));
		register(create(LABEL_SITE_ERROR2).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("error2"));
		register(create(LABEL_SITE_FILE_NOT_FOUND).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("file_not_found"));
		register(create(LABEL_SITE_FORGOT_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("forgot_password"));
		register(create(LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("forgot_password_confirmation"));
		register(create(LABEL_SITE_FORGOT_YOUR_PASSWORD_Q).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("forgot_your_password_q"));
		register(create(LABEL_SITE_GET_IN_TOUCH).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("get_in_touch"));
		register(create(LABEL_SITE_GO_TO_LOGIN_PAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("go_to_login_page"));
		register(create(LABEL_SITE_IMG_PATH).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("img_path"));
		register(create(LABEL_SITE_IN_MAINTENANCE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("in_maintenance"));
		register(create(LABEL_SITE_LIMIT_EXCEEDED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("limit_exceeded"));
		register(create(LABEL_SITE_LOGIN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("login"));
		register(create(LABEL_SITE_LOGIN_BUTTON).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("login_button"));
		register(create(LABEL_SITE_LOGIN_OR_REGISTER_FIRST).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("login_or_register_first"));
		register(create(LABEL_SITE_LOGOUT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("logout"));
		register(create(LABEL_SITE_NEW_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("new_password"));
		register(create(LABEL_SITE_NEW_USER_Q).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("new_user_q"));
		register(create(LABEL_SITE_OLD_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("old_password"));
		register(create(LABEL_SITE_PAGE_NOT_FOUND).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("page_not_found"));
		register(create(LABEL_SITE_PAGE_NOT_FOUND_DETAIL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("page_not_found_detail"));
		register(create(LABEL_SITE_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("password"));
		register(create(LABEL_SITE_PASSWORDS_DONT_MATCH).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("passwords_dont_match"));
		register(create(LABEL_SITE_POWERED_BY).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("powered_by"));
		register(create(LABEL_SITE_REGISTER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("register"));
		register(create(LABEL_SITE_REGISTRATION_CONFIRMATION).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("registration_confirmation"));
		register(create(LABEL_SITE_SAVE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("save"));
		register(create(LABEL_SITE_SITE_LOGIN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("site_login"));
		register(create(LABEL_SITE_SITE_UNDER_CONSTRUCTION).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("site_under_construction"));
		register(create(LABEL_SITE_SORRY_FOR_INCONVENIENCE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("sorry_for_inconvenience"));
		register(create(LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY)
				.elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("sorry_for_inconvenience_back_shortly"));
		register(create(LABEL_SITE_STAY_TUNED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("stay_tuned"));
		register(create(LABEL_SITE_TEMP_PASSWORD_SENT).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("temp_password_sent"));
		register(create(LABEL_SITE_THANK_YOU_FOR_REGISTERING).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("thank_you_for_registering"));
		register(create(LABEL_SITE_UNDER_CONSTRUCTION).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("under_construction"));
		register(create(LABEL_SITE_USER_REGISTRATION).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("user_registration"));
		register(create(LABEL_SITE_USERNAME).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("username"));
		register(create(LABEL_SITE_VERIFY_NEW_PASSWORD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("verify_new_password"));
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
		register(create(LOCALE_IS_EASTERN_NAME_STYLE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("isEasternNameStyle"));
		register(create(LOCALE_LABEL_FOR_TODAY).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("labelForToday"));
		register(create(LOCALE_LANGUAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("language"));
		register(create(LOCALE_LANG_LOCALE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("langLocale"));
		register(create(LOCALE_NAME_OF_MONTHS).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("nameOfMonths"));
		register(create(LOCALE_NAME_OF_WEEKDAYS).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("nameOfWeekdays"));
		register(create(LOCALE_NUMBER_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("numberFormat"));
		register(create(LOCALE_PERCENT_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("percentFormat"));
		register(create(LOCALE_TIME_FORMAT).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("timeFormat"));
		register(create(LOCALE_TIMEZONE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("timezone"));
		register(create(LOCALE_USER_LOCALE_COUNTRY).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("userLocaleCountry"));
		register(create(LOCALE_USER_LOCALE_LANG).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("userLocaleLang"));
		register(create(LOCALE_VARIANT).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("variant"));
		register(create(LOCALE_ZERO).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("zero"));
		register(create(NETWORK).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Network"));
		register(create(NETWORK_NETWORKURLFORUSEREMAILS).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("NetworkUrlForUserEmails"));
		register(create(OBJECTTYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("ObjectType"));
		register(create(OBJECTTYPE_FIELDS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("fields"));
		register(create(OBJECTTYPE_FIELDSETS).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("fieldSets"));
		register(create(OBJECTTYPE_KEYPREFIX).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("keyPrefix"));
		register(create(OBJECTTYPE_LABELPLURAL).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("labelPlural"));
		// OBJECTTYPE_ACCESSIBLE and OBJECTTYPE_CUSTOM are each registered here and again further
		// down, with the same category and preferred form. The later call replaces this instance
		// in the inner map with an equal one, so the registry ends with one entry for each.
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
		register(create(OBJECTTYPE_CALCULATEDFORMULA).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("calculatedFormula"));
		register(create(OBJECTTYPE_CONTROLLER).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("controller"));
		register(create(OBJECTTYPE_DEFAULTVALUEFORMULA).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("defaultValueFormula"));
		register(create(OBJECTTYPE_DIGITS).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("digits"));
		register(create(OBJECTTYPE_INLINEHELPTEXT).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("inlineHelpText"));
		// LENGTH's second registration, this time as a GLOBAL_VARIABLE with preferred form
		// "length". Its inner map now holds two categories, so the single-argument
		// getInstance(LENGTH) returns null.
		register(create(LENGTH).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("length"));
		register(create(OBJECTTYPE_LOCALNAME).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("localName"));
		register(create(OBJECTTYPE_PICKLISTVALUES).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("picklistValues"));
		register(create(OBJECTTYPE_PRECISION).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("precision"));
		register(create(OBJECTTYPE_REFERENCETO).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("referenceTo"));
		register(create(OBJECTTYPE_RELATIONSHIPNAME).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("relationshipName"));
		register(create(OBJECTTYPE_RELATIONSHIPORDER).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("relationshipOrder"));
		register(create(OBJECTTYPE_SCALE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("scale"));
		register(create(OBJECTTYPE_SOAPTYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("soapType"));
		register(create(OBJECTTYPE_SOBJECTFIELD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("sobjectField"));
		register(create(OBJECTTYPE_TYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("type"));
		// Second registration of OBJECTTYPE_ACCESSIBLE. The GLOBAL_VARIABLE slot of its inner map
		// now holds this instance. The single-argument getInstance still resolves the type because
		// the inner map still has only one entry.
		register(create(OBJECTTYPE_ACCESSIBLE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("accessible"));
		register(create(OBJECTTYPE_AUTONUMBER).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("autoNumber"));
		register(create(OBJECTTYPE_CALCULATED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("calculated"));
		register(create(OBJECTTYPE_CASCADEDELETE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("cascadeDelete"));
		register(create(OBJECTTYPE_CASESENSITIVE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("caseSensitive"));
		// Second registration of OBJECTTYPE_CUSTOM. As with OBJECTTYPE_ACCESSIBLE, it overwrites
		// the earlier entry in the same category slot, and the inner map keeps a single entry.
		register(create(OBJECTTYPE_CUSTOM).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("custom"));
		register(create(OBJECTTYPE_DEFAULTEDONCREATE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("defaultedOnCreate"));
		register(create(OBJECTTYPE_DEPENDENTPICKLIST).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("dependentPicklist"));
		register(create(OBJECTTYPE_EXTERNALID).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("externalId"));
		register(create(OBJECTTYPE_FILTERABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("filterable"));
		register(create(OBJECTTYPE_GROUPABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("groupable"));
		register(create(OBJECTTYPE_HTMLFORMATTED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("htmlFormatted"));
		register(create(OBJECTTYPE_IDLOOKUP).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("idLookup"));
		register(create(OBJECTTYPE_NAMEFIELD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("nameField"));
		register(create(OBJECTTYPE_NAMEPOINTING).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("namePointing"));
		register(create(OBJECTTYPE_NILLABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("nillable"));
		register(create(OBJECTTYPE_PERMISSIONABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("permissionable"));
		register(create(OBJECTTYPE_RESTRICTEDDELETE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("restrictedDelete"));
		register(create(OBJECTTYPE_RESTRICTEDPICKLIST).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("restrictedPicklist"));
		register(create(OBJECTTYPE_SORTABLE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("sortable"));
		register(create(OBJECTTYPE_WRITEREQUIRESMASTERREAD).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("writeRequiresMasterRead"));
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
		register(create(SITE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Site"));
		register(create(SITE_DOMAIN).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("Domain"));
		register(create(SITE_CUSTOMWEBADDRESS).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("CustomWebAddress"));
		register(create(SITE_ORIGINALURL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("OriginalUrl"));
		register(create(SITE_CURRENTSITEURL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("CurrentSiteUrl"));
		register(create(SITE_LOGINENABLED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("LoginEnabled"));
		register(create(SITE_REGISTRATIONENABLED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("RegistrationEnabled"));
		register(create(SITE_ISPASSWORDEXPIRED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("IsPasswordExpired"));
		register(create(SITE_ADMINEMAILADDRESS).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("AdminEmailAddress"));
		register(create(SITE_PREFIX).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("Prefix"));
		register(create(SITE_TEMPLATE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("Template"));
		register(create(SITE_ERRORMESSAGE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("ErrorMessage"));
		register(create(SITE_ERRORDESCRIPTION).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("ErrorDescription"));
		register(create(SITE_ANALYTICSTRACKINGCODE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("AnalyticsTrackingCode"));
		register(create(SITE_BASECUSTOMURL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("BaseCustomUrl"));
		register(create(SITE_BASEINSECUREURL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("BaseInsecureUrl"));
		register(create(SITE_BASEREQUESTURL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("BaseRequestUrl"));
		register(create(SITE_BASESECUREURL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("BaseSecureUrl"));
		register(create(SITE_BASEURL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("BaseUrl"));
		register(create(SITE_MASTERLABEL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("MasterLabel"));
		register(create(SITE_SITEID).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("SiteId"));
		register(create(SITE_SITETYPE).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("SiteType"));
		register(create(SITE_SITETYPELABEL).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("SiteTypeLabel"));
		// This global variable, like the two User theme entries after it, uses a dotted preferred
		// form, and compareTo orders it by that full text.
		register(create(SYSTEM_ORIGINDATETIME).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("System.OriginDateTime"));
		register(create(USER).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("User"));
		register(create(USER_UITHEME).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("User.UITheme"));
		register(create(USER_UITHEMEDISPLAYED).elementCategory(ElementCategory.GLOBAL_VARIABLE)
				.preferredForm("User.UIThemeDisplayed"));
		// Last registration. All the code below reads the finished registry, so a new element has
		// to be registered above this point if the tables are to refer to it.
		register(create(USERROLE).elementCategory(ElementCategory.GLOBAL_VARIABLE).preferredForm("UserRole"));

		// Built only after all registrations, because each key is fetched back through
		// getInstance. If a function listed here were not registered, or were looked up with the
		// one-argument overload while registered under two categories, getInstance would return
		// null. getPreferredForm would then throw NullPointerException, and class initialization
		// would fail with ExceptionInInitializerError. The anonymous HashMap subclass fills itself
		// in its instance initializer block.
		FUNCTION_RETURN_TYPES = new HashMap<String, ApexDataType>() {
			{
				// Keys are preferred-form strings, so two functions sharing one preferred form
				// would collide, and the later put would overwrite the earlier value.
				put(getInstance(EmbeddedMarkupTypes.DATE).getPreferredForm(), ApexDataType.DATE);
				put(getInstance(EmbeddedMarkupTypes.DATEVALUE).getPreferredForm(), ApexDataType.DATE);
				put(getInstance(EmbeddedMarkupTypes.DATETIMEVALUE).getPreferredForm(), ApexDataType.DATETIME);
				put(getInstance(EmbeddedMarkupTypes.DAY).getPreferredForm(), ApexDataType.INTEGER);
				put(getInstance(EmbeddedMarkupTypes.MONTH).getPreferredForm(), ApexDataType.INTEGER);
				put(getInstance(EmbeddedMarkupTypes.NOW).getPreferredForm(), ApexDataType.DATETIME);
				put(getInstance(EmbeddedMarkupTypes.TODAY).getPreferredForm(), ApexDataType.DATE);
				put(getInstance(EmbeddedMarkupTypes.YEAR).getPreferredForm(), ApexDataType.INTEGER);
				put(getInstance(EmbeddedMarkupTypes.BLANKVALUE).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.ISBLANK).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.ISNULL).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.NULLVALUE).getPreferredForm(), ApexDataType.BOOLEAN);
				// PRIORVALUE is recorded as OBJECT rather than a specific type. CASE, IF,
				// GETRECORDIDS and VLOOKUP below are recorded the same way.
				put(getInstance(EmbeddedMarkupTypes.PRIORVALUE).getPreferredForm(), ApexDataType.OBJECT);
				put(getInstance(EmbeddedMarkupTypes.AND).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.CASE).getPreferredForm(), ApexDataType.OBJECT);
				put(getInstance(EmbeddedMarkupTypes.EQUALS).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.GREATERTHAN).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.GREATERTHANOREQUAL).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.IF).getPreferredForm(), ApexDataType.OBJECT);
				put(getInstance(EmbeddedMarkupTypes.ISCHANGED).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.ISNEW).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.ISNUMBER).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.LESSTHAN).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.LESSTHANOREQUAL).getPreferredForm(), ApexDataType.BOOLEAN);
				// NOTFN's key is its explicit preferred form "NOT", so callers look it up by that
				// text rather than by the type's string form.
				put(getInstance(EmbeddedMarkupTypes.NOTFN).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.NOTEQUALS).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.OR).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.ABS).getPreferredForm(), ApexDataType.NUMBER);
				// ADD has both FUNCTION and GLOBAL_VARIABLE entries, so the one-argument
				// getInstance would return null here. Naming the FUNCTION category selects the
				// entry whose preferred form becomes the key.
				put(getInstance(EmbeddedMarkupTypes.ADD, ElementCategory.FUNCTION).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.CEILING).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.DIV).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.DIVIDE).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.EXP).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.FLOOR).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.LN).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.LOG).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.MAX).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.MIN).getPreferredForm(), ApexDataType.NUMBER);
				// MOD and MODULUS are recorded as INTEGER, while the arithmetic functions around
				// them are NUMBER. ROUND, FIND, LEN and LENGTH are also recorded as INTEGER.
				put(getInstance(EmbeddedMarkupTypes.MOD).getPreferredForm(), ApexDataType.INTEGER);
				put(getInstance(EmbeddedMarkupTypes.MODULUS).getPreferredForm(), ApexDataType.INTEGER);
				put(getInstance(EmbeddedMarkupTypes.MULT).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.MULTIPLY).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.NEG).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.NEGATE).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.ROUND).getPreferredForm(), ApexDataType.INTEGER);
				put(getInstance(EmbeddedMarkupTypes.SQRT).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.SUB).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.SUBTRACT).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.BEGINS).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.BR).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.CASESAFEID).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.CONCAT).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.CONTAINS).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.EMPTY).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.FIND).getPreferredForm(), ApexDataType.INTEGER);
				put(getInstance(EmbeddedMarkupTypes.FORMAT).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.GETSESSIONID).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.HTMLENCODE).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.ISPICKVAL).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.JOIN).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.JSENCODE).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.JSINHTMLENCODE).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.LEFT).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.LEN).getPreferredForm(), ApexDataType.INTEGER);
				// LENGTH, like ADD, is registered under two categories, so the FUNCTION category
				// must be named to get a non-null element.
				put(getInstance(EmbeddedMarkupTypes.LENGTH, ElementCategory.FUNCTION).getPreferredForm(), ApexDataType.INTEGER);
				put(getInstance(EmbeddedMarkupTypes.LOWER).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.LPAD).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.MID).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.RIGHT).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.RPAD).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.SUBSTITUTE).getPreferredForm(), ApexDataType.STRING);
				// TEXTFN's key is its explicit preferred form "TEXT".
				put(getInstance(EmbeddedMarkupTypes.TEXTFN).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.TRIM).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.UPPER).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.URLENCODE).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.VALUE).getPreferredForm(), ApexDataType.NUMBER);
				put(getInstance(EmbeddedMarkupTypes.GETRECORDIDS).getPreferredForm(), ApexDataType.OBJECT);
				put(getInstance(EmbeddedMarkupTypes.INCLUDE).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.LINKTO).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.REGEX).getPreferredForm(), ApexDataType.BOOLEAN);
				put(getInstance(EmbeddedMarkupTypes.REQUIRESCRIPT).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.URLFOR).getPreferredForm(), ApexDataType.STRING);
				put(getInstance(EmbeddedMarkupTypes.VLOOKUP).getPreferredForm(), ApexDataType.OBJECT);
			}
		};

		// Built the same way as the return-type table and after the same registrations, with the
		// same dependence on getInstance finding each function. Parameter names are stored as
		// plain strings. The "..." entries and the names in square brackets are not treated
		// specially anywhere in this class.
		FUNCTION_PARAMETERS = new HashMap<String, List<String>>() {
			{
				// Arrays.asList returns a fixed-size list backed by its array. Callers can replace
				// elements with set, which changes the shared table, but add or remove throws
				// UnsupportedOperationException.
				put(getInstance(EmbeddedMarkupTypes.DATE).getPreferredForm(), Arrays.asList("year", "month", "day"));
				put(getInstance(EmbeddedMarkupTypes.DATEVALUE).getPreferredForm(), Collections.singletonList("expression"));
				put(getInstance(EmbeddedMarkupTypes.DATETIMEVALUE).getPreferredForm(), Collections.singletonList("expression"));
				put(getInstance(EmbeddedMarkupTypes.DAY).getPreferredForm(), Collections.singletonList("date"));
				put(getInstance(EmbeddedMarkupTypes.MONTH).getPreferredForm(), Collections.singletonList("date"));
				// Collections.emptyList records a function taking no parameters; the list is
				// immutable, so callers see size 0 and cannot add names.
				put(getInstance(EmbeddedMarkupTypes.NOW).getPreferredForm(), Collections.<String>emptyList());
				put(getInstance(EmbeddedMarkupTypes.TODAY).getPreferredForm(), Collections.<String>emptyList());
				put(getInstance(EmbeddedMarkupTypes.YEAR).getPreferredForm(), Collections.singletonList("date"));
				put(getInstance(EmbeddedMarkupTypes.BLANKVALUE).getPreferredForm(),
						Arrays.asList("expression", "substituteExpression"));
				put(getInstance(EmbeddedMarkupTypes.ISBLANK).getPreferredForm(), Collections.singletonList("expression"));
				put(getInstance(EmbeddedMarkupTypes.ISNULL).getPreferredForm(), Collections.singletonList("expression"));
				put(getInstance(EmbeddedMarkupTypes.NULLVALUE).getPreferredForm(),
						Arrays.asList("expression", "substituteExpression"));
				put(getInstance(EmbeddedMarkupTypes.PRIORVALUE).getPreferredForm(), Collections.singletonList("field"));
				// A trailing "..." is stored as an ordinary list element and counts toward the
				// size. AND's list therefore has three entries although it names two parameters.
				put(getInstance(EmbeddedMarkupTypes.AND).getPreferredForm(),
						Arrays.asList("logicalExpression1", "logicalExpression2", "..."));
				// CASE's list has six entries: the expression, two value/result pairs and the
				// trailing "...".
				put(getInstance(EmbeddedMarkupTypes.CASE).getPreferredForm(),
						Arrays.asList("expression", "value1", "result1", "value2", "result2", "..."));
				put(getInstance(EmbeddedMarkupTypes.EQUALS).getPreferredForm(), Arrays.asList("value1", "value2"));
				put(getInstance(EmbeddedMarkupTypes.GREATERTHAN).getPreferredForm(), Arrays.asList("value1", "value2"));
				put(getInstance(EmbeddedMarkupTypes.GREATERTHANOREQUAL).getPreferredForm(),
						Arrays.asList("value1", "value2"));
				put(getInstance(EmbeddedMarkupTypes.IF).getPreferredForm(),
						Arrays.asList("condition", "valueIfTrue", "valueIfFalse"));
				put(getInstance(EmbeddedMarkupTypes.ISCHANGED).getPreferredForm(), Collections.singletonList("field"));
				put(getInstance(EmbeddedMarkupTypes.ISNEW).getPreferredForm(), Collections.<String>emptyList());
				put(getInstance(EmbeddedMarkupTypes.ISNUMBER).getPreferredForm(), Collections.singletonList("text"));
				put(getInstance(EmbeddedMarkupTypes.LESSTHAN).getPreferredForm(), Arrays.asList("value1", "value2"));
				put(getInstance(EmbeddedMarkupTypes.LESSTHANOREQUAL).getPreferredForm(), Arrays.asList("value1", "value2"));
				put(getInstance(EmbeddedMarkupTypes.NOTFN).getPreferredForm(), Collections.singletonList("logicalExpression"));
				put(getInstance(EmbeddedMarkupTypes.NOTEQUALS).getPreferredForm(), Arrays.asList("value1", "value2"));
				put(getInstance(EmbeddedMarkupTypes.OR).getPreferredForm(),
						Arrays.asList("logicalExpression1", "logicalExpression2", "..."));
				put(getInstance(EmbeddedMarkupTypes.ABS).getPreferredForm(), Collections.singletonList("number"));
				// ADD is fetched with the FUNCTION category here too, so its key matches the one
				// used in the return-type table.
				put(getInstance(EmbeddedMarkupTypes.ADD, ElementCategory.FUNCTION).getPreferredForm(),
						Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.CEILING).getPreferredForm(), Collections.singletonList("number"));
				put(getInstance(EmbeddedMarkupTypes.DIV).getPreferredForm(), Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.DIVIDE).getPreferredForm(), Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.EXP).getPreferredForm(), Collections.singletonList("number"));
				put(getInstance(EmbeddedMarkupTypes.FLOOR).getPreferredForm(), Collections.singletonList("number"));
				put(getInstance(EmbeddedMarkupTypes.LN).getPreferredForm(), Collections.singletonList("number"));
				put(getInstance(EmbeddedMarkupTypes.LOG).getPreferredForm(), Collections.singletonList("number"));
				put(getInstance(EmbeddedMarkupTypes.MAX).getPreferredForm(), Arrays.asList("number1", "number2", "..."));
				put(getInstance(EmbeddedMarkupTypes.MIN).getPreferredForm(), Arrays.asList("number1", "number2", "..."));
				put(getInstance(EmbeddedMarkupTypes.MOD).getPreferredForm(), Arrays.asList("number", "divisor"));
				put(getInstance(EmbeddedMarkupTypes.MODULUS).getPreferredForm(), Arrays.asList("number", "divisor"));
				put(getInstance(EmbeddedMarkupTypes.MULT).getPreferredForm(), Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.MULTIPLY).getPreferredForm(), Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.NEG).getPreferredForm(), Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.NEGATE).getPreferredForm(), Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.ROUND).getPreferredForm(), Arrays.asList("number", "numDigits"));
				put(getInstance(EmbeddedMarkupTypes.SQRT).getPreferredForm(), Collections.singletonList("number"));
				put(getInstance(EmbeddedMarkupTypes.SUB).getPreferredForm(), Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.SUBTRACT).getPreferredForm(), Arrays.asList("number1", "number2"));
				put(getInstance(EmbeddedMarkupTypes.BEGINS).getPreferredForm(), Arrays.asList("text", "compareText"));
				put(getInstance(EmbeddedMarkupTypes.BR).getPreferredForm(), Collections.<String>emptyList());
				put(getInstance(EmbeddedMarkupTypes.CASESAFEID).getPreferredForm(), Collections.singletonList("id"));
				put(getInstance(EmbeddedMarkupTypes.CONCAT).getPreferredForm(), Arrays.asList("text1", "text2"));
				put(getInstance(EmbeddedMarkupTypes.CONTAINS).getPreferredForm(), Arrays.asList("text", "compareText"));
				put(getInstance(EmbeddedMarkupTypes.EMPTY).getPreferredForm(), Collections.singletonList("object"));
				// FIND's optional third name is stored with its brackets included, as
				// "[startNum]", so the list has three entries.
				put(getInstance(EmbeddedMarkupTypes.FIND).getPreferredForm(), Arrays.asList("searchText", "test", "[startNum]"));
				put(getInstance(EmbeddedMarkupTypes.FORMAT).getPreferredForm(),
						Arrays.asList("text", "parameter1", "..."));
				put(getInstance(EmbeddedMarkupTypes.GETSESSIONID).getPreferredForm(), Collections.<String>emptyList());
				put(getInstance(EmbeddedMarkupTypes.HTMLENCODE).getPreferredForm(), Collections.singletonList("text"));
				put(getInstance(EmbeddedMarkupTypes.ISPICKVAL).getPreferredForm(),
						Arrays.asList("picklistField", "textLiteral"));
				put(getInstance(EmbeddedMarkupTypes.JOIN).getPreferredForm(),
						Arrays.asList("separator", "text1", "..."));
				put(getInstance(EmbeddedMarkupTypes.JSENCODE).getPreferredForm(), Collections.singletonList("text"));
				put(getInstance(EmbeddedMarkupTypes.JSINHTMLENCODE).getPreferredForm(), Collections.singletonList("text"));
				put(getInstance(EmbeddedMarkupTypes.LEFT).getPreferredForm(), Arrays.asList("text", "numChars"));
				put(getInstance(EmbeddedMarkupTypes.LEN).getPreferredForm(), Collections.singletonList("text"));
				// LENGTH again needs the FUNCTION category, or getInstance would return null and
				// initialization would fail.
				put(getInstance(EmbeddedMarkupTypes.LENGTH, ElementCategory.FUNCTION).getPreferredForm(),
						Collections.singletonList("text"));
				put(getInstance(EmbeddedMarkupTypes.LOWER).getPreferredForm(), Arrays.asList("text", "[locale]"));
				put(getInstance(EmbeddedMarkupTypes.LPAD).getPreferredForm(),
						Arrays.asList("text", "paddedLength", "[padString]"));
				put(getInstance(EmbeddedMarkupTypes.MID).getPreferredForm(), Arrays.asList("text", "startNum", "numChars"));
				put(getInstance(EmbeddedMarkupTypes.RIGHT).getPreferredForm(), Arrays.asList("text", "numChars"));
				put(getInstance(EmbeddedMarkupTypes.RPAD).getPreferredForm(),
						Arrays.asList("text", "paddedLength", "[padString]"));
				put(getInstance(EmbeddedMarkupTypes.SUBSTITUTE).getPreferredForm(),
						Arrays.asList("text", "oldText", "newText"));
				put(getInstance(EmbeddedMarkupTypes.TEXTFN).getPreferredForm(), Collections.singletonList("value"));
				put(getInstance(EmbeddedMarkupTypes.TRIM).getPreferredForm(), Collections.singletonList("text"));
				put(getInstance(EmbeddedMarkupTypes.UPPER).getPreferredForm(), Arrays.asList("text", "[locale]"));
				put(getInstance(EmbeddedMarkupTypes.URLENCODE).getPreferredForm(), Collections.singletonList("text"));
				put(getInstance(EmbeddedMarkupTypes.VALUE).getPreferredForm(), Collections.singletonList("text"));
				put(getInstance(EmbeddedMarkupTypes.GETRECORDIDS).getPreferredForm(), Collections.singletonList("objectType"));
				put(getInstance(EmbeddedMarkupTypes.INCLUDE).getPreferredForm(), Arrays.asList("source", "[inputs]"));
				// LINKTO's list has five entries, the last two of them in brackets, and all five
				// are stored as plain strings.
				put(getInstance(EmbeddedMarkupTypes.LINKTO).getPreferredForm(),
						Arrays.asList("label", "target", "id", "[inputs]", "[noOverride]"));
				put(getInstance(EmbeddedMarkupTypes.REGEX).getPreferredForm(), Arrays.asList("text", "regExText"));
				put(getInstance(EmbeddedMarkupTypes.REQUIRESCRIPT).getPreferredForm(), Collections.singletonList("url"));
				// URLFOR's list has four entries, two of them bracketed, which is one fewer than
				// LINKTO's, since it has no label.
				put(getInstance(EmbeddedMarkupTypes.URLFOR).getPreferredForm(), Arrays.asList("target", "id", "[inputs]", "[noOverride]"));
				put(getInstance(EmbeddedMarkupTypes.VLOOKUP).getPreferredForm(),
						Arrays.asList("fieldToReturn", "fieldOnLookupObject", "lookupValue"));
			}
		};
	}
}
