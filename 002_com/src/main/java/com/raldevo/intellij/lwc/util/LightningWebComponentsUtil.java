/*
 * Builds the catalogue of Lightning Web Components known in a project. Standard components are
 * parsed once from the bundled lwc-standard.json resource into static maps that stay shared for
 * the life of the class. Custom components are rebuilt per module from each bundle's controller
 * meta.xml and controller source. Declarations (classes, properties, methods) come either from the
 * JavaScript PSI or, in Community Edition and for non-JS files, from regular expressions over the
 * file text, and each list is cached on its PsiFile with the files it read as dependencies.
 * Component attributes are derived from public properties, meta.xml property tags or field types,
 * and dispatched custom events. Further helpers classify bundle files, collect lwc:ref names from
 * bundle HTML, detect custom field imports and rewrite malformed deploy and source push errors in
 * place.
 */
package com.raldevo.intellij.lwc.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.common.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.completion.LightningWebComponentsElementDescriptor;
import com.raldevo.intellij.lwc.completion.LightningWebComponentsTagNameProvider;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.model.LightningWebComponentAttribute;
import com.raldevo.intellij.lwc.model.LightningWebComponentAttributeDetails;
import com.raldevo.intellij.lwc.model.LightningWebComponentDeclaration;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePushFailureResponse;
import com.raldevo.intellij.util.FilesByExtensionCache;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.ecmascript6.psi.ES6ClassExpression;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.LightningComponentBundle;
import com.sforce.soap.tooling.DeployMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static-only utility with a private constructor. Static fields initialize in text order, so every
 * constant and pattern that initializeStandardLightningWebComponents and inferValidValues read is
 * declared above the two map initializers further down; moving those initializers higher would
 * have them see null fields while the class loads.
 */
public final class LightningWebComponentsUtil {

    private static final Logger LOG = Logger.getInstance(LightningWebComponentsUtil.class);

    public static final Icon LIGHTNING_WEB_COMPONENT_ICON = AllIcons.Actions.Lightning;

    /**
     * Name of the bundled resource folder holding the standard token and component files, and also
     * the directory name at which isBundleSubdirectory stops walking up.
     */
    public static final String LWC_DIRECTORY_NAME = "lwc";
    /**
     * isTest treats any path containing /__tests__/ or /__utam__/, or a directory with exactly one
     * of these names, as test content.
     */
    public static final String LWC_TESTS_DIRECTORY_NAME = "__tests__";
    public static final String LWC_UTAM_DIRECTORY_NAME = "__utam__";
    public static final String LWC_UTAM_EXTENSION = "utam.json";
    /**
     * The leading dot makes isUtamFile accept 'page.utam.json' but reject a name such as
     * 'myutam.json'.
     */
    public static final String DOT_LWC_UTAM_EXTENSION = "." + LWC_UTAM_EXTENSION;

    // bundled resource files, cached per project under keys of the form:
    //    "LightningWebComponentsUtil.[FILENAME IN UPPER CASE]"

    private static final String STANDARD_DESIGN_TOKENS_TXT_FILENAME = "standard-design-tokens.txt";
    /**
     * Evaluates to /lwc/standard-design-tokens.txt; the leading slash makes Class.getResource
     * resolve from the classpath root instead of this class's package.
     */
    private static final String STANDARD_DESIGN_TOKENS_TXT_PATH = "/" + LWC_DIRECTORY_NAME + "/" + STANDARD_DESIGN_TOKENS_TXT_FILENAME;
    /**
     * Per-project cache key under which getStandardDesignTokensTxtFile stores the PsiFile of the
     * token resource.
     */
    private static final Key<CachedValue<PsiFile>> STANDARD_DESIGN_TOKENS_TXT_CACHE_KEY =
            Key.create(LightningWebComponentsUtil.class.getSimpleName() + "." + STANDARD_DESIGN_TOKENS_TXT_FILENAME.toUpperCase());

    private static final String LWC_STANDARD_JSON_FILENAME = "lwc-standard.json";
    private static final String LWC_STANDARD_JSON_PATH = "/" + LWC_DIRECTORY_NAME + "/" + LWC_STANDARD_JSON_FILENAME;
    /**
     * Per-project cache key under which getLightningWebComponentsJsonFile stores the PsiFile of
     * the standard component resource.
     */
    private static final Key<CachedValue<PsiFile>> LWC_STANDARD_JSON_CACHE_KEY =
            Key.create(LightningWebComponentsUtil.class.getSimpleName() + "." + LWC_STANDARD_JSON_FILENAME.toUpperCase());

    public static final String LWC_NAMESPACE = "lwc";
    public static final String LIGHTNING_NAMESPACE = "lightning";
    private static final String KEBAB_CASE_DELIMITER = "-";
    /**
     * Evaluates to 'lightning-', the prefix given to every standard component name and namespace
     * except slot.
     */
    public static final String LIGHTNING_NAMESPACE_PREFIX = LIGHTNING_NAMESPACE + KEBAB_CASE_DELIMITER;
    /**
     * The one entry of lwc-standard.json that keeps its bare name and a null namespace.
     */
    private static final String SLOT_MISSING_COMPONENT_NAME = "slot";

    // namespace-component patterns and declarations
    private static final Pattern COMPONENT_NAME_PATTERN = Pattern.compile("([^" + KEBAB_CASE_DELIMITER + "]+)" + KEBAB_CASE_DELIMITER + "(.*)");

    // meta.xml configurations
    private static final String DEFAULT_PROPERTY_CUSTOM_ATTRIBUTE_TYPE = "Property";
    /**
     * Attribute types used when nothing better is known: 'Property' for properties without
     * meta.xml or field-type details, 'CustomEvent' for every dispatched event.
     */
    private static final String DEFAULT_EVENT_CUSTOM_ATTRIBUTE_TYPE = "CustomEvent";

    // class declarations
    // for example:   class [className] [extends]
    private static final Pattern CLASS_DECLARATION_PATTERN = Pattern.compile("\\bclass\\s+(\\w+)(?:\\s*$|\\s+extends|\\s+\\{)");

    // BEGIN-PROPERTY-PATTERNS

    // decorated class properties:
    //   @api, @track, @wire(...)
    //
    // PROPERTY_NAME_TOKEN in the template is replaced with the property name expression
    // before the expression is compiled into a Pattern.
    private static final String PROPERTY_NAME_TOKEN = "<<propertyName>>";

    private static final String API_DECORATOR   = "@api";
    private static final String TRACK_DECORATOR = "@track";
    /**
     * Bare decorator name without '@'; WIRE_DECORATOR below is built from it.
     */
    public static final String WIRE_DECORATOR_NAME = "wire";
    private static final String WIRE_DECORATOR  = "@" + WIRE_DECORATOR_NAME;

    private static final String DECORATED_PROPERTY_DECLARATION_EXPRESSION_TEMPLATE =
            "(?im)(" + API_DECORATOR + "|" + TRACK_DECORATOR + "|(?:" + WIRE_DECORATOR + "\\([^\\)]+\\)))\\s+(?:(?:get|set)\\s+)?(" + PROPERTY_NAME_TOKEN + ")\\s*(?:=|;|\\([^\\)]*\\))";

    /**
     * String.replace treats both arguments literally, so the regex text \w+ is inserted as is and
     * the compiled pattern accepts any identifier as the name.
     */
    private static final String DECORATED_PROPERTY_DECLARATION_EXPRESSION = DECORATED_PROPERTY_DECLARATION_EXPRESSION_TEMPLATE
            .replace(PROPERTY_NAME_TOKEN, "\\w+");

    private static final Pattern DECORATED_PROPERTY_DECLARATION_PATTERN =
            Pattern.compile(DECORATED_PROPERTY_DECLARATION_EXPRESSION);

    /**
     * Matches a name followed by = or ; at a line start, optionally after const, let or var (group
     * 1) and get or set. '  count = 0;' yields 'count' with no keyword; 'if (x) y;' and 'return
     * x;' do not match because something other than = or ; follows the first word.
     */
    private static final Pattern UNDECORATED_PROPERTY_DECLARATION_PATTERN =
            Pattern.compile("(?im)^(const|let|var)?\\s*(?:(?:get|set)\\s+)?(\\w+)\\s*[=;]");
    // END-PROPERTY-PATTERNS

    // BEGIN-METHOD-PATTERNS

    // class methods
    //
    // METHOD_NAME_TOKEN in the template is replaced with the method name expression
    // before the expression is compiled into a Pattern.
    private static final String METHOD_NAME_TOKEN = "<<methodName>>";

    /**
     * Matches a name followed by a parameter list of plain comma-separated identifiers and an
     * opening brace, as in 'handleClick(event) {'. Parameters with defaults, destructuring or
     * spread do not fit, while 'if (x) {' does, which is why control-flow keywords are filtered
     * afterwards.
     */
    private static final String METHOD_DECLARATION_EXPRESSION_TEMPLATE =
            "(?m)\\b(" + METHOD_NAME_TOKEN + ")\\s*\\(\\s*(?:\\w+(?:,\\s*\\w+)*)?\\s*\\)\\s*\\{";
    private static final String METHOD_DECLARATION_EXPRESSION = METHOD_DECLARATION_EXPRESSION_TEMPLATE
            .replace(METHOD_NAME_TOKEN, "\\w+");

    private static final Pattern METHOD_DECLARATION_PATTERN =
            Pattern.compile(METHOD_DECLARATION_EXPRESSION);

    /**
     * Keywords the method pattern can mistake for method names; 'for' and 'while' headers match
     * only when their parentheses hold plain identifiers.
     */
    private static final Set<String> JAVASCRIPT_CONTROL_FLOW_KEYWORDS = new HashSet<>(Arrays.asList(
            "if",
            "for",
            "while"
    ));

    /**
     * Lifecycle hooks are left out of the reported methods in both the text and the PSI path.
     */
    private static final Set<String> COMPONENT_LIFECYCLE_HOOK_METHOD_NAMES = new HashSet<>(Arrays.asList(
            "constructor",
            "connectedCallback",
            "disconnectedCallback",
            "render",
            "renderedCallback",
            "errorCallback"
    ));
    // END-METHOD-PATTERNS

    // expressions for inferring valid and default values from attribute descriptions
    private static final Pattern VALID_VALUES_PATTERN =
            Pattern.compile(".*\\b" +
                    "(?:Valid values|Possible values|Allowed values|Accepted values|Accepted variants|Accepted variant|Options) (?:is:?|are:?|include) " +
                    "(.*?)" +
                    "(\\.|\\bwhich\\b)" +
                    ".*");

    /**
     * Captures the text up to the first period after a default-value phrase; 'The default value is
     * medium.' captures 'medium', and inferValidValues then strips quotes and checks the result.
     */
    private static final Pattern DEFAULT_VALUE_PATTERN =
            Pattern.compile(".*\\b(?:This value defaults to|The default value is|The default is) (.*?)\\..*");

    // BEGIN-CUSTOM-EVENT-PATTERNS

    // Custom events are identified by the string that follows a new Event( expression:
    //      new (Custom)Event(["]name["])
    // and the name is extracted from the string in this expression.
    // CUSTOM_EVENT_NAME_TOKEN in the template is replaced with the event name expression.
    public static final String CUSTOM_EVENT_NAME_TOKEN = "<<customEventName>>";
    /**
     * Group 1 captures the event name in new Event('x') or new CustomEvent("x"),
     * case-insensitively and across lines; new CustomEvent('select') yields 'select'.
     */
    public static final String CUSTOM_EVENT_EXPRESSION_TEMPLATE = "(?im)\\bnew\\s+(?:Custom)?Event\\s*\\(\\s*['\"](" + CUSTOM_EVENT_NAME_TOKEN + ")['\"]";
    /**
     * The token holds no regex metacharacters, so replaceAll finds it literally and puts in its
     * place a run of characters other than quotes.
     */
    private static final String CUSTOM_EVENT_EXPRESSION = CUSTOM_EVENT_EXPRESSION_TEMPLATE
            .replaceAll(CUSTOM_EVENT_NAME_TOKEN, "[^'\"]+");
    /**
     * Compiled once and applied to the full text of each controller file in
     * getCustomComponentAttributes.
     */
    private static final Pattern CUSTOM_EVENT_PATTERN = Pattern.compile(CUSTOM_EVENT_EXPRESSION);

    /**
     * Prefix for event attributes: an event named 'select' becomes the attribute 'onselect'.
     */
    public static final String CUSTOM_EVENT_HANDLER_PREFIX = "on";
    // END-CUSTOM-EVENT-PATTERNS

    // file path reported for source push errors that don't name a file
    public static final String LIGHTNING_ERROR_FILE_PATH = "N/A";

    // error handling for "correcting" malformed deploy messages when they happen
    private static final Pattern INVALID_DEFINITION_EXCEPTION_PATTERN =
            Pattern.compile("(?i).*InvalidDefinitionException:\\s*markup://(\\w+):(\\w+):\\s*(.*)");

    private static final Pattern LWC_ERROR_PATTERN =
            Pattern.compile("(?i)\\[Line:\\s*(\\d+),\\s*Col:\\s*(\\d+)\\]\\s*(.*)");

    /**
     * Group 1 takes everything after 'in file ', so '... LWC bundle ... in file myButton.js'
     * yields 'myButton.js'.
     */
    private static final Pattern OTHER_ERROR_PATTERN =
            Pattern.compile("(?i).*LWC\\s+bundle.*?in\\s+file\\s+(.*)");

    // regular expression for custom field import statements
    // import creditLimitField from '@salesforce/schema/Account.CreditLimit__c';
    private static final String CUSTOM_IMPORT_FIELD_STATEMENT_REGEXP = "\\bimport\\s+\\w+\\s+from\\s+['\"]@salesforce/schema/(\\w+(?:\\.\\w+)*\\.\\w+__[cr](?:\\.\\w+)*|[Uu][Ss][Ee][Rr](?:\\.\\w+)+)['\"]\\s*;";
    private static final Pattern CUSTOM_FIELD_IMPORT_PATTERN = Pattern.compile("(^\\s*" + CUSTOM_IMPORT_FIELD_STATEMENT_REGEXP + "|\\n\\s*" + CUSTOM_IMPORT_FIELD_STATEMENT_REGEXP + ")");

    // cache standard design tokens and standard lightning web components as constants
    private static final Map<String, Integer> STANDARD_DESIGN_TOKENS = initializeStandardDesignTokens();
    /**
     * Both maps are built while the class loads; their getters return these same HashMap
     * instances, so any change a caller made would be seen everywhere.
     */
    private static final Map<String, LightningWebComponent> STANDARD_LIGHTNING_WEB_COMPONENTS = initializeStandardLightningWebComponents();

    // refresh the virtual files of the bundled resources if they are found
    static {
        // Each resource is refreshed in its own try so a failure with one still lets the other be
        // refreshed.
        try {
            URL url = LightningWebComponentsUtil.class.getResource("/" + LWC_DIRECTORY_NAME + "/" +
                    STANDARD_DESIGN_TOKENS_TXT_FILENAME);
            // getResource returns null when the file is absent from the classpath, and the VFS
            // lookup may find nothing; either case skips the refresh.
            final VirtualFile standardTokensVirtualFile = (null == url) ? null :
                    VirtualFileManager.getInstance().findFileByUrl(VfsUtil.convertFromUrl(url));
            if (null != standardTokensVirtualFile) {
                LOG.info("Refreshing '/lwc/standard-design-tokens.txt'.");
                // Write actions must run on the event dispatch thread, so the refresh is queued
                // with invokeLater instead of running during class initialization; refresh(false,
                // false) is synchronous and non-recursive.
                ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> standardTokensVirtualFile.refresh(false, false)));
            }
        } catch (Exception ioe) {
            LOG.warn("Failed to refresh the /lwc/standard-design-tokens.txt file: " + ioe.getMessage());
        }

        try {
            URL url = LightningWebComponentsUtil.class.getResource("/" + LWC_DIRECTORY_NAME + "/" +
                    LWC_STANDARD_JSON_FILENAME);
            // Same lookup as above, for lwc-standard.json.
            final VirtualFile lightningWebComponentVirtualFile = (null == url) ? null :
                    VirtualFileManager.getInstance().findFileByUrl(VfsUtil.convertFromUrl(url));
            if (null != lightningWebComponentVirtualFile) {
                LOG.info("Refreshing '/lwc/lwc-standard.json'.");
                ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> lightningWebComponentVirtualFile.refresh(false, false)));
            }
        } catch (Exception ioe) {
            LOG.warn("Failed to refresh the /lwc/lwc-standard.json file: " + ioe.getMessage());
        }
    }

    // private constructor
    private LightningWebComponentsUtil() {
    }

    // STANDARD COMPONENTS

    @NotNull
    public static Map<String, Integer> getStandardDesignTokens() {
        // Keys are the token lines of the resource, values their offsets as computed by
        // initializeStandardDesignTokens.
        return STANDARD_DESIGN_TOKENS;
    }

    @NotNull
    private static Map<String, Integer> initializeStandardDesignTokens() {

        // Convert the list of tokens to a map of offsets by token.
        // Each offset is a naive offset into the file contents that counts one
        // character per line separator.
        int offset = 0;
        // Stays empty when loading fails, because both calls that can throw run before the loop.
        final Map<String, Integer> standardDesignTokens = new HashMap<>();
        try {
            // load the text file
            final byte[] bytes = FileUtil.loadBytes(LightningWebComponentsTagNameProvider.class.getResourceAsStream(STANDARD_DESIGN_TOKENS_TXT_PATH));
            final String standardDesignTokensPlainText = new String(bytes, RaldeVoConstants.DEFAULT_ENCODING);

            // create the map
            for (String line : StringUtil.splitByLines(standardDesignTokensPlainText)) {
                // put overwrites, so a duplicated line keeps the offset of its last occurrence.
                // For lines 'a' and 'bb' the offsets are 0 and 2, and the next line would start at
                // 5.
                standardDesignTokens.put(line, offset);
                // One character per separator matches files with \n endings; with \r\n endings
                // each line after the first drifts one further from the real file offset.
                offset += line.length() + 1; // + 1 for newline character
            }

        } catch (IOException ioe) {
            // The class still loads with an empty token map; only a warning is logged.
            LOG.warn("Failed to load the standard design tokens from '" + STANDARD_DESIGN_TOKENS_TXT_PATH + "'.", ioe);
        }

        return standardDesignTokens;
    }

    @NotNull
    public static Map<String, LightningWebComponent> getStandardLightningWebComponents() {
        return STANDARD_LIGHTNING_WEB_COMPONENTS;
    }

    @NotNull
    private static Map<String, LightningWebComponent> initializeStandardLightningWebComponents() {

        // parse the lightning web components
        final Gson gson = new Gson();
        // The leading slash makes the path absolute, so the class used for lookup only matters
        // through its classloader.
        final InputStream is = LightningWebComponentsTagNameProvider.class.getResourceAsStream(LWC_STANDARD_JSON_PATH);
        // The anonymous TypeToken subclass captures the generic map type Gson needs to build
        // LightningWebComponent values.
        final Type type = new TypeToken<Map<String, LightningWebComponent>>() {
        }.getType();
        // The JSON keys become the original component names below.
        final Map<String, LightningWebComponent> rawStandardLightningWebComponents = gson.fromJson(new InputStreamReader(is), type);

        final Map<String, LightningWebComponent> standardLightningWebComponents = new HashMap<>();
        for (Map.Entry<String, LightningWebComponent> entry : rawStandardLightningWebComponents.entrySet()) {
            final String originalName = entry.getKey();
            final LightningWebComponent lightningWebComponent = entry.getValue();

            // These fields are overwritten whatever the JSON held for them.
            lightningWebComponent.custom = false;
            lightningWebComponent.namespace = null;
            // name and originalName start equal, so slot keeps 'slot' for both.
            lightningWebComponent.name = lightningWebComponent.originalName = originalName;

            // The slot is the only component that is not prefixed with lightning-.
            if (!StringUtil.equals(SLOT_MISSING_COMPONENT_NAME, originalName)) {
                // Other entries are renamed, e.g. key 'button' gives name 'lightning-button',
                // originalName 'button' and namespace 'lightning-' including the dash.
                lightningWebComponent.namespace = LIGHTNING_NAMESPACE_PREFIX;
                lightningWebComponent.name = LIGHTNING_NAMESPACE_PREFIX + originalName;
            }

            // convert attributes to kebab-case (camelCased names are not valid in HTML)
            for (LightningWebComponentAttribute attribute : lightningWebComponent.attributes) {
                // Each attribute keeps its camelCase JSON name as originalName, e.g. 'maxLength',
                // and is renamed 'max-length' for HTML.
                attribute.originalName = attribute.name;
                attribute.name = camelCasedToKebabCased(attribute.name);
                // Must be set before inferValidValues, whose debug output reads
                // attribute.component.originalName.
                attribute.component = lightningWebComponent;

                // infer valid values from descriptions if a description looks like:
                //    Valid values are: option1, option2, and option3.
                inferValidValues(attribute);
            }

            // index the attributes
            lightningWebComponent.indexAttributes();

            // add to the map
            standardLightningWebComponents.put(lightningWebComponent.name.toUpperCase(), lightningWebComponent);
        }

        // Keys are upper-cased names such as 'LIGHTNING-BUTTON', which
        // getStandardLightningWebComponent relies on for case-insensitive lookup; indexAttributes
        // runs only after every attribute is renamed and linked.
        return standardLightningWebComponents;
    }

    // CUSTOM COMPONENTS
    @NotNull
    public static Map<String, LightningWebComponent> getCustomLightningWebComponents(@NotNull Project project, @Nullable PsiElement context) {
        // The context element may be null; the module found for it, possibly null, decides the
        // namespace treated as local.
        return getCustomLightningWebComponents(project, IcPsiUtil.findModuleForPsiElement(context));
    }

    @NotNull
    public static Map<String, LightningWebComponent> getCustomLightningWebComponents(@NotNull Project project, @Nullable Module module) {

        // custom components = namespace-name format where name is kebab-case
        final Map<String, LightningWebComponent> customLightningWebComponents = new HashMap<>();

        // Namespace of the module; a bundle whose meta.xml namespace equals it, ignoring case, is
        // addressed with the prefix 'c'.
        final String namespace = NamespaceUtil.getNamespace(module);
        // Suffix built from the controller extension plus '-meta.xml'; FilesByExtensionCache
        // returns every project file ending with it.
        final String controllerMetaXmlFileName = LightningWebComponentBundleContentType.CONTROLLER.getExtension() + "-meta.xml";
        final Set<VirtualFile> codeNavigationFilesByName = new HashSet<>();
        ContainerUtil.addAllNotNull(codeNavigationFilesByName, FilesByExtensionCache.getInstance(project).getVirtualFilesByExtension(controllerMetaXmlFileName));
        // Files outside a Lightning bundle are dropped before any PSI work.
        codeNavigationFilesByName.removeIf(virtualFile -> !LightningBundleUtil.isLightningBundleContent(project, virtualFile));

        for (VirtualFile controllerFile : codeNavigationFilesByName) {
            // Each bundle with a controller meta.xml file is a custom component. The namespace
            // comes from the meta.xml file ("c" for none or the module's own namespace), and the
            // component name is the kebab-cased name of the bundle directory.
            final VirtualFile metaXmlVirtualFile = MetaXmlFileType.getMetadataFile(controllerFile);
            // A meta.xml without a PsiFile skips the bundle entirely.
            final PsiFile metaXmlPsiFile = (metaXmlVirtualFile != null) ?
                    PsiManager.getInstance(project).findFile(metaXmlVirtualFile) : null;
            if (null != metaXmlPsiFile) {
                final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, controllerFile);
                final String metaXmlFileNamespace = NamespaceUtil.getNamespace(metaXmlPsiFile);
                String metaXmlNamespace = metaXmlFileNamespace;
                // Example: bundle directory 'myButton' with an empty namespace, or the module's
                // own, becomes 'c-my-button'; with namespace 'ns' it becomes 'ns-my-button'.
                if (StringUtil.isEmpty(metaXmlNamespace) || StringUtil.equalsIgnoreCase(namespace, metaXmlNamespace)) {
                    metaXmlNamespace = "c";
                }
                final String originalName = bundleDirectory.getName();
                final String name = metaXmlNamespace + KEBAB_CASE_DELIMITER + camelCasedToKebabCased(originalName);

                final LightningWebComponent lightningWebComponent = new LightningWebComponent();

                lightningWebComponent.custom = true;
                // namespace keeps the raw meta.xml value, which may be empty or equal to the
                // module namespace, while name carries the resolved prefix such as 'c'.
                lightningWebComponent.namespace = metaXmlFileNamespace;
                lightningWebComponent.name = name;
                lightningWebComponent.originalName = originalName;
                lightningWebComponent.extensible = false;

                // description
                lightningWebComponent.description = getCustomComponentDescription(project, bundleDirectory);

                // identify attributes based on the controller file
                final VirtualFile controllerVirtualFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningWebComponentBundleContentType.CONTROLLER);
                final PsiFile controllerPsiFile = controllerVirtualFile != null ?
                        PsiManager.getInstance(project).findFile(controllerVirtualFile) : null;
                // getCustomComponentAttributes caches its list on the controller PsiFile, so
                // repeated scans reuse it until its cache dependencies change.
                final List<LightningWebComponentAttribute> componentAttributes = (null != controllerPsiFile) ?
                        getCustomComponentAttributes(controllerPsiFile) : Collections.emptyList();
                for (LightningWebComponentAttribute attribute : componentAttributes) {
                    // Cached attribute objects are reused across scans, so component is reassigned
                    // to the newly built LightningWebComponent each time.
                    attribute.component = lightningWebComponent;
                    lightningWebComponent.attributes.add(attribute);
                }

                // index the attributes
                lightningWebComponent.indexAttributes();

                // Two bundles resolving to the same name collide on the upper-cased key, and the
                // one visited later in set order wins.
                customLightningWebComponents.put(name.toUpperCase(), lightningWebComponent);
            }
        }

        return customLightningWebComponents;
    }

    public static @NotNull List<LightningWebComponentDeclaration> getCustomComponentClasses(@NotNull PsiFile file) {

        // Cached on the PsiFile. Outside Community Edition, or for a non-JavaScript file, nothing
        // is scanned and an empty list is cached.
        return (List) CachedValuesManager.getCachedValue(file, () -> {
            final List<LightningWebComponentDeclaration> componentClassNames = new LinkedList<>();
            final VirtualFile fileVirtualFile = IcPsiUtil.getVirtualFile(file);
            final String fileUrl = (null != fileVirtualFile) ? fileVirtualFile.getUrl() : null;

            if (IcPlatformUtil.isCommunityEdition()) {
                if (IcJavaScriptUtil.isJavaScriptFile(file)) {
                    final String fileText = file.getText();
                    // Example: 'export default class MyButton extends LightningElement {' yields
                    // 'MyButton'; the name must be followed by end of line, ' extends' or ' {'.
                    final Matcher matcher = CLASS_DECLARATION_PATTERN.matcher(fileText);
                    while (matcher.find()) {
                        final String element = matcher.group(1);
                        if (StringUtil.isNotEmpty(element)) {
                            // the name identifier is restricted to a simple match of what we want to flag in
                            // our syntax highlighting
                            final int nameElementStart = matcher.start(1);
                            // Equals matcher.end(1); the range covers the class name only.
                            final int nameElementEnd = nameElementStart + element.length();

                            componentClassNames.add(new LightningWebComponentDeclaration(element, true, false, false, fileUrl, nameElementStart, nameElementEnd));
                        }
                    }
                }
            }

            // The list is recomputed when the dependencies IcCacheUtil gives for this file change.
            return CachedValueProvider.Result.create(componentClassNames, IcCacheUtil.getCacheDependencies(file));
        });
    }

    /**
     * Returns property declarations with name offsets, found by regex in Community Edition or for
     * non-JS files and otherwise through the JavaScript PSI of the default-exported classes; the
     * list is cached on the file.
     */
    public static @NotNull List<LightningWebComponentDeclaration> getCustomComponentProperties(@NotNull PsiFile file) {
        return (List) CachedValuesManager.getCachedValue(file, () -> {
            final List<LightningWebComponentDeclaration> props = new LinkedList<>();
            final VirtualFile fileVirtualFile = IcPsiUtil.getVirtualFile(file);
            final String fileUrl = (null != fileVirtualFile) ? fileVirtualFile.getUrl() : null;

            if (IcPlatformUtil.isCommunityEdition() || !(file instanceof JSFile)) {

                // without the JavaScript PSI, find the properties by their declaration text
                final String fileText = file.getText();
                // First pass: decorated declarations such as '@api recordId;', '@track items =
                // [];' or '@wire(getRecord, {...}) record;'.
                final Matcher decoratedPropertyDeclarationPatternMatcher = DECORATED_PROPERTY_DECLARATION_PATTERN.matcher(fileText);
                while (decoratedPropertyDeclarationPatternMatcher.find()) {
                    final String propertyDecorator = decoratedPropertyDeclarationPatternMatcher.group(1);
                    final String propertyName = decoratedPropertyDeclarationPatternMatcher.group(2);
                    if (StringUtil.isNotEmpty(propertyDecorator) && StringUtil.isNotEmpty(propertyName)) {
                        // Offsets cover group 2 only, so highlighting marks the name and not the
                        // decorator.
                        final int start = decoratedPropertyDeclarationPatternMatcher.start(2); // property name element only
                        final int end = decoratedPropertyDeclarationPatternMatcher.end(2); // property name element only
                        // Only an exact '@api' makes the entry public; @track and @wire entries
                        // are recorded but stay non-public. Because of (?i), '@API' is matched yet
                        // not public, as this comparison is case-sensitive.
                        props.add(new LightningWebComponentDeclaration(propertyName, API_DECORATOR.equals(propertyDecorator), false, false, fileUrl, start, end));
                    }

                    // Throws ProcessCanceledException when the running operation is cancelled, so
                    // a long scan stops promptly.
                    ProgressManager.checkCanceled();
                }

                // Second pass over the same text; a line such as '@api recordId;' is not matched
                // here because the line-anchored pattern cannot start at '@'.
                final Matcher undecoratedPropertyDeclarationPatternMatcher = UNDECORATED_PROPERTY_DECLARATION_PATTERN.matcher(fileText);
                while (undecoratedPropertyDeclarationPatternMatcher.find()) {
                    final String declarationLiteral = undecoratedPropertyDeclarationPatternMatcher.group(1);
                    final String propertyName = undecoratedPropertyDeclarationPatternMatcher.group(2);
                    // Keywords that fit the pattern, such as 'break;' or 'continue;', are dropped.
                    if (StringUtil.isNotEmpty(propertyName) && !IcJavaScriptUtil.isJavaScriptKeyword(propertyName)) {
                        final int start = undecoratedPropertyDeclarationPatternMatcher.start(2); // property name element only
                        final int end = undecoratedPropertyDeclarationPatternMatcher.end(2); // property name element only
                        // The third flag records whether the declaration began with const, let or
                        // var.
                        props.add(new LightningWebComponentDeclaration(propertyName, false, StringUtil.isNotEmpty(declarationLiteral), false, fileUrl, start, end));
                    }

                    ProgressManager.checkCanceled();
                }
            } else {
                // One pass per class returned for the default export; a null entry contributes
                // nothing.
                for (JSClass jsc : LightningWebComponentsUtilJavaScriptHelper.getClassesForDefaultExport((JSFile) file)) {
                    final List<JSQualifiedNamedElement> namedElements = new LinkedList<>();
                    // Direct children only; class fields appear as var statements.
                    final List<JSVarStatement> jsvs = (null == jsc) ? Collections.emptyList() : PsiTreeUtil.getChildrenOfTypeAsList(jsc, JSVarStatement.class);
                    for (JSVarStatement jsvar : jsvs) {
                        // One statement can declare several variables; null entries are skipped.
                        ContainerUtil.addAllNotNull(namedElements, jsvar.getVariables());

                        ProgressManager.checkCanceled();
                    }
                    final List<JSFunction> jsms = (null == jsc) ? Collections.emptyList() : PsiTreeUtil.getChildrenOfTypeAsList(jsc, JSFunction.class);
                    for (JSFunction jsm : jsms) {
                        final JSFunction.FunctionKind kind = jsm.getKind();
                        // Getters, setters and plain methods all count as properties here; other
                        // function kinds are left out.
                        if (kind == JSFunction.FunctionKind.GETTER || kind == JSFunction.FunctionKind.SETTER || kind == JSFunction.FunctionKind.SIMPLE) {
                            namedElements.add(jsm);
                        }

                        ProgressManager.checkCanceled();
                    }

                    for (JSQualifiedNamedElement element : namedElements) {
                        final JSAttributeList.AccessType accessType = element.getAccessType();
                        // Private members are left out.
                        if (accessType == JSAttributeList.AccessType.PUBLIC || accessType == JSAttributeList.AccessType.PACKAGE_LOCAL) {

                            final String elementName = element.getName();
                            if (StringUtil.isNotEmpty(elementName)) {
                                boolean promoted = true; // public unless decorated otherwise

                                // Only fields inside a var statement are checked for decorators,
                                // so getters, setters and methods keep promoted true.
                                final JSVarStatement jsvarParent = IcPsiUtil.getParentOfType(element, JSVarStatement.class, true);
                                if (jsvarParent != null) {
                                    final JSAttributeList attributeList = jsvarParent.getAttributeList();
                                    if (attributeList != null) {
                                        final ES6Decorator[] decorators = attributeList.getDecorators();
                                        if (!ArrayUtil.isEmpty(decorators)) {
                                            for (ES6Decorator decorator : decorators) {
                                                // Each decorator overwrites the flag, so with
                                                // several decorators the last one decides; a field
                                                // with only '@track' becomes non-public.
                                                promoted = API_DECORATOR.equals(decorator.getText());
                                            }
                                        }
                                    }
                                }

                                // the name identifier is restricted to a simple match of what we want to flag in
                                // our syntax highlighting
                                final PsiElement nameIdentifier = element.getNameIdentifier();
                                // The name identifier's file differs from this file when the
                                // member is declared in another file; that sets the inherited flag
                                // and the URL then points at the declaring file.
                                final VirtualFile inheritedOrFileVirtualFile = IcPsiUtil.getVirtualFile(nameIdentifier);
                                final String inheritedOrFileUrl = (null != inheritedOrFileVirtualFile) ? inheritedOrFileVirtualFile.getUrl() : null;
                                // Offsets are relative to the declaring file, where
                                // getCustomComponentAttributes and
                                // getPropertyBasedAttributeDetails later look them up.
                                final TextRange textRange = (nameIdentifier != null) ? nameIdentifier.getTextRange() : element.getTextRange();

                                props.add(new LightningWebComponentDeclaration(elementName, promoted, false, !Objects.equals(fileVirtualFile, inheritedOrFileVirtualFile), inheritedOrFileUrl, textRange.getStartOffset(), textRange.getEndOffset()));
                            }
                        }

                        ProgressManager.checkCanceled();
                    }

                    ProgressManager.checkCanceled();
                }
            }

            return CachedValueProvider.Result.create(props, IcCacheUtil.getCacheDependencies(file));
        });
    }

    /**
     * Returns method declarations other than control-flow keywords and lifecycle hooks, found by
     * regex or, with the JavaScript PSI, in the default-exported class expression; the list is
     * cached on the file.
     */
    public static @NotNull List<LightningWebComponentDeclaration> getCustomComponentMethods(@NotNull PsiFile file) {
        return (List) CachedValuesManager.getCachedValue(file, () -> {
            final List<LightningWebComponentDeclaration> methods = new LinkedList<>();
            final VirtualFile fileVirtualFile = IcPsiUtil.getVirtualFile(file);
            final String fileUrl = (null != fileVirtualFile) ? fileVirtualFile.getUrl() : null;

            if (IcPlatformUtil.isCommunityEdition() || !(file instanceof JSFile)) {

                // without the JavaScript PSI, find the methods by their declaration text
                final String fileText = file.getText();
                final Matcher matcher = METHOD_DECLARATION_PATTERN.matcher(fileText);
                while (matcher.find()) {
                    final String methodName = matcher.group(1);
                    if (StringUtil.isNotEmpty(methodName)) {
                        // 'if (x) {' is dropped here; a name such as 'handleClick' passes on to
                        // the hook check.
                        if (!JAVASCRIPT_CONTROL_FLOW_KEYWORDS.contains(methodName)) {
                            if (!COMPONENT_LIFECYCLE_HOOK_METHOD_NAMES.contains(methodName)) {

                                // the name identifier is restricted to a simple match of what we want to flag in
                                // our syntax highlighting
                                final int nameElementStart = matcher.start(1);
                                final int nameElementEnd = matcher.end(1);

                                methods.add(new LightningWebComponentDeclaration(methodName, false, false, false, fileUrl, nameElementStart, nameElementEnd));
                            }
                        }
                    }

                    ProgressManager.checkCanceled();
                }
            } else {
                // Only a class expression directly under the default export is searched, and
                // unlike properties no other classes are consulted.
                final ES6ExportDefaultAssignment es6dea = PsiTreeUtil.getChildOfType((JSFile) file, ES6ExportDefaultAssignment.class);
                final ES6ClassExpression es6ce = (null != es6dea) ? (ES6ClassExpression) PsiTreeUtil.getChildOfType(es6dea, ES6ClassExpression.class) : null;
                final List<JSFunction> jsms = (null == es6ce) ? Collections.emptyList() : PsiTreeUtil.getChildrenOfTypeAsList(es6ce, JSFunction.class);
                for (JSFunction jsm : jsms) {
                    // Only plain methods; getters and setters are reported as properties instead.
                    if (jsm.getKind() == JSFunction.FunctionKind.SIMPLE) {

                        final JSAttributeList.AccessType accessType = jsm.getAccessType();
                        if (accessType == JSAttributeList.AccessType.PUBLIC || accessType == JSAttributeList.AccessType.PACKAGE_LOCAL) {
                            final String methodName = jsm.getName();
                            if (StringUtil.isNotEmpty(methodName)) {
                                if (!JAVASCRIPT_CONTROL_FLOW_KEYWORDS.contains(methodName)) {
                                    if (!COMPONENT_LIFECYCLE_HOOK_METHOD_NAMES.contains(methodName)) {
                                        // the name identifier is restricted to a simple match of what we want to flag in
                                        // our syntax highlighting
                                        final PsiElement nameElement = jsm.getNameIdentifier();
                                        // Falls back to the whole function's range when it has no
                                        // name identifier.
                                        final TextRange textRange = (nameElement != null) ? nameElement.getTextRange() : jsm.getTextRange();

                                        methods.add(new LightningWebComponentDeclaration(methodName, false, false, false, fileUrl, textRange.getStartOffset(), textRange.getEndOffset()));
                                    }
                                }
                            }
                        }
                    }

                    ProgressManager.checkCanceled();
                }
            }

            return CachedValueProvider.Result.create(methods, IcCacheUtil.getCacheDependencies(file));
        });
    }

    /**
     * Builds a component's attributes from its controller: public, non-global properties become
     * kebab-case attributes enriched from meta.xml or field types, followed by one 'on' attribute
     * per dispatched event.
     */
    private static @NotNull List<LightningWebComponentAttribute> getCustomComponentAttributes(@NotNull PsiFile componentFile) {

        final Project project = componentFile.getProject();
        final VirtualFile componentVirtualFile = IcPsiUtil.getVirtualFile(componentFile);
        final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, componentVirtualFile);
        // Without a bundle directory no meta.xml can be consulted, so nothing is cached and an
        // empty list is returned.
        if (null != project && null != bundleDirectory) {

            // Cached on the same file as the property list; getCachedValue with a provider keys
            // the value by the provider class, so both caches coexist.
            return (List) CachedValuesManager.getCachedValue(componentFile, () -> {
                final List<LightningWebComponentAttribute> componentAttributes = new LinkedList<>();
                final List<PsiFile> cacheDeps = new LinkedList<>();
                // The controller file is always a dependency; a meta.xml is added only when some
                // property had details.
                cacheDeps.add(componentFile);

                // Public class properties are part of the component interface.
                final List<LightningWebComponentDeclaration> customComponentProperties = getCustomComponentProperties(componentFile);
                for (LightningWebComponentDeclaration customComponentProperty : customComponentProperties) {
                    if (customComponentProperty.isPublic()) {
                        if (!customComponentProperty.isGlobal()) {
                            final String originalName = customComponentProperty.getName();
                            if (StringUtil.isNotEmpty(originalName)) {

                                // 'recordId' becomes 'record-id'.
                                final String name = camelCasedToKebabCased(originalName);
                                final LightningWebComponentAttribute componentAttribute = new LightningWebComponentAttribute();
                                componentAttribute.name = name;
                                componentAttribute.originalName = originalName;
                                componentAttribute.inherited = customComponentProperty.isInherited();

                                // meta.xml details take priority; the field-type fallback runs
                                // only outside Community Edition, matching the branch where
                                // declarations come from the JavaScript PSI.
                                LightningWebComponentAttributeDetails componentAttributeDetails = getCustomComponentAttributeDetails(project, bundleDirectory, originalName);
                                if (null == componentAttributeDetails) {
                                    if (!IcPlatformUtil.isCommunityEdition()) {
                                        componentAttributeDetails = getPropertyBasedAttributeDetails(project, customComponentProperty);
                                    }
                                }

                                if (null != componentAttributeDetails) {

                                    // Missing values take defaults: required false, type
                                    // 'Property', and the label as description when none is given.
                                    componentAttribute.required = (null != componentAttributeDetails.required) ? componentAttributeDetails.required : false;
                                    componentAttribute.type = (null != componentAttributeDetails.type) ? componentAttributeDetails.type : DEFAULT_PROPERTY_CUSTOM_ATTRIBUTE_TYPE;
                                    ContainerUtil.addAllNotNull(componentAttribute.validValues, componentAttributeDetails.validValues);
                                    componentAttribute.validate = componentAttributeDetails.validate;
                                    componentAttribute.description = (null != componentAttributeDetails.description) ? componentAttributeDetails.description : componentAttributeDetails.label;

                                    // fall back to the doc comment of the declaring field
                                    if (StringUtil.isEmpty(componentAttribute.description) && !IcPlatformUtil.isCommunityEdition()) {
                                        VirtualFile inheritedFromVirtualFile = null;
                                        // The declaration's URL and start offset locate the name
                                        // in the declaring file, possibly another file; the doc
                                        // comment preceding the enclosing field then supplies the
                                        // description.
                                        final String inheritedFrom = customComponentProperty.getFileUrl();
                                        if (StringUtil.isNotEmpty(inheritedFrom)) {
                                            inheritedFromVirtualFile = VirtualFileManager.getInstance().findFileByUrl(inheritedFrom);
                                        }

                                        PsiFile inheritedFromPsiFile = (inheritedFromVirtualFile != null) ? PsiManager.getInstance(project).findFile(inheritedFromVirtualFile) : null;
                                        // findElementAt returns the leaf at the name's start;
                                        // climbing to a JSField finds nothing for getters and
                                        // setters, which then get no description this way.
                                        final PsiElement propertyNameElement = (inheritedFromPsiFile != null) ? inheritedFromPsiFile.findElementAt(customComponentProperty.getStart()) : null;
                                        final JSField jsf = (null != propertyNameElement) ? IcPsiUtil.getParentOfType(propertyNameElement, JSField.class, false) : null;
                                        final JSDocComment jsdc = (null != jsf) ? PsiTreeUtil.getPrevSiblingOfType(jsf, JSDocComment.class) : null;

                                        final String jsdcDescription = (null != jsdc) ? getRawCommentDescriptionText(jsdc) : null;
                                        if (StringUtil.isNotEmpty(jsdcDescription)) {
                                            componentAttribute.description = jsdcDescription;
                                        }
                                    }

                                    // The component's meta.xml becomes a cache dependency, so
                                    // editing its property tags recomputes the list.
                                    final VirtualFile metaXmlVirtualFile = MetaXmlFileType.getMetaXmlFile(project, componentVirtualFile);
                                    final PsiFile metaXmlPsiFile = (metaXmlVirtualFile != null) ? PsiManager.getInstance(project).findFile(metaXmlVirtualFile) : null;
                                    ContainerUtil.addIfNotNull(cacheDeps, metaXmlPsiFile);

                                } else {
                                    // Without details the attribute is optional, typed 'Property'
                                    // and has no valid values.
                                    componentAttribute.required = false;
                                    componentAttribute.type = DEFAULT_PROPERTY_CUSTOM_ATTRIBUTE_TYPE;
                                }

                                componentAttributes.add(componentAttribute);
                            }
                        }
                    }

                    ProgressManager.checkCanceled();
                }

                // Events that are part of the component interface.
                for (PsiFile controllerFile : getControllerFiles(componentFile)) {

                    // Every new Event or new CustomEvent in the class files adds an attribute,
                    // e.g. new CustomEvent('select') adds 'onselect' typed CustomEvent; a name
                    // dispatched in two places is added twice.
                    final Matcher matcher = CUSTOM_EVENT_PATTERN.matcher(controllerFile.getText());
                    while (matcher.find()) {
                        final String expressionEventName = matcher.group(1);
                        if (StringUtil.isNotEmpty(expressionEventName)) {
                            // The name is prefixed but not case-converted, so 'itemSelected'
                            // becomes 'onitemSelected'.
                            final String name = CUSTOM_EVENT_HANDLER_PREFIX + expressionEventName;
                            final LightningWebComponentAttribute componentAttribute = new LightningWebComponentAttribute();
                            componentAttribute.name = name;
                            componentAttribute.originalName = expressionEventName;
                            componentAttribute.required = false;
                            componentAttribute.type = DEFAULT_EVENT_CUSTOM_ATTRIBUTE_TYPE;

                            componentAttributes.add(componentAttribute);
                        }
                    }

                    ProgressManager.checkCanceled();
                }

                // The list depends on the controller file and any meta.xml collected above.
                return CachedValueProvider.Result.create(componentAttributes, IcCacheUtil.getCacheDependencies(cacheDeps.toArray()));
            });
        }

        return Collections.emptyList();
    }

    /**
     * In Community Edition or for a non-JS file the file itself is the only entry; otherwise each
     * class returned for the default export adds its containing file, and the LinkedHashSet drops
     * repeats while keeping that order.
     */
    public static @NotNull Set<PsiFile> getControllerFiles(@NotNull PsiFile componentFile) {
        final Set<PsiFile> controllerFiles = new LinkedHashSet<>();
        if (IcPlatformUtil.isCommunityEdition() || !(componentFile instanceof JSFile)) {
            controllerFiles.add(componentFile);
        } else {
            for (JSClass jsc : LightningWebComponentsUtilJavaScriptHelper.getClassesForDefaultExport((JSFile) componentFile)) {
                ContainerUtil.addIfNotNull(controllerFiles, IcPsiUtil.getContainingFile(jsc));
            }
        }

        return controllerFiles;
    }

    /**
     * Returns the trimmed <description> text of a meta.xml in the bundle directory, or null when
     * there is no such file or tag.
     */
    private static @Nullable String getCustomComponentDescription(@NotNull Project project, @NotNull VirtualFile bundleDirectory) {

        String componentDescription = null;

        final Set<VirtualFile> metaXmlFiles = new HashSet<>();
        ContainerUtil.addAllNotNull(metaXmlFiles, bundleDirectory.getChildren());
        // Keeps only files MetaXmlFileType accepts; with more than one, HashSet iteration order
        // decides which is read.
        metaXmlFiles.removeIf(vf -> !MetaXmlFileType.isSupportingMetaXmlFile(vf));

        final VirtualFile firstMetaXmlFile = ContainerUtil.getFirstItem(metaXmlFiles);
        final PsiFile metaXmlFile = (null != firstMetaXmlFile) ? PsiManager.getInstance(project).findFile(firstMetaXmlFile) : null;
        final XmlFile componentMetaXmlFile = metaXmlFile instanceof XmlFile ? (XmlFile) metaXmlFile : null;
        final XmlTag rootTag = (null != componentMetaXmlFile) ? componentMetaXmlFile.getRootTag() : null;
        // Only the first description tag directly under the root tag is read.
        final XmlTag descriptionTag = (null != rootTag) ? rootTag.findFirstSubTag("description") : null;
        final XmlTagValue tagValue = (null != descriptionTag) ? descriptionTag.getValue() : null;
        if (null != tagValue) {
            componentDescription = tagValue.getTrimmedText();
        }

        return componentDescription;
    }

    /**
     * Searches every tagConfig of the controller's meta.xml for a property tag whose name equals
     * the property name, ignoring case, and copies its XML attributes into a details object;
     * returns null when none matches.
     */
    private static @Nullable LightningWebComponentAttributeDetails getCustomComponentAttributeDetails(@NotNull Project project, @NotNull VirtualFile bundleDirectory, @NotNull String originalPropertyName) {

        LightningWebComponentAttributeDetails componentAttributeDetails = null;

        final VirtualFile controllerVirtualFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningWebComponentBundleContentType.CONTROLLER);
        final VirtualFile controllerMetaXmlVirtualFile = (controllerVirtualFile != null) ? MetaXmlFileType.getMetaXmlFile(project, controllerVirtualFile) : null;
        final PsiFile controllerMetaXmlPsiFile = (controllerMetaXmlVirtualFile != null) ?
                PsiManager.getInstance(project).findFile(controllerMetaXmlVirtualFile) : null;
        final XmlFile controllerMetaXmlFile = controllerMetaXmlPsiFile instanceof XmlFile ? (XmlFile) controllerMetaXmlPsiFile : null;
        final XmlTag rootTag = (null != controllerMetaXmlFile) ? controllerMetaXmlFile.getRootTag() : null;
        final XmlTag tagConfigsTag = (null != rootTag) ? rootTag.findFirstSubTag("tagConfigs") : null;
        final XmlTag[] tagConfigs = tagConfigsTag != null ? tagConfigsTag.findSubTags("tagConfig") :
                new XmlTag[0];
        // Later matches replace earlier ones, so when two tagConfig sections define the property
        // the last one wins.
        for (XmlTag tagConfigTag : tagConfigs) {
            final XmlTag[] propertyTags = tagConfigTag.findSubTags("property");
            for (XmlTag propertyTag : propertyTags) {
                final String name = propertyTag.getAttributeValue("name");
                if (StringUtil.equalsIgnoreCase(originalPropertyName, name)) {
                    componentAttributeDetails = new LightningWebComponentAttributeDetails();
                    componentAttributeDetails.datasource = propertyTag.getAttributeValue("datasource");
                    componentAttributeDetails.defaultValue = propertyTag.getAttributeValue("default");
                    componentAttributeDetails.description = propertyTag.getAttributeValue("description");
                    componentAttributeDetails.label = propertyTag.getAttributeValue("label");

                    final String maxPropertyAttributeValue = propertyTag.getAttributeValue("max");
                    if (null != maxPropertyAttributeValue) {
                        try {
                            // A value that is not an integer, such as 'ten', is skipped and max
                            // stays unset.
                            componentAttributeDetails.max = Integer.valueOf(maxPropertyAttributeValue);
                        } catch (NumberFormatException nfe) {
                            // ignore
                        }
                    }

                    final String minPropertyAttributeValue = propertyTag.getAttributeValue("min");
                    if (null != minPropertyAttributeValue) {
                        try {
                            // Same parsing rule as max.
                            componentAttributeDetails.min = Integer.valueOf(minPropertyAttributeValue);
                        } catch (NumberFormatException nfe) {
                            // ignore
                        }
                    }

                    componentAttributeDetails.name = name;
                    componentAttributeDetails.placeholder = propertyTag.getAttributeValue("placeholder");

                    final String requiredPropertyAttributeValue = propertyTag.getAttributeValue("required");
                    if (null != requiredPropertyAttributeValue) {
                        try {
                            // Boolean.valueOf does not throw: 'true' in any case gives true and
                            // any other text false.
                            componentAttributeDetails.required = Boolean.valueOf(requiredPropertyAttributeValue);
                        } catch (Exception e) {
                            // ignore
                        }
                    }

                    // The type is copied as written; the caller substitutes 'Property' when it is
                    // absent.
                    componentAttributeDetails.type = propertyTag.getAttributeValue("type");
                }

                ProgressManager.checkCanceled();
            }

            ProgressManager.checkCanceled();
        }

        return componentAttributeDetails;
    }

    /**
     * Builds details from the declared JavaScript type of the field at the declaration's offset in
     * its declaring file; returns null when that offset is not inside a JSField, e.g. for getters
     * and setters.
     */
    private static @Nullable LightningWebComponentAttributeDetails getPropertyBasedAttributeDetails(@NotNull Project project, @NotNull LightningWebComponentDeclaration property) {

        final String inheritedFrom = property.getFileUrl();
        final VirtualFile inheritedFromVirtualFile = (null != inheritedFrom) ? VirtualFileManager.getInstance().findFileByUrl(inheritedFrom) : null;
        final PsiFile inheritedFromPsiFile = (null != inheritedFromVirtualFile) ? PsiManager.getInstance(project).findFile(inheritedFromVirtualFile) : null;
        final PsiElement propertyNameElement = (null != inheritedFromPsiFile) ? inheritedFromPsiFile.findElementAt(property.getStart()) : null;
        final JSField jsf = (null != propertyNameElement) ? IcPsiUtil.getParentOfType(propertyNameElement, JSField.class, false) : null;

        if (null != jsf) {
            final LightningWebComponentAttributeDetails componentAttributeDetails = new LightningWebComponentAttributeDetails();
            componentAttributeDetails.required = false;

            final JSType jsfType = jsf.getJSType();
            if (jsfType instanceof JSCompositeTypeImpl) {
                final JSCompositeTypeImpl jstc = (JSCompositeTypeImpl) jsfType;
                // Example: a field typed as the union 'small' | 'medium' | 'large' yields the
                // valid values small, medium and large.
                final List<JSType> presentableTypes = jstc.getPresentableTypes(JSType.TypeTextFormat.CODE);
                for (JSType pType : presentableTypes) {
                    if (pType instanceof JSLiteralType) {
                        String valueText = pType.getTypeText(JSType.TypeTextFormat.CODE);
                        // Literal string types are quoted in code format; unquoting turns 'small'
                        // into small.
                        if (StringUtil.isQuotedString(valueText)) {
                            valueText = StringUtil.unquoteString(valueText);
                        }
                        componentAttributeDetails.validValues.add(valueText);
                    }
                }

                // without literal members the resolved type is used; values are validated only
                // when every member is a literal
                componentAttributeDetails.type = componentAttributeDetails.validValues.isEmpty() ? jsfType.getResolvedTypeText() :
                        jsfType.getTypeText(JSType.TypeTextFormat.CODE);
                // validate holds only when every member is a literal: three of three for the union
                // above, but one of two for string | 'auto', which still offers auto as a value.
                componentAttributeDetails.validate = (componentAttributeDetails.validValues.size() == presentableTypes.size());

            } else {
                // Non-union types use the resolved type text, or 'Property' when there is no type;
                // a boolean field offers true and false.
                componentAttributeDetails.type = (jsfType != null) ? jsfType.getResolvedTypeText() : DEFAULT_PROPERTY_CUSTOM_ATTRIBUTE_TYPE;
                if (jsfType instanceof JSBooleanType) {
                    componentAttributeDetails.validValues.add("true");
                    componentAttributeDetails.validValues.add("false");
                }
            }

            // only inherited properties take their description from the preceding doc comment here
            if (property.isInherited()) {
                // Properties declared in this file get their doc comment from the caller's
                // fallback; for inherited ones it is read here from the declaring file.
                final JSDocComment jsdc = (null != jsf) ? PsiTreeUtil.getPrevSiblingOfType(jsf, JSDocComment.class) : null;
                componentAttributeDetails.description = (null != jsdc) ? getRawCommentDescriptionText(jsdc) : null;
            }

            return componentAttributeDetails;
        }

        return null;
    }

    private static @NotNull String getRawCommentDescriptionText(@NotNull PsiComment comment) {
        final StringBuilder sb = new StringBuilder();
        final String commentText = comment.getText();
        // Separators are kept so a multi-line description stays multi-line.
        final String[] commentLines = StringUtil.splitByLinesKeepSeparators(commentText);
        for (String commentLine : commentLines) {
            commentLine = commentLine.replaceAll("^[ \t]+", "");
            commentLine = commentLine.replaceAll("[ \t]+$", "");
            commentLine = commentLine.replaceAll("^([ \t]*)(?:/\\*+)?(.*)$", "$1$2");
            commentLine = commentLine.replaceAll("^(.*?)(?:\\*+/)?([ \t]*)$", "$1$2");
            // Drops leading asterisks and one following space or tab, as in ' * text' becoming
            // 'text'.
            commentLine = commentLine.replaceAll("^([ \t]*)(?:\\*+)(?:[ \t])?(.*)$", "$1$2");
            if (StringUtil.isNotEmpty(commentLine)) {
                sb.append(commentLine);
            }
        }
        // '.' does not cross line ends, so replaceFirst removes only the first tag's own line;
        // text on later lines remains.
        return sb.toString()
                .replace("@description", "")
                .replaceFirst("@\\w+.*", "")
                .trim();
    }

    // NAMES

    public static @NotNull String camelCasedToKebabCased(@NotNull String text) {
        // convert camel case to kebab case
        return text.replaceAll("([a-z0-9]|(?=[A-Z]))([A-Z])", "$1-$2").toLowerCase();
    }

    /**
     * Reverses camelCasedToKebabCased: 'my-button' splits into 'my' and 'button', each capitalized
     * to 'MyButton', then decapitalized to 'myButton'. A leading dash marks a name that began with
     * a capital: 'Foo' becomes '-foo' and comes back as 'Foo'. Runs of capitals survive the round
     * trip too, as 'myURL' becomes 'my-u-r-l' and then 'myURL'.
     */
    public static @NotNull String kebabCasedToCamelCased(@NotNull String text) {
        final String joined = StringUtil.join(StringUtil.split(text, KEBAB_CASE_DELIMITER), StringUtil::capitalize, "");
        return StringUtil.startsWith(text, KEBAB_CASE_DELIMITER) ? joined : StringUtil.decapitalize(joined);
    }

    // HELPERS

    private static void inferValidValues(@NotNull LightningWebComponentAttribute attribute) {

        // boolean attributes accept true/false; otherwise valid and default values are inferred from the description
        if ("boolean".equalsIgnoreCase(attribute.type)) {
            // The type comparison ignores case, so 'Boolean' also gets true and false; such
            // attributes skip description parsing, including the default value.
            attribute.validValues.add("true");
            attribute.validValues.add("false");
        } else if (StringUtil.isNotEmpty(attribute.description)) {

            // Example: 'Valid values include base, brand, and neutral.' captures 'base, brand, and
            // neutral', up to the first period or 'which'.
            final Matcher validValuesMatcher = VALID_VALUES_PATTERN.matcher(attribute.description);
            if (validValuesMatcher.matches()) {
                final String validValues = validValuesMatcher.group(1);
                // Semicolon lists split on '; '; otherwise the split is on ', ', ', and', ', or',
                // ' and ' or ' or ', so the example gives 'base', 'brand' and ' neutral'.
                final String[] validValuesArray = validValues.contains("; ") ? validValues.split("; ") : validValues.split("((, (and|or)?)|( (and|or) ))");
                for (String possibleValidValue : validValuesArray) {
                    // Trimming, dropping single quotes and keeping the leading run of word
                    // characters and dashes turns a part like 'x-small' (default) into x-small.
                    possibleValidValue = possibleValidValue.trim().replace("'", "").replaceFirst("^([\\w-]+).*", "$1");
                    if (StringUtil.isNotEmpty(possibleValidValue)) {
                        attribute.validValues.add(possibleValidValue);
                    }
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Valid values for '" + attribute.component.originalName + "." + attribute.originalName + "' = " + "{ " + StringUtil.join(attribute.validValues, ", ") + " }.");
                }
            }

            final Matcher defaultValueMatcher = DEFAULT_VALUE_PATTERN.matcher(attribute.description);
            if (defaultValueMatcher.matches()) {
                // Quotes are stripped and only a single word or dashed token is accepted: 'The
                // default value is medium.' sets medium, while 'The default is an empty string.'
                // is rejected for its spaces.
                final String defaultValue = defaultValueMatcher.group(1).trim().replace("'", "").replace("\"", "");
                if (StringUtil.isNotEmpty(defaultValue) && defaultValue.matches("[\\w-]+")) {
                    attribute.defaultValue = defaultValue;

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Default value for '" + attribute.component.originalName + "." + attribute.originalName + "' = '" + defaultValue + "'.");
                    }
                }
            }

        }
    }

    @NotNull
    public static Map<String, LightningWebComponent> getLightningWebComponents(@NotNull Project project, @Nullable PsiElement context) {
        // Standard components go in first, so a custom entry with the same upper-cased key
        // replaces the standard one; custom components are rebuilt on every call.
        final Map<String, LightningWebComponent> lightningWebComponents = new HashMap<>();
        lightningWebComponents.putAll(STANDARD_LIGHTNING_WEB_COMPONENTS);
        lightningWebComponents.putAll(getCustomLightningWebComponents(project, context));
        return lightningWebComponents;
    }

    /**
     * Standard names are checked first; the custom lookup, which may scan the module, runs only
     * when that fails. Null or empty names give null.
     */
    @Nullable
    public static LightningWebComponent getLightningWebComponent(@NotNull Project project, @Nullable final String name, @Nullable PsiElement context) {

        LightningWebComponent lightningWebComponent = null;

        if (StringUtil.isNotEmpty(name)) {
            lightningWebComponent = getStandardLightningWebComponent(name);
            if (null == lightningWebComponent) {
                lightningWebComponent = getCustomLightningWebComponent(project, name, context);
            }
        }

        return lightningWebComponent;
    }

    @Nullable
    private static LightningWebComponent getStandardLightningWebComponent(@Nullable final String name) {

        LightningWebComponent lightningWebComponent = null;

        if (null != name && StringUtil.isNotEmpty(name)) {
            // Upper-casing matches the map keys, so 'Lightning-Button' finds 'LIGHTNING-BUTTON'.
            lightningWebComponent = STANDARD_LIGHTNING_WEB_COMPONENTS.get(name.toUpperCase());
        }

        return lightningWebComponent;
    }

    @Nullable
    private static LightningWebComponent getCustomLightningWebComponent(@NotNull Project project, @Nullable final String name, @Nullable PsiElement context) {

        LightningWebComponent lightningWebComponent = null;

        // name is non-empty here because getLightningWebComponent checks it first; the completion
        // marker is removed so a tag being typed resolves to its real name.
        final String trimmedName = name.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
        if (StringUtil.isNotEmpty(trimmedName)) {

            // see if we have something that looks like a custom component...
            final Matcher componentNameMatcher = COMPONENT_NAME_PATTERN.matcher(trimmedName);
            // A custom name needs a dash: 'c-my-button' gives namespace 'c' and 'my-button', which
            // becomes base name 'myButton' and the controller meta.xml name built from it. A name
            // without a dash does not match and yields null.
            if (componentNameMatcher.matches()) {

                // get namespace and component name, as well as the details for a potential meta.xml file
                final String namespace = componentNameMatcher.group(1);
                final String baseFileName = kebabCasedToCamelCased(componentNameMatcher.group(2));
                final String controllerMetaXmlFileName = baseFileName + "." + LightningWebComponentBundleContentType.CONTROLLER.getExtension() + "-meta.xml";

                final GlobalSearchScope projectScope = GlobalSearchScope.projectScope(project);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Searching for meta.xml files named " + controllerMetaXmlFileName + " with namespace " + namespace + " and base filename " + baseFileName + ".");
                }

                // use the file index to find the meta.xml file
                final PsiFile[] metaXmlFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, controllerMetaXmlFileName, projectScope);
                // The filename index is a quick pre-check; without a matching meta.xml anywhere in
                // the project the module is not scanned.
                if (!ArrayUtil.isEmpty(metaXmlFiles)) {

                    // Without a module from the context nothing is cached or returned.
                    final Module module = IcPsiUtil.findModuleForPsiElement(context);
                    if (null != module) {

                        // One cache entry per trimmed name and module; upperCaseName matches the
                        // keys produced by getCustomLightningWebComponents.
                        final Key<CachedValue<LightningWebComponent>> cacheKey = IcKeyUtil.createModuleKey("CustomLightningWebComponent." + trimmedName);
                        final String upperCaseName = trimmedName.toUpperCase();

                        // cache the component per module
                        lightningWebComponent =
                                CachedValuesManager
                                        .getManager(project)
                                        .getCachedValue(module, cacheKey, () -> {
                                            // The whole module is scanned and only the requested
                                            // component kept.
                                            final Map<String, LightningWebComponent> customLightningWebComponents = getCustomLightningWebComponents(project, module);
                                            final LightningWebComponent result = customLightningWebComponents.get(upperCaseName);
                                            if (null != result) {

                                                // When the element descriptor offers no declaration
                                                // element, the provider returns null instead of a
                                                // result.
                                                LightningWebComponentsElementDescriptor elementDescriptor = LightningWebComponentsElementDescriptor.getElementDescriptor(project, result);
                                                PsiElement psiElement = (elementDescriptor != null) ? elementDescriptor.getDeclaration() : null;
                                                if (psiElement != null) {
                                                    final List<PsiFile> cacheDeps = new LinkedList<>();

                                                    final VirtualFile declarationVirtualFile = IcPsiUtil.getVirtualFile(psiElement);
                                                    final VirtualFile resolvedBundleDirectory = (null != declarationVirtualFile) ?
                                                            LightningBundleUtil.getLightningBundleDirectory(project, declarationVirtualFile) : null;

                                                    // component file
                                                    final VirtualFile componentVirtualFile = (resolvedBundleDirectory != null) ?
                                                            LightningBundleUtil.getLightningBundleContentFile(resolvedBundleDirectory, LightningWebComponentBundleContentType.COMPONENT) : null;
                                                    final PsiFile componentPsiFile = (componentVirtualFile != null) ? PsiManager.getInstance(project).findFile(componentVirtualFile) : null;
                                                    // The component, controller and, where used, style
                                                    // files and meta.xml of the resolved bundle become
                                                    // the dependencies of this cache entry.
                                                    ContainerUtil.addIfNotNull(cacheDeps, componentPsiFile);

                                                    // controller file
                                                    final VirtualFile controllerVirtualFile = (resolvedBundleDirectory != null) ?
                                                            LightningBundleUtil.getLightningBundleContentFile(resolvedBundleDirectory, LightningWebComponentBundleContentType.CONTROLLER) : null;
                                                    final PsiFile controllerPsiFile = (controllerVirtualFile != null) ? PsiManager.getInstance(project).findFile(controllerVirtualFile) : null;
                                                    ContainerUtil.addIfNotNull(cacheDeps, controllerPsiFile);

                                                    // style file
                                                    final VirtualFile styleVirtualFile =
                                                            (resolvedBundleDirectory != null && componentVirtualFile == null && controllerVirtualFile == null) ?
                                                                    LightningBundleUtil.getLightningBundleContentFile(resolvedBundleDirectory, LightningWebComponentBundleContentType.STYLE) : null;
                                                    // The style file is consulted only when the bundle
                                                    // has neither a component nor a controller file.
                                                    final PsiFile stylePsiFile = (styleVirtualFile != null) ? PsiManager.getInstance(project).findFile(styleVirtualFile) : null;
                                                    ContainerUtil.addIfNotNull(cacheDeps, stylePsiFile);

                                                    // meta-xml file
                                                    final VirtualFile metaXmlFile = (controllerVirtualFile != null) ? MetaXmlFileType.getMetaXmlFile(module, controllerVirtualFile) :
                                                            (styleVirtualFile != null) ? MetaXmlFileType.getMetaXmlFile(module, styleVirtualFile) : null;
                                                    // The meta.xml comes from the controller file when
                                                    // there is one, otherwise from the style file.
                                                    final PsiFile metaXmlPsiFile = (metaXmlFile != null) ? PsiManager.getInstance(project).findFile(metaXmlFile) : null;
                                                    ContainerUtil.addIfNotNull(cacheDeps, metaXmlPsiFile);

                                                    // depends on the bundle files of the component
                                                    return CachedValueProvider.Result.create(result, IcCacheUtil.getCacheDependencies(cacheDeps.toArray()));
                                                }
                                            }

                                            // no component found
                                            return null;

                                        }, false);

                    }
                }
            }
        }

        return lightningWebComponent;
    }

    // bundled resource files

    @Nullable
    public static PsiFile getStandardDesignTokensTxtFile(@NotNull Project project) {

        // cached per project; the resource may not be present
        final PsiFile standardDesignTokensTxtFile =
                CachedValuesManager
                        .getManager(project)
                        .getCachedValue(project, STANDARD_DESIGN_TOKENS_TXT_CACHE_KEY, () -> {

                            // Resolved once per project; the provider returns null when the
                            // resource or its PsiFile is missing.
                            final URL url = LightningWebComponentsUtil.class.getResource(STANDARD_DESIGN_TOKENS_TXT_PATH);
                            final VirtualFile designTokensTxtVirtualFile = (null == url) ? null :
                                    VirtualFileManager.getInstance().findFileByUrl(VfsUtil.convertFromUrl(url));
                            final PsiFile result = (designTokensTxtVirtualFile != null) ? PsiManager.getInstance(project).findFile(designTokensTxtVirtualFile) : null;

                            // The PsiFile is its own cache dependency.
                            return (result != null) ? CachedValueProvider.Result.create(result, IcCacheUtil.getCacheDependencies(result)) : null;

                        }, false);

        return standardDesignTokensTxtFile;
    }

    @Nullable
    public static PsiFile getLightningWebComponentsJsonFile(@NotNull Project project) {

        // cached per project; the resource may not be present
        final PsiFile lightningWebComponentsJsonFile =
                CachedValuesManager
                        .getManager(project)
                        .getCachedValue(project, LWC_STANDARD_JSON_CACHE_KEY, () -> {

                            final URL url = LightningWebComponentsUtil.class.getResource(LWC_STANDARD_JSON_PATH);
                            final VirtualFile lightningwebComponentsVirtualFile = (null == url) ? null :
                                    VirtualFileManager.getInstance().findFileByUrl(VfsUtil.convertFromUrl(url));
                            final PsiFile result = (lightningwebComponentsVirtualFile != null) ? PsiManager.getInstance(project).findFile(lightningwebComponentsVirtualFile) : null;

                            // Same scheme as the design tokens file, under its own key.
                            return (result != null) ? CachedValueProvider.Result.create(result, IcCacheUtil.getCacheDependencies(result)) : null;

                        }, false);

        return lightningWebComponentsJsonFile;
    }

    // ACTIONS

    public static boolean isLightningWebComponent(@Nullable Project project, @Nullable VirtualFile file) {
        // Only files whose bundle content type is COMPONENT count; a null file or any other type
        // gives false.
        if (null != file && LightningWebComponentBundleContentType.COMPONENT == LightningWebComponentBundleContentType.forFile(project, file)) {
            return true;
        }

        return false;
    }

    public static boolean isLightningWebComponent(@Nullable PsiFile file) {
        // A PsiFile without a virtual file reaches the overload above with null and gives false.
        if (file != null && isLightningWebComponent(file.getProject(), IcPsiUtil.getVirtualFile(file))) {
            return true;
        }

        return false;
    }

    public static boolean isTest(@Nullable VirtualFile file) {
        // VirtualFile paths use '/' on every platform, so '/__tests__/' matches files at any depth
        // below such a folder.
        if (file != null && file.getPath().contains("/" + LightningWebComponentsUtil.LWC_TESTS_DIRECTORY_NAME + "/")) {
            return true;
        } else if (file != null && file.isDirectory() && StringUtil.equals(LightningWebComponentsUtil.LWC_TESTS_DIRECTORY_NAME, file.getName())) {
            return true;
        } else if (file != null && file.getPath().contains("/" + LightningWebComponentsUtil.LWC_UTAM_DIRECTORY_NAME + "/")) {
            return true;
        } else if (file != null && file.isDirectory() && StringUtil.equals(LightningWebComponentsUtil.LWC_UTAM_DIRECTORY_NAME, file.getName())) {
            return true;
        }

        return false;
    }


    public static boolean isUtamFile(@Nullable VirtualFile file) {
        // Directories are excluded even when their name ends with '.utam.json'.
        if (file != null && !file.isDirectory() && file.getName().endsWith(DOT_LWC_UTAM_EXTENSION)) {
            return true;
        }

        return false;
    }

    public static boolean isBundleSubdirectory(@Nullable Project project, @Nullable VirtualFile file) {
        // Example: '.../lwc/myButton/utils' is a subdirectory because its parent 'myButton' is a
        // bundle; '.../lwc/myButton' itself is not, since its parent is 'lwc' and the walk stops
        // before testing it.
        if (file != null && file.isDirectory() && file.getPath().contains("/" + LightningWebComponentsUtil.LWC_DIRECTORY_NAME + "/")) {
            VirtualFile parentVirtualFile = file.getParent();
            // The walk ends at the first ancestor named lwc or at the root.
            while (parentVirtualFile != null && !LightningWebComponentsUtil.LWC_DIRECTORY_NAME.equals(parentVirtualFile.getName())) {
                if (LightningBundleUtil.isLightningBundleDirectory(project, parentVirtualFile)) {
                    return true;
                }
                parentVirtualFile = parentVirtualFile.getParent();
            }
        }

        return false;
    }

    // error handling: corrects malformed LWC deploy messages

    public static void handleLightningWebComponentError(@NotNull DeployMessage deployMessage) {

        // The InvalidDefinitionException and 'in file' variants apply only to messages reported
        // against package.xml with no full name or component type and a non-empty problem; every
        // other message goes to the [Line, Col] variant.
        if (StringUtil.equalsIgnoreCase("package.xml", deployMessage.getFileName()) && StringUtil.isEmpty(deployMessage.getFullName()) && StringUtil.isEmpty(deployMessage.getComponentType()) && StringUtil.isNotEmpty(deployMessage.getProblem())) {
            final Matcher lwcInvalidDefinitionExceptionMatcher = INVALID_DEFINITION_EXCEPTION_PATTERN.matcher(deployMessage.getProblem());
            if (lwcInvalidDefinitionExceptionMatcher.find()) {
                LOG.info("Correcting malformed LWC deploy message (InvalidDefinitionException variant).");

                deployMessage.setComponentType(LightningComponentBundle.class.getSimpleName());

                final String metadataTypeName = lwcInvalidDefinitionExceptionMatcher.group(2);
                deployMessage.setFileName(metadataTypeName + "." + LightningWebComponentBundleContentType.COMPONENT.getExtension());
                deployMessage.setFullName(metadataTypeName);
                deployMessage.setProblem(deployMessage.getProblem().substring(lwcInvalidDefinitionExceptionMatcher.start(3)));

                LOG.info("  Corrected deploy message =\n" + IcDebugUtil.DEBUG_GSON.toJson(deployMessage));
            } else {
                final Matcher lwcOtherErrorMatcher = OTHER_ERROR_PATTERN.matcher(deployMessage.getProblem());
                if (lwcOtherErrorMatcher.find()) {
                    LOG.info("Correcting malformed LWC deploy message (other variant).");

                    deployMessage.setComponentType(LightningComponentBundle.class.getSimpleName());

                    final String problemFileName = lwcOtherErrorMatcher.group(1);
                    deployMessage.setFileName(problemFileName);
                    // 'myButton.js' gives full name 'myButton'.
                    deployMessage.setFullName(FileUtil.getNameWithoutExtension(problemFileName));

                    LOG.info("  Corrected deploy message =\n" + IcDebugUtil.DEBUG_GSON.toJson(deployMessage));
                }
            }
        } else {
            // A null problem, or a line or column number beyond int range, makes this throw; the
            // failure is only logged, and the component type may already have been changed by
            // then.
            try {
                final Matcher lwcErrorMatcher = LWC_ERROR_PATTERN.matcher(deployMessage.getProblem());
                if (lwcErrorMatcher.find()) {
                    LOG.info("Correcting malformed LWC deploy message (LWC variant).");

                    deployMessage.setComponentType(LightningComponentBundle.class.getSimpleName());
                    final int lineNumber = Integer.parseInt(lwcErrorMatcher.group(1));
                    final int columnNumber = Integer.parseInt(lwcErrorMatcher.group(2));
                    final String problem = lwcErrorMatcher.group(3);
                    deployMessage.setLineNumber(lineNumber);
                    deployMessage.setColumnNumber(columnNumber);
                    deployMessage.setProblem(problem);

                    LOG.info("  Corrected deploy message =\n" + IcDebugUtil.DEBUG_GSON.toJson(deployMessage));
                }
            } catch (Exception exception) {
                LOG.warn("Failed to correct the deploy message: " + exception.getMessage());
            }
        }
    }

    public static void handleLightningWebComponentError(@NotNull SfdxForceSourcePushFailureResponse.SfdxForceSourcePushErrorResult sourcePushErrorResult) {

        // Same correction for source push results, recognized by file path 'N/A' in any case with
        // empty full name and type; there is no [Line, Col] variant here.
        if (StringUtil.isEmpty(sourcePushErrorResult.fullName) && StringUtil.isEmpty(sourcePushErrorResult.type) && StringUtil.isNotEmpty(sourcePushErrorResult.error) && StringUtil.equalsIgnoreCase(LIGHTNING_ERROR_FILE_PATH, sourcePushErrorResult.filePath)) {
            final Matcher lwcInvalidDefinitionExceptionMatcher = INVALID_DEFINITION_EXCEPTION_PATTERN.matcher(sourcePushErrorResult.error);
            if (lwcInvalidDefinitionExceptionMatcher.find()) {
                LOG.info("Correcting malformed LWC deploy message (InvalidDefinitionException variant).");

                sourcePushErrorResult.type = LightningComponentBundle.class.getSimpleName();

                final String metadataTypeName = lwcInvalidDefinitionExceptionMatcher.group(2);
                sourcePushErrorResult.filePath = metadataTypeName + "." + LightningWebComponentBundleContentType.COMPONENT.getExtension();
                sourcePushErrorResult.fullName = metadataTypeName;
                // Keeps only the message after the markup reference, as in the deploy message
                // variant.
                sourcePushErrorResult.error = sourcePushErrorResult.error.substring(lwcInvalidDefinitionExceptionMatcher.start(3));

                LOG.info("  Corrected deploy message =\n" + IcDebugUtil.DEBUG_GSON.toJson(sourcePushErrorResult));
            } else {
                final Matcher lwcOtherErrorMatcher = OTHER_ERROR_PATTERN.matcher(sourcePushErrorResult.error);
                if (lwcOtherErrorMatcher.find()) {
                    LOG.info("Correcting malformed LWC deploy message.");

                    sourcePushErrorResult.type = LightningComponentBundle.class.getSimpleName();

                    final String problemFileName = lwcOtherErrorMatcher.group(1);
                    sourcePushErrorResult.filePath = problemFileName;
                    // The file name without its extension becomes the full name, so 'myButton.js'
                    // gives 'myButton'.
                    sourcePushErrorResult.fullName = FileUtil.getNameWithoutExtension(problemFileName);

                    LOG.info("  Corrected deploy message =\n" + IcDebugUtil.DEBUG_GSON.toJson(sourcePushErrorResult));
                }
            }
        }
    }

    /**
     * Returns true as soon as one non-test JavaScript file anywhere under the file's LWC bundle,
     * subfolders included, contains a custom field or User field import.
     */
    public static boolean importsCustomField(@NotNull Project project, @NotNull VirtualFile virtualFile) {

        // only lightning web component bundles are checked
        final LightningBundleType controlType = LightningBundleUtil.getLightningBundleType(project, virtualFile);
        // Aura and other bundle types, or files outside a bundle, give false.
        if (LightningBundleType.LWC != controlType) {
            return false;
        }

        // get the LWC bundle directory
        final VirtualFile lwcBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
        if (null == lwcBundleDirectory) {
            return false;
        }

        // and all of the bundle files
        List<VirtualFile> bundleFiles = VfsUtil.collectChildrenRecursively(lwcBundleDirectory);
        if (ContainerUtil.isEmpty(bundleFiles)) {
            return false;
        }

        // now search the files for a field import statement matching our patterns
        for (VirtualFile bundleFile : bundleFiles) {
            if (IcJavaScriptUtil.isJavaScriptFile(bundleFile)) {
                if (!isTest(bundleFile)) {
                    // PSI is read inside read actions, so callers need not hold one.
                    final PsiFile bundleFilePsi = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(bundleFile));

                    // A missing PsiFile reads as empty text and is skipped.
                    String text = ApplicationManager.getApplication().runReadAction((Computable<String>) () -> (bundleFilePsi != null) ? bundleFilePsi.getText() : "");
                    if (StringUtil.isNotEmpty(text)) {
                        final Matcher customFieldImportMatcher = CUSTOM_FIELD_IMPORT_PATTERN.matcher(text);
                        if (customFieldImportMatcher.find()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    // refs

    private static final Pattern THIS_REFS_NAME_PATTERN = Pattern.compile("(?ms)this\\s*\\.\\s*refs\\s*\\.\\s*(\\w+)");
    /**
     * The exact normalized text expected before the last dot when completing a ref name.
     */
    private static final String THIS_REFS_EXPRESSION_PREFIX = "this.refs";

    @Nullable
    public static String getLwcRefName(@Nullable JSReferenceExpression jsReferenceExpression) {
        // Example: 'this.refs.myDiv' gives 'myDiv'; whitespace, newlines included, is allowed
        // around the dots, and matches() requires the whole expression to fit, so 'this.refs.a.b'
        // gives null.
        if (null != jsReferenceExpression) {
            final String expressionText = jsReferenceExpression.getText();
            final Matcher thisRefsNameMatcher = THIS_REFS_NAME_PATTERN.matcher(expressionText);
            if (thisRefsNameMatcher.matches()) {
                return thisRefsNameMatcher.group(1);
            }
        }

        return null;
    }

    @NotNull
    public static MultiMap<String, XmlTag> getHtmlTagsByLwcRef(@Nullable Project project, @Nullable VirtualFile lwcJsVirtualFile) {
        // Linked-set values keep tags in visiting order and ignore a tag added twice.
        final MultiMap<String, XmlTag> tagsByRef = MultiMap.createLinkedSet();

        final VirtualFile lwcBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, lwcJsVirtualFile);
        if (null != lwcBundleDirectory) {
            // Only HTML files directly in the bundle directory are searched, not subfolders.
            for (VirtualFile bundleChildVirtualFile : lwcBundleDirectory.getChildren()) {
                if (Objects.equals(HtmlFileType.INSTANCE, bundleChildVirtualFile.getFileType())) {
                    final PsiFile htmlFile = IcFileUtil.findFile(project, bundleChildVirtualFile);
                    if (htmlFile instanceof XmlFile) {
                        final XmlFile xmlFile = (XmlFile) htmlFile;
                        // super.visitElement continues into children, so nested tags are visited
                        // too.
                        new PsiRecursiveElementVisitor() {

                            @Override
                            public void visitElement(@NotNull PsiElement element) {

                                if (element instanceof XmlTag) {
                                    XmlTag xmlTag = (XmlTag) element;
                                    String ref = xmlTag.getAttributeValue("lwc:ref");
                                    if (StringUtil.isNotEmpty(ref)) {
                                        // Several tags may share a ref name; all are kept under
                                        // it.
                                        tagsByRef.putValue(ref, xmlTag);
                                    }
                                }

                                super.visitElement(element);
                            }
                        }.visitElement(xmlFile);
                    }
                }
            }
        }

        return tagsByRef;
    }

    // sorted lwc:ref names from the bundle's HTML files for an incomplete this.refs. expression
    @NotNull
    public static List<String> getLwcRefNames(@Nullable JSReferenceExpression jsReferenceExpression) {
        final List<String> refNames = new LinkedList<>();
        if (null != jsReferenceExpression) {
            final String expressionText = jsReferenceExpression.getText();
            // Example: 'this . refs . my' plus the completion marker normalizes to 'this.refs.my';
            // the part before the last dot must be exactly 'this.refs', so deeper chains such as
            // this.refs.a.b get no names.
            final String normalizedExpressionText = expressionText.replaceAll("\\s+", "").replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
            final String uncompletedExpressionText = StringUtil.substringBeforeLast(normalizedExpressionText, ".");
            if (THIS_REFS_EXPRESSION_PREFIX.equals(uncompletedExpressionText)) {
                final Project project = jsReferenceExpression.getProject();
                final VirtualFile jsReferenceExpressionVirtualFile = IcPsiUtil.getVirtualFile(jsReferenceExpression);
                final VirtualFile lwcBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, jsReferenceExpressionVirtualFile);
                if (null != lwcBundleDirectory) {
                    for (VirtualFile bundleChildVirtualFile : lwcBundleDirectory.getChildren()) {
                        if (Objects.equals(HtmlFileType.INSTANCE, bundleChildVirtualFile.getFileType())) {
                            final PsiFile htmlFile = IcFileUtil.findFile(project, bundleChildVirtualFile);
                            if (htmlFile instanceof XmlFile) {
                                final XmlFile xmlFile = (XmlFile) htmlFile;
                                new PsiRecursiveElementVisitor() {

                                    @Override
                                    public void visitElement(@NotNull PsiElement element) {

                                        if (element instanceof XmlTag) {
                                            XmlTag xmlTag = (XmlTag) element;
                                            String ref = xmlTag.getAttributeValue("lwc:ref");
                                            if (StringUtil.isNotEmpty(ref)) {
                                                refNames.add(ref);
                                            }
                                        }

                                        super.visitElement(element);
                                    }
                                }.visitElement(xmlFile);

                                // Deduplicated and sorted after each HTML file, so the returned
                                // list has unique names in natural string order.
                                ContainerUtil.removeDuplicates(refNames);
                                refNames.sort(null);
                            }
                        }
                    }
                }
            }
        }

        return refNames;
    }
}
