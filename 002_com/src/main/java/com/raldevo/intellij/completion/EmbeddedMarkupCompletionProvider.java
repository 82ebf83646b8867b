/*
 * Supplies IDE code completion inside embedded markup expressions and inside attribute values of
 * HTML-based markup files. One eagerly built instance holds a map from PSI element type to
 * completion context, and its constructor builds a tree of contexts once: file, formula, array
 * index selector, function call, global variable expression, and one context per global variable
 * object, each with completion rules attached. On each completion request, addCompletions skips
 * unsupported files, comments and string literals. It then walks up from the caret to the nearest
 * ancestor whose element type is a map key, asks that context for completions, and deduplicates,
 * sorts and reports them. The map is written only during construction and only read afterwards.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.parser.EmbeddedMarkupParserDefinition;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Extends the platform's CompletionProvider, so the IDE calls addCompletions on each completion
 * request. Implementing EmbeddedMarkupTypes brings that interface's element-type constants
 * (DOLLAR, DOT, ACTION, FORMULA and the rest) into scope unqualified, which is why the rule
 * definitions below can name them bare.
 */
public class EmbeddedMarkupCompletionProvider extends CompletionProvider<CompletionParameters>
        implements EmbeddedMarkupTypes {


    // The element types used as variables in global expressions
    private static final IElementType[] GLOBAL_VARIABLE_ELEMENT_TYPES = new IElementType[] {
            ACTION,
            API,
            ASSET,
            BROWSER,
            CACHE,
            CACHE_ORG,
            CACHE_SESSION,
            COMPONENT,
            CURRENTPAGE,
            LABEL,
            LABEL_SITE,
            LOCALE,
            NETWORK,
            OBJECTTYPE,
            ORGANIZATION,
            PAGE,
            PERMISSION,
            PROFILE,
            RESOURCE,
            REMOTEACTION,
            SCONTROL,
            SETUP,
            SITE,
            SYSTEM_ORIGINDATETIME,
            USER,
            USER_UITHEME,
            USER_UITHEMEDISPLAYED,
            USERROLE
    };

    /**
     * Eager singleton created during class initialisation, so the whole context tree is built on
     * first use of the class. Static fields initialise in textual order, and
     * GLOBAL_VARIABLE_ELEMENT_TYPES is declared above this line, so the array is already filled
     * when the constructor passes it to the Dollar rule. Moving this field above the array would
     * hand that rule a null array.
     */
    private static final EmbeddedMarkupCompletionProvider INSTANCE = new EmbeddedMarkupCompletionProvider();

    /**
     * The constructor is private, so this shared instance is the only one. Every caller sees the
     * same context map.
     */
    public static EmbeddedMarkupCompletionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * One context per element type, keyed by that type. Every context made through
     * createCompletionContext lands here, including those nested deep in the tree, such as the
     * Action or ObjectType contexts. The key set is therefore exactly the set of ancestor types at
     * which findCompletionContextElement stops. Instance fields initialise before the constructor
     * body runs, so the map exists when initializeCompletionContexts fills it.
     */
    private final Map<IElementType, EmbeddedMarkupCompletionContext> completionContexts =
            new HashMap<IElementType, EmbeddedMarkupCompletionContext>();

    /**
     * All setup happens here, once per instance. No completion context is added after
     * construction.
     */
    private EmbeddedMarkupCompletionProvider() {
        initializeCompletionContexts();
    }

    /**
     * Builds the context tree bottom-up: each context is a local that must exist before a parent
     * nests it. The order is therefore global variables, then functions, then array index
     * selector, then formula, then the file-level contexts. The identifier, picklist and literal
     * rule objects are built once and attached to the function, array index selector and formula
     * contexts. Any change to one of those rule instances affects all three contexts.
     */
    private void initializeCompletionContexts() {

        // Built first because the function, array index selector and formula contexts all nest it.
        // The RecordType, Request, System.OriginDateTime, User.UITheme and User.UIThemeDisplayed
        // rules are added directly to this context rather than through a context of their own.
        // Those five therefore have no entry in the map, unlike objects such as Action or User,
        // which get a nested context keyed by their own expression type.
        final EmbeddedMarkupCompletionContext globalVariablesCompletionContext =
                createCompletionContext("GlobalVariable", GLOBAL_VARIABLE_EXPRESSION);

        // Minimal requirement is for the
        // $ element type.
        globalVariablesCompletionContext
            .addCompletionRules(
                new EmbeddedMarkupCompletionRule("Dollar", DOLLAR)
                    .before(GLOBAL_VARIABLE_ELEMENT_TYPES)
                    .before(SOBJECT_TYPE));

        // Identifier completions.
        final EmbeddedMarkupCompletionRule[] identifierCompletionRules = new EmbeddedMarkupCompletionRule[] {

                new VisualforceAccessibleIdentifierCompletionRule("Visualforce.Identifier")
                        .notAfter(DOLLAR, DOT, RBRACK, RPAREN),

                new LightningAccessibleIdentifierCompletionRule("Lightning.Identifier")
                        .notAfter(DOLLAR, RBRACK, RPAREN),

                // Variant completions after a dot.
                new EmbeddedMarkupVariantsCompletionRule("Variants")
                        .after(DOT)
        };

        // Support completing picklist field
        // values.
        final EmbeddedMarkupCompletionRule picklistFieldCompletionRule =
                new EmbeddedMarkupPicklistFieldValuesCompletionRule("PicklistFieldValue")
                        .notAfter(DOLLAR, DOT, RBRACK, RPAREN);

        // Support completing the TRUE, FALSE
        // and NULL literals.
        final EmbeddedMarkupCompletionRule[] literalCompletionRules = new EmbeddedMarkupCompletionRule[] {

                new EmbeddedMarkupCompletionRule("Literal.Boolean.True", TRUE)
                        .notAfter(DOLLAR, DOT, RBRACK, RPAREN),

                new EmbeddedMarkupCompletionRule("Literal.Boolean.False", FALSE)
                        .notAfter(DOLLAR, DOT, RBRACK, RPAREN),

                new EmbeddedMarkupCompletionRule("Literal.Null", NULL)
                        .notAfter(DOLLAR, DOT, RBRACK, RPAREN)
        };

        // Process objects and the fields, variables, etc., they contain.
        globalVariablesCompletionContext
            //
            // Object Action
            //
            .addCompletionContext(
                createCompletionContext("Action", ACTION_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Action", ACTION).after(DOLLAR),

                        new VisualforceSObjectTypeCompletionRule("SObjectType")
                                .after(DOT, LBRACK)
                                .afterInContext(ACTION)
                                .notAfterInContext(SOBJECT_TYPE))

                    .addCompletionRules(
                        new VisualforceActionsCompletionRuleFactory("Actions")
                                .after(DOT)
                                .afterInContext(SOBJECT_TYPE)
                                .notAfterInContext(VisualforceActionsCompletionRuleFactory.UNIQUE_ACTION_ELEMENT_TYPES)
                                .create()))
            //
            // Object Api
            //
            .addCompletionContext(
                createCompletionContext("Api", API_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Api", API).after(DOLLAR),

                        new VisualforceApisCompletionRule("Apis")
                                .after(DOT)
                                .afterInContext(API)
                                .notAfterInContext(VisualforceApisCompletionRule.API_ELEMENT_TYPES)))
            //
            // Object Asset
            //
            .addCompletionContext(
                createCompletionContext("Asset", ASSET_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Asset", ASSET).after(DOLLAR),

                        new VisualforceAssetNamesCompletionRule("AssetNames")
                                .after(DOT)
                                .afterInContext(ASSET)
                                .notAfterInContext(VisualforceAssetNamesCompletionRule.ASSET_NAME_ELEMENT_TYPES)))
            //
            // Object Browser
            //
            .addCompletionContext(
                createCompletionContext("Browser", BROWSER_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new LightningCompletionRule("Browser", BROWSER).after(DOLLAR),

                        new LightningBrowserPropertiesCompletionRule("Properties")
                                .after(DOT)
                                .afterInContext(BROWSER)
                                .notAfterInContext(LightningBrowserPropertiesCompletionRule.PROPERTY_ELEMENT_TYPES)))
            //
            // Object Cache
            //
            .addCompletionContext(
                createCompletionContext("Cache", CACHE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Cache", CACHE).after(DOLLAR),

                        new VisualforceCompletionRule("Org", CACHE_ORG)
                                .after(DOT)
                                .afterInContext(CACHE)
                                .notAfterInContext(CACHE_MERGE_FIELD, CACHE_KEY),

                        new VisualforceCompletionRule("Session", CACHE_SESSION)
                                .after(DOT)
                                .afterInContext(CACHE)
                                .notAfterInContext(CACHE_MERGE_FIELD, CACHE_KEY),

                        new EmbeddedMarkupNamespaceCompletionRule("Cache.Key.Namespace", IDENTIFIER)
                                .after(DOT)
                                .afterInContext(CACHE_MERGE_FIELD)
                                .notAfterInContext(IDENTIFIER)))
            //
            // Object Component
            //
            .addCompletionContext(
                createCompletionContext("Component", COMPONENT_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Component", COMPONENT).after(DOLLAR))

                    .addCompletionRules(
                        new VisualforceComponentIdCompletionRule("Id")
                                .after(DOT, LBRACK)
                                .afterInContext(COMPONENT)
                                .notAfterInContext(COMPONENT_ID)))
            //
            // Object CurrentPage
            //
            .addCompletionContext(
                createCompletionContext("CurrentPage", CURRENT_PAGE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("CurrentPage", CURRENTPAGE)
                                .after(DOLLAR),

                        new VisualforceCompletionRule("Name", COMMON_NAME)
                                .after(DOT)
                                .afterInContext(CURRENTPAGE)
                                .notAfterInContext(COMMON_NAME, CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS),

                        new VisualforceCompletionRule("URL", CURRENTPAGE_URL)
                                .after(DOT)
                                .afterInContext(CURRENTPAGE)
                                .notAfterInContext(COMMON_NAME, CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS),

                        new VisualforceCompletionRule("Parameters", CURRENTPAGE_PARAMETERS)
                                .after(DOT)
                                .afterInContext(CURRENTPAGE)
                                .notAfterInContext(COMMON_NAME, CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS)))
            //
            // Object FieldSet
            //
            .addCompletionContext(
                createCompletionContext("FieldSet", FIELD_SET_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceSObjectTypeCompletionRule("SObjectType")
                                .after(DOLLAR),

                        new VisualforceCompletionRule("FieldSet", FIELDSET)
                                .after(DOT)
                                .afterInContext(SOBJECT_TYPE)
                                .notAfterInContext(FIELDSET),

                        new VisualforceFieldSetNameCompletionRule("Name")
                                .after(DOT)
                                .afterInContext(FIELDSET)
                                .notAfterInContext(FIELD_SET_NAME)))
            //
            // Object Label
            //
            .addCompletionContext(
                createCompletionContext("Label", LABEL_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new EmbeddedMarkupCompletionRule("Label", LABEL).after(DOLLAR),

                        // Support Visualforce custom
                        // labels.
                        new VisualforceLabelNameCompletionRule("Visualforce.Name")
                                .after(DOT)
                                .afterInContext(LABEL)
                                .notAfterInContext(LABEL_NAMESPACE, LABEL_NAME),

                        // Lightning labels are
                        // qualified by a namespace.
                        new EmbeddedMarkupNamespaceCompletionRule("Lightning.Namespace", LABEL_NAMESPACE)
                                .after(DOT)
                                .afterInContext(LABEL)
                                .notAfterInContext(LABEL_NAMESPACE),

                        new LightningLabelNameCompletionRule("Lightning.Name")
                                .after(DOT)
                                .afterInContext(LABEL_NAMESPACE)
                                .notAfterInContext(LABEL_NAME)))
            //
            // Object Label.Site
            //
            .addCompletionContext(
                createCompletionContext("Label.Site", LABEL_SITE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Label.Site", LABEL_SITE)
                                .after(DOLLAR))

                    .addCompletionRules(
                        new VisualforceLabelSiteLabelsCompletionRuleFactory("Labels")
                                .after(DOT)
                                .afterInContext(LABEL_SITE)
                                .notAfterInContext(VisualforceLabelSiteLabelsCompletionRuleFactory.UNIQUE_LABEL_ELEMENT_TYPES)
                                .create()))
            //
            // Object Locale
            //
            .addCompletionContext(
                createCompletionContext("Locale", LOCALE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new LightningCompletionRule("Locale", LOCALE).after(DOLLAR),

                        new LightningLocalePropertiesCompletionRule("Properties")
                                .after(DOT)
                                .afterInContext(LOCALE)
                                .notAfterInContext(LightningLocalePropertiesCompletionRule.PROPERTY_ELEMENT_TYPES)))
            //
            // Object Network
            //
            .addCompletionContext(
                createCompletionContext("Network", NETWORK_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Network", NETWORK).after(DOLLAR),

                        new VisualforceCompletionRule("Name", COMMON_NAME)
                                .after(DOT)
                                .afterInContext(NETWORK)
                                .notAfterInContext(COMMON_NAME, NETWORK_NETWORKURLFORUSEREMAILS),

                        new VisualforceCompletionRule("NetworkUrlForUserEmails", NETWORK_NETWORKURLFORUSEREMAILS)
                                .after(DOT)
                                .afterInContext(NETWORK)
                                .notAfterInContext(COMMON_NAME, NETWORK_NETWORKURLFORUSEREMAILS)))
            //
            // Object ObjectType
            //
            .addCompletionContext(
                createCompletionContext("ObjectType", OBJECT_TYPE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("ObjectType", OBJECTTYPE).after(DOLLAR),

                        new VisualforceSObjectTypeCompletionRule("SObjectType")
                                .after(DOT, LBRACK)
                                .afterInContext(OBJECTTYPE)
                                .notAfterInContext(SOBJECT_TYPE))

                    .addCompletionRules(
                        new VisualforceObjectTypeAttributesCompletionRuleFactory("Attributes")
                                .after(DOT)
                                .afterInContext(SOBJECT_TYPE)
                                .notAfterInContext(VisualforceObjectTypeAttributesCompletionRuleFactory.UNIQUE_ATTRIBUTE_ELEMENT_TYPES)
                                .create())

                    .addCompletionRules(
                        new VisualforceFieldSetNameCompletionRule("FieldSet.Name")
                                .after(DOT)
                                .afterInContext(OBJECTTYPE_FIELDSETS)
                                .notAfterInContext(FIELD_SET_NAME))

                    .addCompletionRules(
                        new EmbeddedMarkupObjectTypeFieldNameCompletionRule("Field.Name")
                                .after(DOT)
                                .afterInContext(OBJECTTYPE_FIELDS)
                                .notAfterInContext(OBJECT_TYPE_FIELD_NAME))

                    .addCompletionRules(
                        new VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory("Field.PropertyNames")
                                .after(DOT)
                                .afterInContext(OBJECT_TYPE_FIELD_NAME)
                                .notAfterInContext(VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory.UNIQUE_PROPERTY_NAME_ELEMENT_TYPES)
                                .create()))
            //
            // Object Organization
            //
            .addCompletionContext(
                createCompletionContext("Organization", ORGANIZATION_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Organization", ORGANIZATION).after(DOLLAR),

                        new VisualforceSobjectFieldCompletionRule("Field", ORGANIZATION_FIELD, "Organization")
                                .after(DOT, LBRACK)
                                .afterInContext(ORGANIZATION)
                                .notAfterInContext(ORGANIZATION_FIELD)))
            //
            // Object Page
            //
            .addCompletionContext(
                createCompletionContext("Page", PAGE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Page", PAGE).after(DOLLAR),

                        new EmbeddedMarkupMetadataNameCompletionRule("PageName", PAGE_NAME, "page")
                                .after(DOT, LBRACK)
                                .afterInContext(PAGE)
                                .notAfterInContext(PAGE_NAME)))
            //
            // Object Permission
            //
            .addCompletionContext(
                createCompletionContext("Permission", PERMISSION_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Permission", PERMISSION).after(DOLLAR),

                        new EmbeddedMarkupMetadataNameCompletionRule("PermissionName", PERMISSION_NAME, "customPermission")
                                .after(DOT, LBRACK)
                                .afterInContext(PERMISSION)
                                .notAfterInContext(PERMISSION_NAME)))
            //
            // Object Profile
            //
            .addCompletionContext(
                createCompletionContext("Profile", PROFILE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Profile", PROFILE).after(DOLLAR),

                        new VisualforceSobjectFieldCompletionRule("Field", PROFILE_FIELD, "Profile")
                                .after(DOT, LBRACK)
                                .afterInContext(PROFILE)
                                .notAfterInContext(PROFILE_FIELD)))
            //
            // Object RecordType
            //
            .addCompletionRules(
                new VisualforceCompletionRule("RecordType", RECORDTYPE)
                        .after(DOLLAR))
            //
            // Object RemoteAction
            //
            .addCompletionContext(
                createCompletionContext("RemoteAction", REMOTE_ACTION_GLOBAL_VARIABLE)
                    .addCompletionRules(
                            new VisualforceCompletionRule("RemoteAction", REMOTEACTION)
                                    .after(DOLLAR),

                            new VisualforceClassNameCompletionRule("ClassName")
                                    .after(DOT, LBRACK)
                                    .afterInContext(REMOTEACTION)
                                    .notAfterInContext(CLASS_NAME),

                            new VisualforceRemoteActionMethodNameCompletionRule("MethodName")
                                    .after(DOT)
                                    .afterInContext(REMOTEACTION, CLASS_NAME)
                                    .notAfterInContext(REMOTE_ACTION_METHOD_NAME)))
            //
            // Object Request
            //
            .addCompletionRules(
                new VisualforceCompletionRule("Request", REQUEST)
                        .after(DOLLAR))
            //
            // Object Resource
            //
            .addCompletionContext(
                createCompletionContext("Resource", RESOURCE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new EmbeddedMarkupCompletionRule("Resource", RESOURCE).after(DOLLAR),

                        new EmbeddedMarkupMetadataNameCompletionRule("ResourceName", RESOURCE_NAME, "resource")
                                .after(DOT, LBRACK)
                                .afterInContext(RESOURCE)
                                .notAfterInContext(RESOURCE_NAME)))
            //
            // Object SControl
            //
            .addCompletionContext(
                createCompletionContext("SControl", SCONTROL_GLOBAL_VARIABLE)
                    .addCompletionRules(
                            new VisualforceCompletionRule("SControl", SCONTROL).after(DOLLAR),

                            new EmbeddedMarkupMetadataNameCompletionRule("SControlName", SCONTROL_NAME, "scontrol")
                                    .after(DOT, LBRACK)
                                    .afterInContext(SCONTROL)
                                    .notAfterInContext(SCONTROL_NAME)))
            //
            // Object Setup
            //
            .addCompletionContext(
                createCompletionContext("Setup", SETUP_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Setup", SETUP).after(DOLLAR),

                        new VisualforceCustomSettingCompletionRule("CustomSetting")
                                .after(DOT, LBRACK)
                                .afterInContext(SETUP)
                                .notAfterInContext(CUSTOM_SETTING))

                    .addCompletionRules(
                        new VisualforceCustomSettingFieldNameCompletionRule("FieldName")
                                .after(DOT)
                                .afterInContext(CUSTOM_SETTING)
                                .notAfterInContext(CUSTOM_SETTING_FIELD_NAME)))
            //
            // Object Site
            //
            .addCompletionContext(
                createCompletionContext("Site", SITE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("Site", SITE).after(DOLLAR))

                    .addCompletionRules(
                        new VisualforceSiteFieldNameCompletionRuleFactory("FieldNames")
                                .after(DOT)
                                .afterInContext(SITE)
                                .notAfterInContext(VisualforceSiteFieldNameCompletionRuleFactory.UNIQUE_FIELD_NAME_ELEMENT_TYPES)
                                .create()))
            //
            // Object System
            //
            .addCompletionRules(
                new VisualforceCompletionRule("System.OriginDateTime", SYSTEM_ORIGINDATETIME)
                        .after(DOLLAR),
            //
            // Object User.UITheme
            //
                new VisualforceCompletionRule("User.UITheme", USER_UITHEME)
                        .after(DOLLAR),
            //
            // Object User.UIThemeDisplayed
            //
                new VisualforceCompletionRule("User.UIThemeDisplayed", USER_UITHEMEDISPLAYED)
                        .after(DOLLAR))
            //
            // Object User
            //
            .addCompletionContext(
                createCompletionContext("User", USER_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("User", USER).after(DOLLAR),

                        new VisualforceSobjectFieldCompletionRule("Field", USER_FIELD, "User")
                                .after(DOT, LBRACK)
                                .afterInContext(USER)
                                .notAfterInContext(USER_FIELD)))
            //
            // Object UserRole
            //
            .addCompletionContext(
                createCompletionContext("UserRole", USER_ROLE_GLOBAL_VARIABLE)
                    .addCompletionRules(
                        new VisualforceCompletionRule("UserRole", USERROLE).after(DOLLAR),

                        new VisualforceSobjectFieldCompletionRule("Field", USER_ROLE_FIELD, "UserRole")
                                .after(DOT, LBRACK)
                                .afterInContext(USERROLE)
                                .notAfterInContext(USER_ROLE_FIELD)));

        // Visualforce and Lightning
        // formula functions.
        final EmbeddedMarkupCompletionContext functionsCompletionContext =
                createCompletionContext("Function", FUNCTION_EXPRESSION)
                    .addCompletionRules(
                        new EmbeddedMarkupCompletionRule("ABS", ABS)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("ADD", ADD, EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION)
                                .notAfter(DOLLAR, DOT),

                        new EmbeddedMarkupCompletionRule("AND", AND)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("BEGINS", BEGINS)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("BLANKVALUE", BLANKVALUE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("BR", BR)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("CASE", CASE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("CASESAFEID", CASESAFEID)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("CEILING", CEILING)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("CONCAT", CONCAT)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("CONTAINS", CONTAINS)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("DATE", DATE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("DATETIMEVALUE", DATETIMEVALUE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("DATEVALUE", DATEVALUE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("DAY", DAY)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("DIV", DIV)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("DIVIDE", DIVIDE)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("EMPTY", EMPTY)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("EQUALS", EQUALS)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("EXP", EXP)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("FIND", FIND)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("FLOOR", FLOOR)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("FORMAT", FORMAT)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("GETRECORDIDS", GETRECORDIDS)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("GETSESSIONID", GETSESSIONID)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("GREATERTHAN", GREATERTHANOREQUAL)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("HTMLENCODE", HTMLENCODE)
                                .notAfter(DOLLAR, DOT),

                        new EmbeddedMarkupCompletionRule("IF", IF)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("INCLUDE", INCLUDE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("ISBLANK", ISBLANK)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("ISCHANGED", ISCHANGED)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("ISNEW", ISNEW)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("ISNULL", ISNULL)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("ISNUMBER", ISNUMBER)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("ISPICKVAL", ISPICKVAL)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("JOIN", JOIN)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("JSENCODE", JSENCODE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("JSINHTMLENCODE", JSINHTMLENCODE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("LEFT", LEFT)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("LEN", LEN)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("LENGTH", LENGTH, EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("LESSTHAN", LESSTHAN)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("LESSTHANOREQUAL", LESSTHANOREQUAL)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("LINKTO", LINKTO)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("LN", LN)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("LOG", LOG)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("LOWER", LOWER)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("LPAD", LPAD)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("MAX", MAX)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("MID", MID)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("MIN", MIN)
                                .notAfter(DOLLAR, DOT),

                        new EmbeddedMarkupCompletionRule("MOD", MOD)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("MODULUS", MODULUS)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("MONTH", MONTH)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("MULT", MULT)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("MULTIPLY", MULTIPLY)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("NEG", NEG)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("NEGATE", NEGATE)
                                .notAfter(DOLLAR, DOT),

                        new EmbeddedMarkupCompletionRule("NOT", NOTFN)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("NOTEQUALS", NOTEQUALS)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("NOW", NOW)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("NULLVALUE", NULLVALUE)
                                .notAfter(DOLLAR, DOT),

                        new EmbeddedMarkupCompletionRule("OR", OR)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("PRIORVALUE", PRIORVALUE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("REGEX", REGEX)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("REQUIRESCRIPT", REQUIRESCRIPT)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("RIGHT", RIGHT)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("ROUND", ROUND)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("RPAD", RPAD)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("SQRT", SQRT)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("SUB", SUB)
                                .notAfter(DOLLAR, DOT),

                        new LightningCompletionRule("SUBTRACT", SUBTRACT)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("SUBSTITUTE", SUBSTITUTE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("TEXT", TEXTFN)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("TODAY", TODAY)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("TRIM", TRIM)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("UPPER", UPPER)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("URLENCODE", URLENCODE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("URLFOR", URLFOR)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("VALUE", VALUE)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("VLOOKUP", VLOOKUP)
                                .notAfter(DOLLAR, DOT),

                        new VisualforceCompletionRule("YEAR", YEAR)
                                .notAfter(DOLLAR, DOT))

                    .addCompletionContext(globalVariablesCompletionContext)
                    .addCompletionRules(identifierCompletionRules)
                    .addCompletionRules(picklistFieldCompletionRule)
                    .addCompletionRules(literalCompletionRules);

        // Nests the global variable and function contexts built above, so it has to come after
        // both. It also attaches the same shared identifier, picklist and literal rules that the
        // function context uses.
        final EmbeddedMarkupCompletionContext arrayIndexSelectorCompletionContext =
                createCompletionContext("ArrayIndexSelector", ARRAY_INDEX_SELECTOR)

                    .addCompletionContexts(
                        globalVariablesCompletionContext,
                        functionsCompletionContext)

                    .addCompletionRules(identifierCompletionRules)
                    .addCompletionRules(picklistFieldCompletionRule)
                    .addCompletionRules(literalCompletionRules);

        // The formula context gathers all three expression-level contexts, including the array
        // index selector context, so it can only be built last among them. It repeats the shared
        // identifier, picklist and literal rules at its own level as well.
        final EmbeddedMarkupCompletionContext formulaCompletionContext =
                createCompletionContext("Formula", FORMULA)

                    .addCompletionContexts(
                        globalVariablesCompletionContext,
                        functionsCompletionContext,
                        arrayIndexSelectorCompletionContext)

                    .addCompletionRules(identifierCompletionRules)
                    .addCompletionRules(picklistFieldCompletionRule)
                    .addCompletionRules(literalCompletionRules);

        // The returned context is not kept in a local. It stays reachable through the map under
        // the parser's file node type, so a caret with no closer registered ancestor in an
        // embedded markup file resolves here. Its only nested context is the formula context.
        createCompletionContext("EmbeddedMarkupFile", EmbeddedMarkupParserDefinition.FILE_NODE_TYPE)
                .addCompletionContexts(formulaCompletionContext);

        // HTML-based files get their own file-level context holding one nested context keyed by
        // the platform's HTML tag element type. Its rules target attribute values, each named by a
        // tag and attribute pair such as "apex:page" with "controller". The trailing boolean is
        // false for the page controller, page extensions and aura component controller rules, and
        // true for the type-style attributes.
        createCompletionContext("HtmlFile", EmbeddedMarkupParserDefinition.HTML_FILE_NODE_TYPE)
            .addCompletionContexts(
                createCompletionContext("HtmlTag", XmlElementType.HTML_TAG)
                    .addCompletionRules(
                        new VisualforceSobjectTypeAttributeValueCompletionRule("ApexPageStandardController", "apex:page", "standardController"),
                        new EmbeddedMarkupApexClassAttributeValueCompletionRule("ApexPageController", "apex:page", "controller", false),
                        new EmbeddedMarkupApexClassAttributeValueCompletionRule("ApexPageExtensions", "apex:page", "extensions", false),
                        new EmbeddedMarkupApexClassAttributeValueCompletionRule("ApexAttributeType", "apex:attribute", "type", true),
                        new VisualforceTabStyleAttributeValueCompletionRule("ApexPageTabStyle"),
                        new EmbeddedMarkupApexClassAttributeValueCompletionRule("EmailTemplateRecipientType", "messaging:emailTemplate", "recipientType", true),
                        new EmbeddedMarkupApexClassAttributeValueCompletionRule("EmailTemplateRelatedToType", "messaging:emailTemplate", "relatedToType", true),
                        new EmbeddedMarkupApexClassAttributeValueCompletionRule("AuraComponentController", "aura:component", "controller", false),
                        new EmbeddedMarkupApexClassAttributeValueCompletionRule("AuraAttributeType", "aura:attribute", "type", true)
                    )
            );
    }

    /**
     * Get-or-create keyed only by element type. Calling it twice with the same type returns the
     * first context, and the second name is ignored. For example, a later
     * createCompletionContext("X", FORMULA) would return the existing "Formula" context unchanged.
     * This is also the only way contexts enter the map.
     */
    private EmbeddedMarkupCompletionContext createCompletionContext(String name, IElementType contextElementType) {
        EmbeddedMarkupCompletionContext completionContext = completionContexts.get(contextElementType);
        // A context is created only when none exists for this type, so the map never holds two
        // contexts for one type and an existing one is never replaced.
        if (completionContext == null) {
            completionContext = new EmbeddedMarkupCompletionContext(name, contextElementType);
            // Registering here is what makes the type visible to isCompletionContextElementType
            // and to the ancestor search in findCompletionContextElement.
            completionContexts.put(contextElementType, completionContext);
        }
        return completionContext;
    }

    /**
     * Returns null for any type that was never registered, including the null type. getCompletions
     * treats that as no completions.
     */
    private EmbeddedMarkupCompletionContext getCompletionContext(IElementType elementType) {
        return completionContexts.get(elementType);
    }

    /**
     * True exactly for the element types registered during construction, nested ones included.
     * This is the same set findCompletionContextElement stops at.
     */
    public boolean isCompletionContextElementType(IElementType elementType) {
        return completionContexts.containsKey(elementType);
    }

    /**
     * Entry point the IDE calls. Each early return leaves the result set untouched, so the user
     * sees no items from this provider in that position.
     */
    @Override
    protected void addCompletions(@NotNull CompletionParameters completionParameters, ProcessingContext processingContext,
                                  @NotNull CompletionResultSet completionResultSet) {
        // Checked before any PSI work, so nothing is offered at all while this reports the product
        // as disabled.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        // getOriginalFile is the file as the user has it, not the copy the platform makes for
        // completion. The language check is run on the real file.
        PsiFile file = completionParameters.getOriginalFile();
        // isKindOf also accepts dialects of either language, so files whose language derives from
        // the embedded markup language or from HTML are handled too. Files in any other language
        // fall through and get nothing.
        if ((    file.getLanguage().isKindOf(EmbeddedMarkupLanguage.getInstance())
              || file.getLanguage().isKindOf(HTMLLanguage.INSTANCE))) {
            // getPosition is the leaf at the caret in the completion copy of the file. In that
            // copy the platform has inserted a placeholder identifier, so the caret is always on
            // some element even after a bare dot or dollar.
            PsiElement currentElement = completionParameters.getPosition();

            // Cannot complete in comments
            PsiComment containingComment = ApexPsiUtil.getParentOfType(currentElement, PsiComment.class, false);
            // Any enclosing comment suppresses completion, however deep the caret sits inside it.
            if (containingComment != null) {
                return;
            }
            // Nor inside string literals
            IElementType currentElementType = ApexPsiUtil.getElementType(currentElement);
            // Only the caret leaf's own type is checked, against both quote styles. A caret inside
            // an apostrophe- or double-quote-delimited literal gets no completions, while
            // positions next to the literal proceed.
            if (currentElementType == STRING_LITERAL_APOS || currentElementType == STRING_LITERAL_QUOT) {
                return;
            }
            // Nearest ancestor whose type is a registered context key. It may be null when no
            // containing file is found.
            PsiElement contextElement = findCompletionContextElement(currentElement);
            // Bundles the IDE's parameters, processing context and result set into one object so
            // rules can reach all three through the context tree.
            CompletionProviderParameters completionProviderParameters =
                    new CompletionProviderParameters(completionParameters, processingContext, completionResultSet);
            List<LookupElement> completions = getCompletions(completionProviderParameters, contextElement);
            // Read back after rules have run, so that if the parameters object now holds a
            // different result set, that set receives the items rather than the one passed in.
            completionResultSet = completionProviderParameters.getCompletionResultSet();
            // Items are added in the order produced by getCompletions, which is already
            // deduplicated and sorted.
            for (LookupElement completion : completions) {
                completionResultSet.addElement(completion);
            }
        }
    }

    /**
     * Walks up from the caret leaf, stopping at the first ancestor whose element type is one of
     * the map's keys. The file's parent is passed as the limit of the walk, and the file node
     * types are registered keys, so a position with no closer context can still resolve to a
     * file-level context.
     */
    private PsiElement findCompletionContextElement(@NotNull PsiElement currentElement) {
        PsiFile containingFile = currentElement.getContainingFile();
        if (containingFile != null) {
            // Passing the live key set means the search matches every registered type, nested
            // contexts included. For example, a caret under an ACTION_GLOBAL_VARIABLE node
            // resolves to the Action context rather than to the enclosing global variable context.
            PsiElement contextElement =
                ApexPsiUtil.getParentOfType(currentElement, containingFile.getParent(), completionContexts.keySet());
            return contextElement;
        }
        // Reached only when the element has no containing file. The caller passes the null on to
        // getCompletions, which finds no context for it.
        return null;
    }

    /**
     * Resolves the context for the found element's type and collects that context's completions.
     * It then removes duplicates, sorts the rest and converts each into a platform lookup element.
     * An unknown or null context yields an empty list, never null.
     */
    private List<LookupElement> getCompletions(CompletionProviderParameters completionProviderParameters,
                                               PsiElement contextElement) {
        List<LookupElement> lookupElements = new ArrayList<LookupElement>();
        // The lookup below is purely by element type, so two different elements of the same type
        // always get the same context and the same rules.
        IElementType contextElementType = ApexPsiUtil.getElementType(contextElement);
        EmbeddedMarkupCompletionContext completionContext = getCompletionContext(contextElementType);
        // No registered context for this type means an empty result. addCompletions then adds
        // nothing.
        if (completionContext == null) {
            return lookupElements;
        }
        // The set removes duplicates using EmbeddedMarkupCompletion's equals and hashCode. If two
        // rules produce equal completions, only one is shown.
        Set<EmbeddedMarkupCompletion> completions = new HashSet<EmbeddedMarkupCompletion>();
        completions.addAll(completionContext.getCompletions(completionProviderParameters, contextElement));
        // Copied into a list because a HashSet has no stable iteration order to present to the
        // user.
        ArrayList<EmbeddedMarkupCompletion> sortedCompletions = new ArrayList<EmbeddedMarkupCompletion>(completions);
        // A null comparator makes List.sort use natural ordering. EmbeddedMarkupCompletion must
        // therefore implement Comparable, or sorting throws ClassCastException whenever there are
        // two or more items. The result is a fixed order independent of the set's hashing.
        sortedCompletions.sort(null);
        for (EmbeddedMarkupCompletion completion : sortedCompletions) {
            // Each completion supplies its own lookup element, which is what the platform shows in
            // the popup.
            lookupElements.add(completion.getLookupElement());
        }
        // The returned list follows the sorted order, and addCompletions relies on that order when
        // filling the result set.
        return lookupElements;
    }
}
