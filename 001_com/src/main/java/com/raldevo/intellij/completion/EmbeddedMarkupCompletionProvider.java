/*
 * Supplies code completion inside embedded markup expressions and HTML-based markup files by
 * mapping PSI element types to completion contexts that hold completion rules. The private
 * constructor builds that whole tree once: function and literal rules, a global-variable subtree,
 * and formula, array-index, file and HTML-tag contexts that reuse the same sub-context objects. On
 * each completion request, addCompletions filters by file language and walks up from the caret to
 * the nearest ancestor whose element type has a registered context. It then asks that context for
 * its completions, removes duplicates, sorts them and passes the lookup elements to IntelliJ's
 * result set. The context map is filled only during construction and only read afterwards.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.parser.EmbeddedMarkupParserDefinition;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Used as a single shared instance through getInstance. Implementing EmbeddedMarkupTypes brings
 * the token and element type constants into scope without qualification, which is why names such
 * as DOLLAR, DOT and FORMULA appear bare throughout.
 */
public class EmbeddedMarkupCompletionProvider extends CompletionProvider<CompletionParameters> implements EmbeddedMarkupTypes {

    /**
     * The 24 element types of global variable keywords that may follow a dollar sign; it is passed
     * to the Dollar rule's before(...) together with SOBJECT_TYPE. It is public, so keep it in
     * step with the per-variable contexts below when adding or removing a global variable.
     */
    public static final IElementType[] GLOBAL_VARIABLE_ELEMENT_TYPES = {
        ACTION,
        API,
        BROWSER,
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
     * Created eagerly when the class loads, so the full rule tree is built once, before the first
     * getInstance call returns.
     */
    private static final EmbeddedMarkupCompletionProvider INSTANCE = new EmbeddedMarkupCompletionProvider();

    /**
     * Returns the one eagerly built instance; no new instance is ever created, because the
     * constructor is private.
     */
    public static EmbeddedMarkupCompletionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Keyed by the PSI element type that anchors a context, so at most one context exists per
     * element type. Every type registered here also acts as a stop point for
     * findCompletionContextElement's upward search, including FILE_NODE_TYPE, HTML_FILE_NODE_TYPE
     * and XmlElementType.HTML_TAG.
     */
    private final Map<IElementType, EmbeddedMarkupCompletionContext> completionContexts = new HashMap<>();

    /**
     * Private so that only INSTANCE exists. All registration happens here, so completionContexts
     * is complete before any lookup can run.
     */
    private EmbeddedMarkupCompletionProvider() {
        initializeCompletionContexts();
    }

    /**
     * Builds every context and rule and registers each context in completionContexts through
     * createCompletionContext. Order matters only in that a context object must exist before it is
     * attached to a parent, and those shared objects are attached unchanged to several parents.
     */
    private void initializeCompletionContexts() {
        // Identifier and variant rules that are shared. The same array instance is added to the
        // function, array-index and formula contexts, so each of those levels offers these rules.
        EmbeddedMarkupCompletionRule[] completionRules = new EmbeddedMarkupCompletionRule[]{
            new VisualforceAccessibleIdentifierCompletionRule("Visualforce.Identifier")
                .notAfter(DOLLAR, DOT, RBRACK, RPAREN),
            new LightningAccessibleIdentifierCompletionRule("Lightning.Identifier")
                .notAfter(DOLLAR, RBRACK, RPAREN),
            new EmbeddedMarkupVariantsCompletionRule("Variants")
                .after(DOT)
        };

        // Rules for the literals true, false and null. Like completionRules, this one array is
        // attached at the function, array-index and formula levels.
        EmbeddedMarkupCompletionRule[] globalBooleanCompletionRules = new EmbeddedMarkupCompletionRule[]{
            new EmbeddedMarkupCompletionRule("Literal.Boolean.True", TRUE)
                .notAfter(DOLLAR, DOT, RBRACK, RPAREN),
            new EmbeddedMarkupCompletionRule("Literal.Boolean.False", FALSE)
                .notAfter(DOLLAR, DOT, RBRACK, RPAREN),
            new EmbeddedMarkupCompletionRule("Literal.Null", NULL)
                .notAfter(DOLLAR, DOT, RBRACK, RPAREN)
        };

        // Builds the global variable subtree. Each per-variable child context starts with a
        // keyword rule constrained by after(DOLLAR) and then adds member rules constrained with
        // after, afterInContext and notAfterInContext. Factory objects contribute several rules
        // through create(). RecordType, Request, System.OriginDateTime, User.UITheme and
        // User.UIThemeDisplayed are added as bare rules on the root rather than as child contexts.
        // This root object is later attached unchanged to the function, array-index and formula
        // contexts.
        EmbeddedMarkupCompletionContext globalVariableContext =
            createCompletionContext("GlobalVariable", GLOBAL_VARIABLE_EXPRESSION)
                .addCompletionRules(
                    new EmbeddedMarkupCompletionRule("Dollar", DOLLAR)
                        .before(GLOBAL_VARIABLE_ELEMENT_TYPES)
                        .before(SOBJECT_TYPE)
                )
                .addCompletionContext(
                    createCompletionContext("Action", ACTION_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Action", ACTION).after(DOLLAR),
                            new VisualforceSObjectTypeCompletionRule("SObjectType").after(DOT, LBRACK).afterInContext(ACTION).notAfterInContext(SOBJECT_TYPE)
                        )
                        .addCompletionRules(
                            new VisualforceActionsCompletionRuleFactory("Actions").after(DOT).afterInContext(SOBJECT_TYPE).notAfterInContext(VisualforceActionsCompletionRuleFactory.UNIQUE_ACTION_ELEMENT_TYPES).create()
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Api", API_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Api", API).after(DOLLAR),
                            new VisualforceApisCompletionRule("Apis").after(DOT).afterInContext(API).notAfterInContext(VisualforceApisCompletionRule.API_ELEMENT_TYPES)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Browser", BROWSER_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new LightningCompletionRule("Browser", BROWSER).after(DOLLAR),
                            new LightningBrowserPropertiesCompletionRule("Properties").after(DOT).afterInContext(BROWSER).notAfterInContext(LightningBrowserPropertiesCompletionRule.PROPERTY_ELEMENT_TYPES)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Component", COMPONENT_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Component", COMPONENT).after(DOLLAR)
                        )
                        .addCompletionRules(
                            new VisualforceComponentIdCompletionRule("Id").after(DOT, LBRACK).afterInContext(COMPONENT).notAfterInContext(COMPONENT_ID)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("CurrentPage", CURRENT_PAGE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("CurrentPage", CURRENTPAGE).after(DOLLAR),
                            new VisualforceCompletionRule("Name", COMMON_NAME).after(DOT).afterInContext(CURRENTPAGE).notAfterInContext(COMMON_NAME, CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS),
                            new VisualforceCompletionRule("URL", CURRENTPAGE_URL).after(DOT).afterInContext(CURRENTPAGE).notAfterInContext(COMMON_NAME, CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS),
                            new VisualforceCompletionRule("Parameters", CURRENTPAGE_PARAMETERS).after(DOT).afterInContext(CURRENTPAGE).notAfterInContext(COMMON_NAME, CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("FieldSet", FIELD_SET_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceSObjectTypeCompletionRule("SObjectType").after(DOLLAR),
                            new VisualforceCompletionRule("FieldSet", FIELDSET).after(DOT).afterInContext(SOBJECT_TYPE).notAfterInContext(FIELDSET),
                            new VisualforceFieldSetNameCompletionRule("Name").after(DOT).afterInContext(FIELDSET).notAfterInContext(FIELD_SET_NAME)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Label", LABEL_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new EmbeddedMarkupCompletionRule("Label", LABEL).after(DOLLAR),
                            new VisualforceLabelNameCompletionRule("Visualforce.Name").after(DOT).afterInContext(LABEL).notAfterInContext(LABEL_NAMESPACE, LABEL_NAME),
                            new LightningLabelNamespaceCompletionRule("Lightning.Namespace").after(DOT).afterInContext(LABEL).notAfterInContext(LABEL_NAMESPACE),
                            new LightningLabelNameCompletionRule("Lightning.Name").after(DOT).afterInContext(LABEL_NAMESPACE).notAfterInContext(LABEL_NAME)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Label.Site", LABEL_SITE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Label.Site", LABEL_SITE).after(DOLLAR)
                        )
                        .addCompletionRules(
                            new VisualforceLabelSiteLabelsCompletionRuleFactory("Labels").after(DOT).afterInContext(LABEL_SITE).notAfterInContext(VisualforceLabelSiteLabelsCompletionRuleFactory.UNIQUE_LABEL_ELEMENT_TYPES).create()
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Locale", LOCALE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new LightningCompletionRule("Locale", LOCALE).after(DOLLAR),
                            new LightningLocalePropertiesCompletionRule("Properties").after(DOT).afterInContext(LOCALE).notAfterInContext(LightningLocalePropertiesCompletionRule.PROPERTY_ELEMENT_TYPES)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Network", NETWORK_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Network", NETWORK).after(DOLLAR),
                            new VisualforceCompletionRule("Name", COMMON_NAME).after(DOT).afterInContext(NETWORK).notAfterInContext(COMMON_NAME, NETWORK_NETWORKURLFORUSEREMAILS),
                            new VisualforceCompletionRule("NetworkUrlForUserEmails", NETWORK_NETWORKURLFORUSEREMAILS).after(DOT).afterInContext(NETWORK).notAfterInContext(COMMON_NAME, NETWORK_NETWORKURLFORUSEREMAILS)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("ObjectType", OBJECT_TYPE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("ObjectType", OBJECTTYPE).after(DOLLAR),
                            new VisualforceSObjectTypeCompletionRule("SObjectType").after(DOT, LBRACK).afterInContext(OBJECTTYPE).notAfterInContext(SOBJECT_TYPE)
                        )
                        .addCompletionRules(
                            new VisualforceObjectTypeAttributesCompletionRuleFactory("Attributes").after(DOT).afterInContext(SOBJECT_TYPE).notAfterInContext(VisualforceObjectTypeAttributesCompletionRuleFactory.UNIQUE_ATTRIBUTE_ELEMENT_TYPES).create()
                        )
                        .addCompletionRules(
                            new VisualforceFieldSetNameCompletionRule("FieldSet.Name").after(DOT).afterInContext(OBJECTTYPE_FIELDSETS).notAfterInContext(FIELD_SET_NAME)
                        )
                        .addCompletionRules(
                            new EmbeddedMarkupObjectTypeFieldNameCompletionRule("Field.Name").after(DOT).afterInContext(OBJECTTYPE_FIELDS).notAfterInContext(OBJECT_TYPE_FIELD_NAME)
                        )
                        .addCompletionRules(
                            new VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory("Field.PropertyNames").after(DOT).afterInContext(OBJECT_TYPE_FIELD_NAME).notAfterInContext(VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory.UNIQUE_PROPERTY_NAME_ELEMENT_TYPES).create()
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Organization", ORGANIZATION_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Organization", ORGANIZATION).after(DOLLAR),
                            new VisualforceSobjectFieldCompletionRule("Field", ORGANIZATION_FIELD, "Organization").after(DOT, LBRACK).afterInContext(ORGANIZATION).notAfterInContext(ORGANIZATION_FIELD)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Page", PAGE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Page", PAGE).after(DOLLAR),
                            new EmbeddedMarkupMetadataNameCompletionRule("PageName", PAGE_NAME, "page").after(DOT, LBRACK).afterInContext(PAGE).notAfterInContext(PAGE_NAME)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Permission", PERMISSION_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Permission", PERMISSION).after(DOLLAR),
                            new EmbeddedMarkupMetadataNameCompletionRule("PermissionName", PERMISSION_NAME, "customPermission").after(DOT, LBRACK).afterInContext(PERMISSION).notAfterInContext(PERMISSION_NAME)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Profile", PROFILE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Profile", PROFILE).after(DOLLAR),
                            new VisualforceSobjectFieldCompletionRule("Field", PROFILE_FIELD, "Profile").after(DOT, LBRACK).afterInContext(PROFILE).notAfterInContext(PROFILE_FIELD)
                        )
                )
                .addCompletionRules(
                    new VisualforceCompletionRule("RecordType", RECORDTYPE).after(DOLLAR)
                )

                .addCompletionContext(
                    createCompletionContext("RemoteAction", REMOTE_ACTION_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("RemoteAction", REMOTEACTION).after(DOLLAR),
                            new VisualforceClassNameCompletionRule("ClassName").after(DOT, LBRACK).afterInContext(REMOTEACTION).notAfterInContext(CLASS_NAME),
                            new VisualforceRemoteActionMethodNameCompletionRule("MethodName").after(DOT).afterInContext(REMOTEACTION, CLASS_NAME).notAfterInContext(REMOTE_ACTION_METHOD_NAME)
                        )
                )
                .addCompletionRules(
                    new VisualforceCompletionRule("Request", REQUEST).after(DOLLAR)
                )
                .addCompletionContext(
                    createCompletionContext("Resource", RESOURCE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new EmbeddedMarkupCompletionRule("Resource", RESOURCE).after(DOLLAR),
                            new EmbeddedMarkupMetadataNameCompletionRule("ResourceName", RESOURCE_NAME, "resource").after(DOT, LBRACK).afterInContext(RESOURCE).notAfterInContext(RESOURCE_NAME)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("SControl", SCONTROL_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("SControl", SCONTROL).after(DOLLAR),
                            new EmbeddedMarkupMetadataNameCompletionRule("SControlName", SCONTROL_NAME, "scontrol").after(DOT, LBRACK).afterInContext(SCONTROL).notAfterInContext(SCONTROL_NAME)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Setup", SETUP_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Setup", SETUP).after(DOLLAR),
                            new VisualforceCustomSettingCompletionRule("CustomSetting").after(DOT, LBRACK).afterInContext(SETUP).notAfterInContext(CUSTOM_SETTING)
                        )
                        .addCompletionRules(
                            new VisualforceCustomSettingFieldNameCompletionRule("FieldName").after(DOT).afterInContext(CUSTOM_SETTING).notAfterInContext(CUSTOM_SETTING_FIELD_NAME)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("Site", SITE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("Site", SITE).after(DOLLAR)
                        )
                        .addCompletionRules(
                            new VisualforceSiteFieldNameCompletionRuleFactory("FieldNames").after(DOT).afterInContext(SITE).notAfterInContext(VisualforceSiteFieldNameCompletionRuleFactory.UNIQUE_FIELD_NAME_ELEMENT_TYPES).create()
                        )
                )
                .addCompletionRules(

                    new VisualforceCompletionRule("System.OriginDateTime", SYSTEM_ORIGINDATETIME).after(DOLLAR),
                    new VisualforceCompletionRule("User.UITheme", USER_UITHEME).after(DOLLAR),
                    new VisualforceCompletionRule("User.UIThemeDisplayed", USER_UITHEMEDISPLAYED).after(DOLLAR)
                )
                .addCompletionContext(
                    createCompletionContext("User", USER_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("User", USER).after(DOLLAR),
                            new VisualforceSobjectFieldCompletionRule("Field", USER_FIELD, "User").after(DOT, LBRACK).afterInContext(USER).notAfterInContext(USER_FIELD)
                        )
                )
                .addCompletionContext(
                    createCompletionContext("UserRole", USER_ROLE_GLOBAL_VARIABLE)
                        .addCompletionRules(
                            new VisualforceCompletionRule("UserRole", USERROLE).after(DOLLAR),
                            new VisualforceSobjectFieldCompletionRule("Field", USER_ROLE_FIELD, "UserRole").after(DOT, LBRACK).afterInContext(USERROLE).notAfterInContext(USER_ROLE_FIELD)
                        )
                );

        /*
         * Define higher level completion rules
         */
        EmbeddedMarkupCompletionContext formulaContext =
            createCompletionContext("Function", FUNCTION_EXPRESSION)

                // Date/Time Formula Functions
                .addCompletionRules(
                    new EmbeddedMarkupCompletionRule("DATE", DATE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("DATEVALUE", DATEVALUE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("DATETIMEVALUE", DATETIMEVALUE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("DAY", DAY).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("MONTH", MONTH).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("NOW", NOW).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("TODAY", TODAY).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("YEAR", YEAR).notAfter(DOLLAR, DOT)
                )

                .addCompletionRules(

                    // General Formula Functions
                    new EmbeddedMarkupCompletionRule("BLANKVALUE", BLANKVALUE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("ISBLANK", ISBLANK).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("ISNULL", ISNULL).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("NULLVALUE", NULLVALUE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("PRIORVALUE", PRIORVALUE).notAfter(DOLLAR, DOT)
                )

                .addCompletionRules(

                    // Logical Functions
                    new EmbeddedMarkupCompletionRule("AND", AND).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("CASE", CASE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("IF", IF).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("ISCHANGED", ISCHANGED).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("ISNEW", ISNEW).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("ISNUMBER", ISNUMBER).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("NOT", NOTFN).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("OR", OR).notAfter(DOLLAR, DOT)
                )

                .addCompletionRules(
                    new EmbeddedMarkupCompletionRule("ABS", ABS).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("CEILING", CEILING).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("EXP", EXP).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("FLOOR", FLOOR).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("LN", LN).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("LOG", LOG).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("MAX", MAX).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("MIN", MIN).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("MOD", MOD).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("ROUND", ROUND).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("SQRT", SQRT).notAfter(DOLLAR, DOT)
                )

                .addCompletionRules(

                    // Text Formulas
                    new EmbeddedMarkupCompletionRule("BEGINS", BEGINS).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("BR", BR).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("CASESAFEID", CASESAFEID).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("CONTAINS", CONTAINS).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("FIND", FIND).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("GETSESSIONID", GETSESSIONID).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("ISPICKVAL", ISPICKVAL).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("LEFT", LEFT).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("LEN", LEN).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("LOWER", LOWER).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("LPAD", LPAD).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("MID", MID).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("RIGHT", RIGHT).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("RPAD", RPAD).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("SUBSTITUTE", SUBSTITUTE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("TEXT", TEXTFN).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("TRIM", TRIM).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("UPPER", UPPER).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("VALUE", VALUE).notAfter(DOLLAR, DOT)
                )

                .addCompletionRules(
                    new EmbeddedMarkupCompletionRule("GETRECORDIDS", GETRECORDIDS).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("INCLUDE", INCLUDE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("LINKTO", LINKTO).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("REGEX", REGEX).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("REQUIRESCRIPT", REQUIRESCRIPT).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("URLFOR", URLFOR).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("VLOOKUP", VLOOKUP).notAfter(DOLLAR, DOT)
                )

                .addCompletionRules(

                    // Encoding Formulas
                    new EmbeddedMarkupCompletionRule("HTMLENCODE", HTMLENCODE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("JSENCODE", JSENCODE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("JSINHTMLENCODE", JSINHTMLENCODE).notAfter(DOLLAR, DOT),
                    new EmbeddedMarkupCompletionRule("URLENCODE", URLENCODE).notAfter(DOLLAR, DOT)
                )

                // Add the global variable context
                .addCompletionContext(globalVariableContext)

                // Add other global completions related to the formula
                .addCompletionRules(completionRules)
                .addCompletionRules(globalBooleanCompletionRules);

        // formulaContext, built just above, holds the function-name rules, the global variable
        // context and both shared rule arrays. The array-index context reuses
        // globalVariableContext and formulaContext as the same object instances, because
        // createCompletionContext never copies. Any rule later added to either one therefore also
        // shows up here.
        EmbeddedMarkupCompletionContext arrayIndexContext =
            createCompletionContext("ArrayIndexSelector", ARRAY_INDEX_SELECTOR)
                .addCompletionContexts(
                    globalVariableContext,
                    formulaContext
                )

                // Add other global completions related to the formula
                .addCompletionRules(completionRules)
                .addCompletionRules(globalBooleanCompletionRules);

        // The FORMULA context gathers the global variable, function and array-index contexts plus
        // the shared identifier and literal rules. It is the one context attached below the
        // embedded markup file context.
        EmbeddedMarkupCompletionContext embeddedFormulaContext =
            createCompletionContext("Formula", FORMULA)
                .addCompletionContexts(
                    globalVariableContext,
                    formulaContext,
                    arrayIndexContext
                )

                // Add other global completions related to the formula
                .addCompletionRules(completionRules)
                .addCompletionRules(globalBooleanCompletionRules);

        // The returned context is not kept. Registering FILE_NODE_TYPE in completionContexts is
        // the needed side effect, because it lets a position with no closer registered ancestor
        // resolve to the file, whose only child is the formula context.
        createCompletionContext("EmbeddedMarkupFile", EmbeddedMarkupParserDefinition.FILE_NODE_TYPE)
            .addCompletionContexts(
                embeddedFormulaContext
            );

        // Registers contexts for the HTML file node and for XmlElementType.HTML_TAG. The HtmlTag
        // context holds attribute-value rules, most of them naming a tag and an attribute, such as
        // apex:page with controller. Because HTML_TAG is itself a key, a caret inside a tag
        // resolves to the tag context before it reaches the file context.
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
     * Get-or-create by element type. A second call with a type that is already registered returns
     * the existing context and ignores the new name. For example, calling it with FORMULA twice
     * yields the one context named by the first call. This lets contexts be built once and shared
     * by reference among several parents.
     */
    private EmbeddedMarkupCompletionContext createCompletionContext(String name, IElementType elementType) {
        // A null result means this element type has no context yet.
        EmbeddedMarkupCompletionContext context = completionContexts.get(elementType);
        // Only a missing entry triggers creation, so an existing context is never replaced.
        if (context == null) {
            context = new EmbeddedMarkupCompletionContext(name, elementType);
            completionContexts.put(elementType, context);
        }
        return context;
    }

    /**
     * Returns null for any element type that was not registered during construction.
     */
    private EmbeddedMarkupCompletionContext getCompletionContext(IElementType elementType) {
        return completionContexts.get(elementType);
    }

    /**
     * Reports whether a type anchors a context. For example, FORMULA and HTML_TAG return true.
     * DOLLAR returns false, because it appears only inside rules and is never used as a context
     * key.
     */
    public boolean isCompletionContextElementType(IElementType elementType) {
        return completionContexts.containsKey(elementType);
    }

    /**
     * Language check, then locate the nearest registered ancestor, then gather, deduplicate and
     * sort completions through getCompletions, then add them to the result set. If the language
     * check fails, nothing is added.
     */
    @Override
    protected void addCompletions(@NotNull final CompletionParameters completionParameters, ProcessingContext processingContext, @NotNull CompletionResultSet completionResultSet) {
        // The original file is used for the language check rather than the copy IntelliJ builds
        // for completion.
        PsiFile file = completionParameters.getOriginalFile();
        Language fileLanguage = file.getLanguage();
        // isKindOf also accepts dialects derived from either base language. A file that is neither
        // embedded markup nor HTML gets no completions from this provider.
        if (!fileLanguage.isKindOf(EmbeddedMarkupLanguage.INSTANCE) && !fileLanguage.isKindOf(HTMLLanguage.INSTANCE)) {
            return;
        }

        // getPosition is the element at the caret, which is the starting point for the upward
        // search.
        PsiElement position = completionParameters.getPosition();
        // May be null when no ancestor up to the file has a registered element type.
        // getCompletions receives that value unchanged.
        PsiElement completionContextElement = findCompletionContextElement(position);

        // Bundles the three IntelliJ arguments so that contexts and rules receive them as one
        // object.
        final CompletionProviderParameters parameters = new CompletionProviderParameters(completionParameters, processingContext, completionResultSet);
        List<LookupElement> results = getCompletions(parameters, completionContextElement);
        // The result set is read back from the wrapper, so elements go into the set the rules were
        // given.
        final CompletionResultSet resultSet = parameters.getCompletionResultSet();
        // The elements are added in the order produced by the sort in getCompletions.
        for (LookupElement result : results) {
            resultSet.addElement(result);
        }
    }

    /**
     * Locate the nearest ancestor of the current element whose type holds an EmbeddedMarkupCompletionContext in
     * completionContexts.
     *
     * @param currentElement Element being completed
     * @return Most specific completion context parent element or null
     */
    private PsiElement findCompletionContextElement(@NotNull PsiElement currentElement) {

        // Stays null when the element has no containing file or no registered ancestor is found.
        PsiElement completionContext = null;

        // A containing file is required to bound the upward search. Without one, no lookup is
        // attempted.
        PsiFile containingFile = currentElement.getContainingFile();
        if (containingFile != null) {
            // The search is bounded by the file's parent rather than by the file itself. This
            // keeps the file node, whose types FILE_NODE_TYPE and HTML_FILE_NODE_TYPE are
            // registered, within the range of candidates, as the key set of completionContexts
            // supplies every registered type.
            PsiElement fileElement = containingFile.getParent();
            completionContext =
                ApexPsiUtil.getParentOfType(currentElement, fileElement, completionContexts.keySet());
        }

        // The nearest matching ancestor, or null. The caller does not check for null before
        // passing it on.
        return completionContext;
    }

    /**
     * Get completions for the parent element at the current position.
     *
     * @param parameters           Completion parameters
     * @param completionContextElement   Element to find the completion context
     * @return List of LookupElements
     */
    private List<LookupElement> getCompletions(CompletionProviderParameters parameters, PsiElement completionContextElement) {

        // Returned empty rather than null when no context matches, so addCompletions simply adds
        // nothing.
        List<LookupElement> results = new ArrayList<>();

        // The context is looked up by the element's PSI type. A type with no registered context
        // gives null and skips the block.
        EmbeddedMarkupCompletionContext completionContext = getCompletionContext(ApexPsiUtil.getElementType(completionContextElement));
        // When there is no matching context, the method returns the empty list.
        if (completionContext != null) {
            // The set collapses completions that compare equal under EmbeddedMarkupCompletion's
            // equals and hashCode. This matters because the same rule arrays and context objects
            // are attached at several levels of the tree.
            Set<EmbeddedMarkupCompletion> completionSet = new HashSet<>();
            // The context receives the element it is anchored on, so its rules can inspect the
            // surrounding tree.
            completionSet.addAll(completionContext.getCompletions(parameters, completionContextElement));

            // The set is copied into a list because HashSet has no order and cannot be sorted in
            // place.
            List<EmbeddedMarkupCompletion> completions = new ArrayList<>(completionSet);
            // Collections.sort needs EmbeddedMarkupCompletion to be Comparable. Its natural order
            // fixes the order in which lookup elements are handed to IntelliJ.
            Collections.sort(completions);

            // Each completion is unwrapped to its LookupElement, because only those can go into
            // the result set.
            for (EmbeddedMarkupCompletion completion : completions) {
                results.add(completion.getLookupElement());
            }
        }

        // The list is ordered and free of duplicates, or empty when no context matched.
        return results;
    }
}
