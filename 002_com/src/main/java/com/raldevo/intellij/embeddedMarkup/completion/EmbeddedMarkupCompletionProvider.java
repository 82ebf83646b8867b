/*
 * Offers code-completion suggestions inside embedded markup expressions and in HTML-language
 * files. It does this by mapping PSI element types to completion contexts, each of which holds
 * completion rules and nested child contexts. A single shared instance builds that map once in its
 * constructor: global-variable and function contexts are nested inside array-index and formula
 * contexts, and two file-level contexts sit at the root. When completion runs, addCompletions
 * rejects unsupported files, comments and string literals, then walks up from the caret to the
 * nearest registered context element. It asks that context for completions, de-duplicates and
 * sorts them, and reorders them by how well they match the typed prefix before handing them to the
 * IDE.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.aura.completion.AuraAccessibleIdentifierCompletionRule;
import com.raldevo.intellij.aura.completion.AuraBrowserPropertiesCompletionRule;
import com.raldevo.intellij.aura.completion.AuraCompletionRule;
import com.raldevo.intellij.aura.completion.AuraLabelNameCompletionRule;
import com.raldevo.intellij.aura.completion.AuraLightningMessageChannelNameCompletionRule;
import com.raldevo.intellij.aura.completion.AuraLocalePropertiesCompletionRule;
import com.raldevo.intellij.aura.completion.AuraNamespaceCompletionRule;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserDefinition;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.CustomPermissionFileType;
import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.completion.VisualforceAccessibleIdentifierCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceActionsCompletionRuleFactory;
import com.raldevo.intellij.visualforce.completion.VisualforceApisCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceAssetNamesCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceClassNameCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceComponentIdCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceCustomSettingCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceCustomSettingFieldNameCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceFieldSetNameCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceLabelNameCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceNamespaceCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceObjectTypeAttributesCompletionRuleFactory;
import com.raldevo.intellij.visualforce.completion.VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory;
import com.raldevo.intellij.visualforce.completion.VisualforceRemoteActionMethodNameCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceSObjectTypeCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceSiteFieldNameCompletionRuleFactory;
import com.raldevo.intellij.visualforce.completion.VisualforceSobjectFieldCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceSobjectTypeAttributeValueCompletionRule;
import com.raldevo.intellij.visualforce.completion.VisualforceTabStyleAttributeValueCompletionRule;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing EmbeddedMarkupTypes brings token and element type constants such as DOLLAR, DOT and
 * FORMULA into scope unqualified, which is why the rule setup below can name them without a
 * prefix.
 */
public class EmbeddedMarkupCompletionProvider extends CompletionProvider<CompletionParameters> implements EmbeddedMarkupTypes {
    /**
     * Element types that can follow the dollar sign of a global variable; the "Dollar" rule
     * receives them, together with SOBJECT_TYPE, through before(...). This array must stay
     * declared above INSTANCE: static fields initialize in textual order and the constructor reads
     * this array, so moving INSTANCE above it would hand the constructor a null array.
     */
    private static final IElementType[] GLOBAL_VARIABLE_ELEMENT_TYPES = {
            ACTION, API, ASSET, BROWSER, CACHE, CACHE_ORG, CACHE_SESSION, COMPONENT, CONTENTASSET, CURRENTPAGE,
            IFRAMERESOURCE, LABEL, LABEL_SITE, LOCALE, MESSAGECHANNEL, NETWORK, OBJECTTYPE, ORGANIZATION, PAGE,
            PERMISSION, PROFILE, RESOURCE, REMOTEACTION, SCONTROL, SETUP, SITE, SOBJECTTYPE, SYSTEM_ORIGINDATETIME,
            USER, USER_UITHEME, USER_UITHEMEDISPLAYED, USERROLE
    };
    /**
     * Built eagerly at class load, so the whole context tree is constructed once and shared by
     * every completion request.
     */
    private static final EmbeddedMarkupCompletionProvider INSTANCE = new EmbeddedMarkupCompletionProvider();
    /**
     * Registry of completion contexts keyed by the PSI element type that opens each one. It is
     * written only during construction and afterwards only read, by getCompletionContext,
     * isCompletionContextElementType and the ancestor search in findCompletionContextElement.
     */
    private final Map<IElementType, EmbeddedMarkupCompletionContext> completionContexts = new HashMap<>();

    /**
     * The constructor is private, so this accessor is the only way to reach a provider, and every
     * caller gets the same registry.
     */
    public static EmbeddedMarkupCompletionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Building the contexts here means the registry is complete before any caller can obtain the
     * instance.
     */
    private EmbeddedMarkupCompletionProvider() {
        initializeCompletionContexts();
    }

    /**
     * Builds the context tree bottom-up: shared rule arrays first, then the global-variable
     * context, then the function context that embeds it, then the array-index and formula contexts
     * that embed both, and finally the two file-level roots. The order matters because a context
     * must exist before another one adds it as a child. Since createCompletionContext returns the
     * already registered context for a known type, a context attached under several parents is the
     * same object everywhere.
     */
    private void initializeCompletionContexts() {
        // Identifier rules reused by the function, array-index and formula contexts. The
        // Visualforce and Aura identifier rules differ in their notAfter tokens (the Aura one does
        // not list DOT), and the variants rule is the one tied to a preceding dot.
        EmbeddedMarkupCompletionRule[] identifierRules = new EmbeddedMarkupCompletionRule[] {
                new VisualforceAccessibleIdentifierCompletionRule("Visualforce.Identifier").notAfter(DOLLAR, DOT, RBRACK, RPAREN),
                new AuraAccessibleIdentifierCompletionRule("Aura.Identifier").notAfter(DOLLAR, RBRACK, RPAREN),
                new EmbeddedMarkupVariantsCompletionRule("Variants").after(DOT)
        };

        // A single rule instance shared by three contexts, like the identifier and literal arrays,
        // so any state it holds is shared across those contexts too.
        EmbeddedMarkupCompletionRule picklistFieldValueRule = new EmbeddedMarkupPicklistFieldValuesCompletionRule("PicklistFieldValue").notAfter(
                DOLLAR, DOT, RBRACK, RPAREN);

        // Boolean and null keywords, offered wherever an identifier could start, which is why they
        // carry the same notAfter tokens as the Visualforce identifier rule.
        EmbeddedMarkupCompletionRule[] literalRules = new EmbeddedMarkupCompletionRule[] {
                new EmbeddedMarkupCompletionRule("Literal.Boolean.True", TRUE).notAfter(DOLLAR, DOT, RBRACK, RPAREN),
                new EmbeddedMarkupCompletionRule("Literal.Boolean.False", FALSE).notAfter(DOLLAR, DOT, RBRACK, RPAREN),
                new EmbeddedMarkupCompletionRule("Literal.Null", NULL).notAfter(DOLLAR, DOT, RBRACK, RPAREN)
        };

        // The top level of the global variable context holds the "Dollar" rule plus a few
        // single-token variables (RecordType, Request, System.OriginDateTime, User.UITheme,
        // User.UIThemeDisplayed) that get no nested context. Every other variable gets a child
        // context keyed by its *_GLOBAL_VARIABLE element type. In each child, the first rule
        // offers the variable name after the dollar sign. The member rules name, through
        // afterInContext, the element type preceding them in the chain and, through
        // notAfterInContext, the member types listed alongside them; for example, the three
        // $CurrentPage member rules each list COMMON_NAME, CURRENTPAGE_URL and
        // CURRENTPAGE_PARAMETERS.
        EmbeddedMarkupCompletionContext globalVariableContext = createCompletionContext("GlobalVariable", GLOBAL_VARIABLE_EXPRESSION)
                .addCompletionRules(new EmbeddedMarkupCompletionRule("Dollar", DOLLAR).before(GLOBAL_VARIABLE_ELEMENT_TYPES).before(SOBJECT_TYPE))
                .addCompletionContext(createCompletionContext("Action", ACTION_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Action", ACTION).after(DOLLAR),
                                new VisualforceSObjectTypeCompletionRule("SObjectType").after(DOT, LBRACK).afterInContext(ACTION).notAfterInContext(SOBJECT_TYPE))
                        .addCompletionRules(new VisualforceActionsCompletionRuleFactory("Actions").after(DOT).afterInContext(SOBJECT_TYPE).notAfterInContext(
                                VisualforceActionsCompletionRuleFactory.UNIQUE_ACTION_ELEMENT_TYPES).create()))
                .addCompletionContext(createCompletionContext("Api", API_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Api", API).after(DOLLAR),
                                new VisualforceApisCompletionRule("Apis").after(DOT).afterInContext(API).notAfterInContext(
                                        VisualforceApisCompletionRule.API_ELEMENT_TYPES)))
                .addCompletionContext(createCompletionContext("Asset", ASSET_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Asset", ASSET).after(DOLLAR),
                                new VisualforceAssetNamesCompletionRule("AssetNames").after(DOT).afterInContext(ASSET).notAfterInContext(
                                        VisualforceAssetNamesCompletionRule.ASSET_NAME_ELEMENT_TYPES)))
                .addCompletionContext(createCompletionContext("Browser", BROWSER_GLOBAL_VARIABLE)
                        .addCompletionRules(new AuraCompletionRule("Browser", BROWSER).after(DOLLAR),
                                new AuraBrowserPropertiesCompletionRule("Properties").after(DOT).afterInContext(BROWSER).notAfterInContext(
                                        AuraBrowserPropertiesCompletionRule.PROPERTY_ELEMENT_TYPES)))
                .addCompletionContext(createCompletionContext("Cache", CACHE_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Cache", CACHE).after(DOLLAR),
                                new VisualforceCompletionRule("Org", CACHE_ORG).after(DOT).afterInContext(CACHE).notAfterInContext(
                                        CACHE_MERGE_FIELD, CACHE_KEY),
                                new VisualforceCompletionRule("Session", CACHE_SESSION).after(DOT).afterInContext(CACHE).notAfterInContext(
                                        CACHE_MERGE_FIELD, CACHE_KEY),
                                new VisualforceNamespaceCompletionRule("Cache.Key.Namespace", IDENTIFIER).after(DOT).afterInContext(CACHE_MERGE_FIELD).notAfterInContext(
                                        IDENTIFIER)))
                .addCompletionContext(createCompletionContext("Component", COMPONENT_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Component", COMPONENT).after(DOLLAR))
                        .addCompletionRules(new VisualforceComponentIdCompletionRule("Id").after(DOT, LBRACK).afterInContext(COMPONENT).notAfterInContext(
                                COMPONENT_ID)))
                .addCompletionContext(createCompletionContext("ContentAsset", CONTENT_ASSET_GLOBAL_VARIABLE)
                        .addCompletionRules(new AuraCompletionRule("ContentAsset", CONTENTASSET).after(DOLLAR),
                                new EmbeddedMarkupMetadataNameCompletionRule("ContentAssetName", CONTENT_ASSET_NAME, "asset").after(DOT, LBRACK).afterInContext(
                                        CONTENTASSET).notAfterInContext(CONTENT_ASSET_NAME)))
                .addCompletionContext(createCompletionContext("CurrentPage", CURRENT_PAGE_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("CurrentPage", CURRENTPAGE).after(DOLLAR),
                                new VisualforceCompletionRule("Name", COMMON_NAME).after(DOT).afterInContext(CURRENTPAGE).notAfterInContext(COMMON_NAME,
                                        CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS),
                                new VisualforceCompletionRule("URL", CURRENTPAGE_URL).after(DOT).afterInContext(CURRENTPAGE).notAfterInContext(COMMON_NAME,
                                        CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS),
                                new VisualforceCompletionRule("Parameters", CURRENTPAGE_PARAMETERS).after(DOT).afterInContext(CURRENTPAGE).notAfterInContext(
                                        COMMON_NAME, CURRENTPAGE_URL, CURRENTPAGE_PARAMETERS)))
                .addCompletionContext(createCompletionContext("FieldSet", FIELD_SET_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceSObjectTypeCompletionRule("SObjectType").after(DOLLAR),
                                new VisualforceCompletionRule("FieldSet", FIELDSET).after(DOT).afterInContext(SOBJECT_TYPE).notAfterInContext(FIELDSET),
                                new VisualforceFieldSetNameCompletionRule("Name").after(DOT).afterInContext(FIELDSET).notAfterInContext(FIELD_SET_NAME)))
                .addCompletionContext(createCompletionContext("IFrameResource", IFRAME_RESOURCE_GLOBAL_VARIABLE)
                        .addCompletionRules(new EmbeddedMarkupCompletionRule("IFrameResource", IFRAMERESOURCE).after(DOLLAR),
                                new EmbeddedMarkupMetadataNameCompletionRule("IFrameResourceName", RESOURCE_NAME, "resource").after(DOT, LBRACK).afterInContext(
                                        IFRAMERESOURCE).notAfterInContext(RESOURCE_NAME)))
                .addCompletionContext(createCompletionContext("Label", LABEL_GLOBAL_VARIABLE)
                        .addCompletionRules(new EmbeddedMarkupCompletionRule("Label", LABEL).after(DOLLAR),
                                new VisualforceLabelNameCompletionRule("Visualforce.Name").after(DOT).afterInContext(LABEL).notAfterInContext(LABEL_NAMESPACE, LABEL_NAME),
                                new AuraNamespaceCompletionRule("Aura.Namespace", LABEL_NAMESPACE).after(DOT).afterInContext(LABEL).notAfterInContext(LABEL_NAMESPACE),
                                new AuraLabelNameCompletionRule("Aura.Name").after(DOT).afterInContext(LABEL_NAMESPACE).notAfterInContext(LABEL_NAME)))
                .addCompletionContext(createCompletionContext("Locale", LOCALE_GLOBAL_VARIABLE)
                        .addCompletionRules(new AuraCompletionRule("Locale", LOCALE).after(DOLLAR),
                                new AuraLocalePropertiesCompletionRule("Properties").after(DOT).afterInContext(LOCALE).notAfterInContext(
                                        AuraLocalePropertiesCompletionRule.PROPERTY_ELEMENT_TYPES)))
                .addCompletionContext(createCompletionContext("MessageChannel", MESSAGE_CHANNEL_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("MessageChannel", MESSAGECHANNEL).after(DOLLAR),
                                new EmbeddedMarkupMetadataNameCompletionRule("MessageChannelName", MESSAGE_CHANNEL_NAME,
                                        LightningMessageChannelFileType.getDefaultExtension(null)) {
                                    // Anonymous subclass that changes only how the name of each
                                    // message channel file is derived; the filtering set up by the
                                    // chained after/afterInContext calls below is unchanged.
                                    @Override
                                    protected String getMetadataName(Module module, VirtualFile virtualFile) {
                                        // The name is taken from local metadata only, then
                                        // converted by the message channel file type into the
                                        // reference form that markup uses, so suggestions show the
                                        // referenced name rather than the raw metadata name.
                                        String referenceName = IcMetadataUtil.getMetadataNameLocalOnly(module, virtualFile);
                                        return LightningMessageChannelFileType.metadataNameToReferenceName(referenceName);
                                    }
                                }.after(DOT, LBRACK).afterInContext(MESSAGECHANNEL).notAfterInContext(MESSAGE_CHANNEL_NAME)))
                .addCompletionContext(createCompletionContext("Network", NETWORK_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Network", NETWORK).after(DOLLAR),
                                new VisualforceCompletionRule("Name", COMMON_NAME).after(DOT).afterInContext(NETWORK).notAfterInContext(COMMON_NAME,
                                        NETWORK_NETWORKURLFORUSEREMAILS),
                                new VisualforceCompletionRule("NetworkUrlForUserEmails", NETWORK_NETWORKURLFORUSEREMAILS).after(DOT).afterInContext(NETWORK).notAfterInContext(
                                        COMMON_NAME, NETWORK_NETWORKURLFORUSEREMAILS)))
                .addCompletionContext(createCompletionContext("ObjectType", OBJECT_TYPE_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("ObjectType", OBJECTTYPE).after(DOLLAR),
                                new VisualforceSObjectTypeCompletionRule("SObjectType").after(DOT, LBRACK).afterInContext(OBJECTTYPE).notAfterInContext(
                                        SOBJECT_TYPE))
                        .addCompletionRules(new VisualforceObjectTypeAttributesCompletionRuleFactory("Attributes").after(DOT).afterInContext(SOBJECT_TYPE).notAfterInContext(
                                VisualforceObjectTypeAttributesCompletionRuleFactory.UNIQUE_ATTRIBUTE_ELEMENT_TYPES).create())
                        .addCompletionRules(new VisualforceFieldSetNameCompletionRule("FieldSet.Name").after(DOT).afterInContext(OBJECTTYPE_FIELDSETS).notAfterInContext(
                                FIELD_SET_NAME))
                        .addCompletionRules(new EmbeddedMarkupObjectTypeFieldNameCompletionRule("Field.Name").after(DOT).afterInContext(OBJECTTYPE_FIELDS).notAfterInContext(
                                OBJECT_TYPE_FIELD_NAME))
                        .addCompletionRules(new VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory("Field.PropertyNames").after(DOT).afterInContext(OBJECT_TYPE_FIELD_NAME).notAfterInContext(
                                VisualforceObjectTypeFieldPropertyNamesCompletionRuleFactory.UNIQUE_PROPERTY_NAME_ELEMENT_TYPES).create()))
                .addCompletionContext(createCompletionContext("Organization", ORGANIZATION_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Organization", ORGANIZATION).after(DOLLAR),
                                new VisualforceSobjectFieldCompletionRule("Field", ORGANIZATION_FIELD, "Organization").after(DOT, LBRACK).afterInContext(
                                        ORGANIZATION).notAfterInContext(ORGANIZATION_FIELD)))
                .addCompletionContext(createCompletionContext("Page", PAGE_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Page", PAGE).after(DOLLAR),
                                new EmbeddedMarkupMetadataNameCompletionRule("PageName", PAGE_NAME, "page").after(DOT, LBRACK).afterInContext(PAGE).notAfterInContext(
                                        PAGE_NAME)))
                .addCompletionContext(createCompletionContext("Permission", PERMISSION_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Permission", PERMISSION).after(DOLLAR),
                                new EmbeddedMarkupMetadataNameCompletionRule("PermissionName", PERMISSION_NAME,
                                        CustomPermissionFileType.getDefaultExtension(null)).after(DOT, LBRACK).afterInContext(PERMISSION).notAfterInContext(
                                        PERMISSION_NAME)))
                .addCompletionContext(createCompletionContext("Profile", PROFILE_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Profile", PROFILE).after(DOLLAR),
                                new VisualforceSobjectFieldCompletionRule("Field", PROFILE_FIELD, "Profile").after(DOT, LBRACK).afterInContext(PROFILE).notAfterInContext(
                                        PROFILE_FIELD)))
                .addCompletionRules(new VisualforceCompletionRule("RecordType", RECORDTYPE).after(DOLLAR))
                .addCompletionContext(createCompletionContext("RemoteAction", REMOTE_ACTION_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("RemoteAction", REMOTEACTION).after(DOLLAR),
                                new VisualforceClassNameCompletionRule("ClassName").after(DOT, LBRACK).afterInContext(REMOTEACTION).notAfterInContext(CLASS_NAME),
                                new VisualforceRemoteActionMethodNameCompletionRule("MethodName").after(DOT).afterInContext(REMOTEACTION, CLASS_NAME).notAfterInContext(
                                        REMOTE_ACTION_METHOD_NAME)))
                .addCompletionRules(new VisualforceCompletionRule("Request", REQUEST).after(DOLLAR))
                .addCompletionContext(createCompletionContext("Resource", RESOURCE_GLOBAL_VARIABLE)
                        .addCompletionRules(new EmbeddedMarkupCompletionRule("Resource", RESOURCE).after(DOLLAR),
                                new EmbeddedMarkupMetadataNameCompletionRule("ResourceName", RESOURCE_NAME, "resource").after(DOT, LBRACK).afterInContext(RESOURCE).notAfterInContext(
                                        RESOURCE_NAME)))
                .addCompletionContext(createCompletionContext("SControl", SCONTROL_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("SControl", SCONTROL).after(DOLLAR),
                                new EmbeddedMarkupMetadataNameCompletionRule("SControlName", SCONTROL_NAME, "scontrol").after(DOT, LBRACK).afterInContext(SCONTROL).notAfterInContext(
                                        SCONTROL_NAME)))
                .addCompletionContext(createCompletionContext("Setup", SETUP_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Setup", SETUP).after(DOLLAR),
                                new VisualforceCustomSettingCompletionRule("CustomSetting").after(DOT, LBRACK).afterInContext(SETUP).notAfterInContext(
                                        CUSTOM_SETTING))
                        .addCompletionRules(new VisualforceCustomSettingFieldNameCompletionRule("FieldName").after(DOT).afterInContext(CUSTOM_SETTING).notAfterInContext(
                                CUSTOM_SETTING_FIELD_NAME)))
                .addCompletionContext(createCompletionContext("Site", SITE_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("Site", SITE).after(DOLLAR))
                        .addCompletionRules(new VisualforceSiteFieldNameCompletionRuleFactory("FieldNames").after(DOT).afterInContext(SITE).notAfterInContext(
                                VisualforceSiteFieldNameCompletionRuleFactory.UNIQUE_FIELD_NAME_ELEMENT_TYPES).create()))
                .addCompletionContext(createCompletionContext("SObjectType", SOBJECT_TYPE_GLOBAL_VARIABLE)
                        .addCompletionRules(new AuraCompletionRule("SObjectType", SOBJECTTYPE).after(DOLLAR),
                                new AuraCompletionRule("SObjectType.CurrentUser", SOBJECTTYPE_CURRENTUSER).after(DOT).afterInContext(SOBJECTTYPE).notAfterInContext(
                                        SOBJECTTYPE_CURRENTUSER, SOBJECTTYPE_CURRENTUSER_ID),
                                new AuraCompletionRule("SObjectType.CurrentUser.Id", SOBJECTTYPE_CURRENTUSER_ID).after(DOT).afterInContext(SOBJECTTYPE_CURRENTUSER).notAfterInContext(
                                        SOBJECTTYPE_CURRENTUSER_ID)))
                .addCompletionRules(new VisualforceCompletionRule("System.OriginDateTime", SYSTEM_ORIGINDATETIME).after(DOLLAR),
                        new VisualforceCompletionRule("User.UITheme", USER_UITHEME).after(DOLLAR),
                        new VisualforceCompletionRule("User.UIThemeDisplayed", USER_UITHEMEDISPLAYED).after(DOLLAR))
                .addCompletionContext(createCompletionContext("User", USER_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("User", USER).after(DOLLAR),
                                new VisualforceSobjectFieldCompletionRule("Field", USER_FIELD, "User").after(DOT, LBRACK).afterInContext(USER).notAfterInContext(
                                        USER_FIELD)))
                .addCompletionContext(createCompletionContext("UserRole", USER_ROLE_GLOBAL_VARIABLE)
                        .addCompletionRules(new VisualforceCompletionRule("UserRole", USERROLE).after(DOLLAR),
                                new VisualforceSobjectFieldCompletionRule("Field", USER_ROLE_FIELD, "UserRole").after(DOT, LBRACK).afterInContext(USERROLE).notAfterInContext(
                                        USER_ROLE_FIELD)));

        // Holds one rule per function keyword, each marked notAfter DOLLAR and DOT, so function
        // names are kept apart from global-variable and member positions; only ADD and LENGTH pass
        // an explicit FUNCTION element category. The context also embeds the global-variable
        // context and the shared identifier, picklist value and literal rules, so arguments inside
        // a function call get the same suggestions as a top-level formula.
        EmbeddedMarkupCompletionContext functionContext = createCompletionContext("Function", FUNCTION_EXPRESSION)
                .addCompletionRules(new EmbeddedMarkupCompletionRule("ABS", ABS).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("ADD", ADD, EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION).notAfter(DOLLAR, DOT),
                        new EmbeddedMarkupCompletionRule("AND", AND).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("BEGINS", BEGINS).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("BLANKVALUE", BLANKVALUE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("BR", BR).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("CASE", CASE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("CASESAFEID", CASESAFEID).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("CEILING", CEILING).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("CONCAT", CONCAT).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("CONTAINS", CONTAINS).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("DATE", DATE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("DATETIMEVALUE", DATETIMEVALUE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("DATEVALUE", DATEVALUE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("DAY", DAY).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("DIV", DIV).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("DIVIDE", DIVIDE).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("EMPTY", EMPTY).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("EQUALS", EQUALS).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("EXP", EXP).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("FIND", FIND).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("FLOOR", FLOOR).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("FORMAT", FORMAT).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("GETRECORDIDS", GETRECORDIDS).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("GETSESSIONID", GETSESSIONID).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("GREATERTHAN", GREATERTHANOREQUAL).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("HTMLENCODE", HTMLENCODE).notAfter(DOLLAR, DOT),
                        new EmbeddedMarkupCompletionRule("IF", IF).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("IMAGEPROXYURL", IMAGEPROXYURL).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("INCLUDE", INCLUDE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("ISBLANK", ISBLANK).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("ISCHANGED", ISCHANGED).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("ISNEW", ISNEW).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("ISNULL", ISNULL).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("ISNUMBER", ISNUMBER).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("ISPICKVAL", ISPICKVAL).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("JOIN", JOIN).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("JSENCODE", JSENCODE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("JSINHTMLENCODE", JSINHTMLENCODE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("LEFT", LEFT).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("LEN", LEN).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("LENGTH", LENGTH, EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("LESSTHAN", LESSTHAN).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("LESSTHANOREQUAL", LESSTHANOREQUAL).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("LINKTO", LINKTO).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("LN", LN).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("LOG", LOG).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("LOWER", LOWER).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("LPAD", LPAD).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("MAX", MAX).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("MID", MID).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("MIN", MIN).notAfter(DOLLAR, DOT),
                        new EmbeddedMarkupCompletionRule("MOD", MOD).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("MODULUS", MODULUS).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("MONTH", MONTH).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("MULT", MULT).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("MULTIPLY", MULTIPLY).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("NEG", NEG).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("NEGATE", NEGATE).notAfter(DOLLAR, DOT),
                        new EmbeddedMarkupCompletionRule("NOT", NOTFN).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("NOTEQUALS", NOTEQUALS).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("NOW", NOW).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("NULLVALUE", NULLVALUE).notAfter(DOLLAR, DOT),
                        new EmbeddedMarkupCompletionRule("OR", OR).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("PRIORVALUE", PRIORVALUE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("REGEX", REGEX).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("REQUIRESCRIPT", REQUIRESCRIPT).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("RIGHT", RIGHT).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("ROUND", ROUND).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("RPAD", RPAD).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("SQRT", SQRT).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("SUB", SUB).notAfter(DOLLAR, DOT),
                        new AuraCompletionRule("SUBTRACT", SUBTRACT).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("SUBSTITUTE", SUBSTITUTE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("TEXT", TEXTFN).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("TODAY", TODAY).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("TRIM", TRIM).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("UPPER", UPPER).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("URLENCODE", URLENCODE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("URLFOR", URLFOR).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("VALUE", VALUE).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("VLOOKUP", VLOOKUP).notAfter(DOLLAR, DOT),
                        new VisualforceCompletionRule("YEAR", YEAR).notAfter(DOLLAR, DOT))
                .addCompletionContext(globalVariableContext)
                .addCompletionRules(identifierRules)
                .addCompletionRules(picklistFieldValueRule)
                .addCompletionRules(literalRules);

        // Covers the contents of an index bracket. It embeds both the global-variable and function
        // contexts, so an index position gets the same expression suggestions as elsewhere.
        EmbeddedMarkupCompletionContext arrayIndexSelectorContext = createCompletionContext("ArrayIndexSelector", ARRAY_INDEX_SELECTOR)
                .addCompletionContexts(globalVariableContext, functionContext)
                .addCompletionRules(identifierRules)
                .addCompletionRules(picklistFieldValueRule)
                .addCompletionRules(literalRules);

        // The main expression body, embedding all three expression contexts together with the
        // shared identifier, picklist value and literal rules.
        EmbeddedMarkupCompletionContext formulaContext = createCompletionContext("Formula", FORMULA)
                .addCompletionContexts(globalVariableContext, functionContext, arrayIndexSelectorContext)
                .addCompletionRules(identifierRules)
                .addCompletionRules(picklistFieldValueRule)
                .addCompletionRules(literalRules);

        // Root for standalone embedded markup files; its only content is the formula context, so
        // every completion in such a file goes through formula rules.
        createCompletionContext("EmbeddedMarkupFile", EmbeddedMarkupParserDefinition.FILE_NODE_TYPE)
                .addCompletionContexts(formulaContext);

        // Root for HTML files: an HTML tag context whose rules complete attribute values. Most
        // rules name the tag and attribute they serve, for example apex:page with controller or
        // extensions, or aura:attribute with type. The tab style and message channel name rules
        // are constructed without a tag or attribute argument.
        createCompletionContext("HtmlFile", EmbeddedMarkupParserDefinition.HTML_FILE_NODE_TYPE)
                .addCompletionContexts(createCompletionContext("HtmlTag", XmlElementType.HTML_TAG)
                        .addCompletionRules(new VisualforceSobjectTypeAttributeValueCompletionRule("ApexPageStandardController", "apex:page", "standardController"),
                                new EmbeddedMarkupApexClassAttributeValueCompletionRule("ApexPageController", "apex:page", "controller", false),
                                new EmbeddedMarkupApexClassAttributeValueCompletionRule("ApexPageExtensions", "apex:page", "extensions", false),
                                new EmbeddedMarkupApexClassAttributeValueCompletionRule("ApexAttributeType", "apex:attribute", "type", true),
                                new VisualforceTabStyleAttributeValueCompletionRule("ApexPageTabStyle"),
                                new EmbeddedMarkupApexClassAttributeValueCompletionRule("EmailTemplateRecipientType", "messaging:emailTemplate", "recipientType", true),
                                new EmbeddedMarkupApexClassAttributeValueCompletionRule("EmailTemplateRelatedToType", "messaging:emailTemplate", "relatedToType", true),
                                new EmbeddedMarkupApexClassAttributeValueCompletionRule("AuraComponentController", "aura:component", "controller", false),
                                new EmbeddedMarkupApexClassAttributeValueCompletionRule("AuraAttributeType", "aura:attribute", "type", true),
                                new AuraLightningMessageChannelNameCompletionRule()));
    }

    /**
     * Get-or-create by element type. A second call with an already registered type returns the
     * existing context and ignores the new readable name, which keeps exactly one context per type
     * and lets one context hang under several parents; calling with FORMULA twice yields the same
     * object both times.
     */
    private EmbeddedMarkupCompletionContext createCompletionContext(String readableName, IElementType completionContextElementType)
    {
        // A null result means the type is not yet registered, since null values are never stored
        // in the map.
        EmbeddedMarkupCompletionContext completionContext = completionContexts.get(completionContextElementType);
        if (completionContext == null) {
            completionContext = new EmbeddedMarkupCompletionContext(readableName, completionContextElementType);
            completionContexts.put(completionContextElementType, completionContext);
        }

        return completionContext;
    }

    /**
     * Returns null for an unregistered type, which getCompletions turns into an empty list.
     */
    private EmbeddedMarkupCompletionContext getCompletionContext(IElementType completionContextElementType)
    {
        return completionContexts.get(completionContextElementType);
    }

    /**
     * Answered from the registry keys alone, so it is true for every type passed to
     * createCompletionContext, including the file and HTML tag types.
     */
    public boolean isCompletionContextElementType(IElementType elementType)
    {
        return completionContexts.containsKey(elementType);
    }

    /**
     * Called by the IDE completion engine. Each early return below adds nothing, so in those cases
     * this provider contributes no items while other providers can still contribute theirs.
     */
    protected void addCompletions(@NotNull CompletionParameters completionParameters, @NotNull ProcessingContext processingContext,
            @NotNull CompletionResultSet completionResultSet)
    {
        // Nothing is offered while the license check reports the product as disabled.
        if (LicenseValidator.isProductDisabled()) return;
        // The language test uses the original file rather than the completion copy.
        PsiFile file = completionParameters.getOriginalFile();
        // isKindOf also accepts languages derived from the embedded markup language or from HTML,
        // so dialects of either pass this check.
        if (!file.getLanguage().isKindOf(EmbeddedMarkupLanguage.INSTANCE) && !file.getLanguage().isKindOf(HTMLLanguage.INSTANCE)) return;
        // The position is the caret element in the completion copy of the file, which contains the
        // dummy identifier.
        PsiElement completionRootElement = completionParameters.getPosition();
        // Completion is suppressed whenever an enclosing comment is found for the caret element.
        PsiComment commentContext = IcPsiUtil.getParentOfType(completionRootElement, PsiComment.class, false);
        if (commentContext != null) return;
        // Only the caret element's own type is compared with the two string literal types.
        IElementType completionRootElementType = IcPsiUtil.getElementType(completionRootElement);
        if (completionRootElementType == STRING_LITERAL_APOS || completionRootElementType == STRING_LITERAL_QUOT)
            return; // skip completions within string literals
        // The nearest enclosing element whose type is registered; it can be null, in which case
        // getCompletions finds no context and returns an empty list.
        PsiElement completionContextElement = findCompletionContextElement(completionRootElement);
        // A case-insensitive view, so that typing "if" or "contains" still matches IF or CONTAINS;
        // the rules and the ranking below both work through this set.
        CompletionResultSet insensitiveCompletionResultSet = completionResultSet.caseInsensitive();
        // Bundles the IDE parameters with the case-insensitive result set so that rules see the
        // caret position and the same result set.
        CompletionProviderParameters insensitiveCompletionProviderParameters = new CompletionProviderParameters(completionParameters, processingContext,
                insensitiveCompletionResultSet);
        // Already de-duplicated and in natural order when it comes back from getCompletions.
        List<LookupElement> completions = getCompletions(insensitiveCompletionProviderParameters, completionContextElement);
        PrefixMatcher prefixMatcher = insensitiveCompletionResultSet.getPrefixMatcher();
        // With no matcher the prefix stays null, and the ranking step below is skipped.
        String prefix = prefixMatcher != null ? prefixMatcher.getPrefix() : null;
        // strip the completion dummy identifier from the prefix
        if (prefix != null) prefix = prefix.replace("IntellijIdeaRulezzz ", "");
        // With a null or empty prefix, completions keep their sorted order and no priority
        // changes.
        if (StringUtil.isNotEmpty(prefix)) {
            // Boosts are added to an element's existing priority: exact-case prefix matches gain
            // 200 and looser matches 100. A looser match therefore outranks an exact one only if
            // its base priority is more than 100 higher; for example, exact at base 50 becomes
            // 250, while loose at base 180 becomes 280 and still wins.
            int exactPrefixMatchPriorityIncrease = 200;
            int containsPrefixMatchPriorityIncrease = 100;
            // Three append-only buckets that are concatenated into a fresh list after the loop.
            List<LookupElement> prefixMatches = new LinkedList<>();
            List<LookupElement> containsPrefixMatches = new LinkedList<>();
            List<LookupElement> unmatched = new LinkedList<>();
            // Worked example with prefix "Co": "Component" starts with it exactly and goes to the
            // first bucket; "CONTAINS" matches only when case is ignored and "isCompact" contains
            // "Co" in the middle, so both go to the second bucket; "ABS" matches neither and goes
            // last with its priority untouched.
            for (LookupElement lookupElement : completions) {
                String lookupString = lookupElement.getLookupString();
                // Case-sensitive test against the element's main lookup string only.
                if (StringUtil.startsWith(lookupString, prefix)) {
                    // Only elements already wrapped in PrioritizedLookupElement have their
                    // priority raised; any other element is just placed in this bucket.
                    if (lookupElement instanceof PrioritizedLookupElement) {
                        PrioritizedLookupElement<?> prioritizedLookupElement = (PrioritizedLookupElement<?>) lookupElement;
                        // The underlying delegate is rewrapped with the summed priority instead of
                        // wrapping the wrapper, so the old priority is replaced rather than
                        // stacked under another layer.
                        lookupElement = PrioritizedLookupElement.withPriority(prioritizedLookupElement.getDelegate(),
                                prioritizedLookupElement.getPriority() + exactPrefixMatchPriorityIncrease);
                    }
                    prefixMatches.add(lookupElement);
                }
                else if (StringUtil.startsWithIgnoreCase(lookupString, prefix) || StringUtil.contains(lookupString, prefix)) {
                    // Same rewrap with the smaller boost. This branch covers prefix matches that
                    // hold only when case is ignored, and case-sensitive matches of the prefix
                    // anywhere in the string.
                    if (lookupElement instanceof PrioritizedLookupElement) {
                        PrioritizedLookupElement<?> prioritizedLookupElement = (PrioritizedLookupElement<?>) lookupElement;
                        lookupElement = PrioritizedLookupElement.withPriority(prioritizedLookupElement.getDelegate(),
                                prioritizedLookupElement.getPriority() + containsPrefixMatchPriorityIncrease);
                    }
                    containsPrefixMatches.add(lookupElement);
                }
                else {
                    // Unmatched elements are kept rather than dropped, so the result set's own
                    // matcher still decides whether they appear.
                    unmatched.add(lookupElement);
                }
            }

            // exact prefix matches first, then case-insensitive or contained matches, then the rest
            completions = new ArrayList<>(completions.size());
            // Each bucket is appended in turn, exact matches first, and addAllNotNull skips any
            // null entries along the way.
            ContainerUtil.addAllNotNull(completions, prefixMatches);
            ContainerUtil.addAllNotNull(completions, containsPrefixMatches);
            ContainerUtil.addAllNotNull(completions, unmatched);
        }

        // The result set held by the parameter object, which was built from the case-insensitive
        // set above.
        CompletionResultSet delegateCompletionResultSet = insensitiveCompletionProviderParameters.getCompletionResultSet();
        // Elements are added in the ranked order; the IDE's own lookup sorting and prefix matching
        // still apply afterwards.
        for (LookupElement completion : completions) {
            delegateCompletionResultSet.addElement(completion);
        }
    }

    /**
     * Searches upward from the caret for the closest ancestor whose element type is a registry
     * key, with the file's parent directory passed as the upper bound. That bound lets the search
     * reach the file node itself, which is how the two file-level root contexts are found. The
     * result is null when the element has no containing file.
     */
    private PsiElement findCompletionContextElement(@NotNull PsiElement rootElement)
    {
        PsiElement completionContextElement = null;
        PsiFile file = rootElement.getContainingFile();
        if (file != null) {
            PsiDirectory fileContainingDirectory = file.getParent();
            completionContextElement = IcPsiUtil.getParentOfType(rootElement, fileContainingDirectory, completionContexts.keySet());
        }

        return completionContextElement;
    }

    /**
     * Looks up the context registered for the found element's type and collects everything that
     * context offers for that element; the result is an empty list when no context is registered
     * for the type.
     */
    private List<LookupElement> getCompletions(CompletionProviderParameters parameters, PsiElement currentPsiElement)
    {
        List<LookupElement> completions = new ArrayList<>();
        IElementType completionContextElementType = IcPsiUtil.getElementType(currentPsiElement);
        EmbeddedMarkupCompletionContext completionContext = getCompletionContext(completionContextElementType);
        if (completionContext != null) {
            // The HashSet relies on EmbeddedMarkupCompletion's equals and hashCode, so two rules
            // producing equal completions yield a single entry.
            Set<EmbeddedMarkupCompletion> completionSet = new HashSet<>();
            completionSet.addAll(completionContext.getCompletions(parameters, currentPsiElement));
            ArrayList<EmbeddedMarkupCompletion> sortedCompletions = new ArrayList<>(completionSet);
            // sort(null) uses natural ordering, so EmbeddedMarkupCompletion must implement
            // Comparable; sorting also gives a defined output order, which HashSet iteration alone
            // does not.
            sortedCompletions.sort(null);
            for (EmbeddedMarkupCompletion completion : sortedCompletions) {
                // Only the lookup element of each completion is passed on; the prefix ranking in
                // addCompletions works on these.
                completions.add(completion.getLookupElement());
            }
        }

        // Empty when no context matched, in which case addCompletions adds nothing.
        return completions;
    }
}
