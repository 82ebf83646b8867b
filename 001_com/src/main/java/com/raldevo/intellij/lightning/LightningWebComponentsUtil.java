package com.raldevo.intellij.lightning;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.LightningWebComponentsElementDescriptor;
import com.raldevo.intellij.completion.LightningWebComponentsTagNameProvider;
import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.sfdx.SfdxForceSourcePushFailureResponse;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.ecmascript6.psi.ES6ClassExpression;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.FilenameIndex;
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
import com.sforce.soap.metadata.LightningComponentBundle;
import com.sforce.soap.tooling.DeployMessage;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for Lightning Web Components: the standard component catalog loaded from bundled
 * JSON, custom components found in project bundles, case conversion of names, and correction of
 * LWC deploy and source push errors. Component maps are keyed by the upper-cased qualified name.
 */
public final class LightningWebComponentsUtil {

    private static final Logger LOG = Logger.getInstance(LightningWebComponentsUtil.class);

    public static final String LWC_DIRECTORY_NAME = "lwc";
    public static final String LWC_TESTS_DIRECTORY_NAME = "__tests__";

    private static final String LWC_STANDARD_JSON_FILENAME = "lwc-standard.json";
    private static final String LWC_STANDARD_JSON_PATH = "/lwc/" + LWC_STANDARD_JSON_FILENAME;
    private static final Key<CachedValue<PsiFile>> LWC_STANDARD_JSON_CACHE_KEY = Key.create(
            LightningWebComponentsUtil.class.getSimpleName() + "." + LWC_STANDARD_JSON_FILENAME.toUpperCase());
    public static final String LIGHTNING_NAMESPACE = "lightning";

    private static final String KEBAB_CASE_DELIMITER = "-";
    private static final String LIGHTNING_NAMESPACE_PREFIX = LIGHTNING_NAMESPACE + KEBAB_CASE_DELIMITER;

    /**
     * Group 1 is everything before the first hyphen and can't be empty; group 2 is the rest.
     */
    private static final Pattern COMPONENT_NAME_PATTERN = Pattern.compile("([^" + KEBAB_CASE_DELIMITER + "]+)"
            + KEBAB_CASE_DELIMITER + "(.*)");

    private static final String DEFAULT_PROPERTY_CUSTOM_ATTRIBUTE_TYPE = "Property";
    private static final String DEFAULT_EVENT_CUSTOM_ATTRIBUTE_TYPE = "CustomEvent";

    public static final String PROPERTY_NAME_TOKEN = "<<propertyName>>";
    private static final String PUBLIC_PROPERTY_DECLARATION_DECORATOR = "@api";
    private static final String PRIVATE_PROPERTY_DECLARATION_DECORATOR = "@track";
    public static final String PROPERTY_DECLARATION_EXPRESSION_TEMPLATE = "(?im)"
            + "(" + PUBLIC_PROPERTY_DECLARATION_DECORATOR + "|" + PRIVATE_PROPERTY_DECLARATION_DECORATOR + ")"
            + "\\s+(?:(?:get|set)\\s+)?"
            + "(" + PROPERTY_NAME_TOKEN + ")\\s*(?:=|;|\\([^\\)]*\\))";
    private static final String PROPERTY_DECLARATION_EXPRESSION =
            PROPERTY_DECLARATION_EXPRESSION_TEMPLATE.replace(PROPERTY_NAME_TOKEN, "\\w+");
    private static final Pattern PROPERTY_DECLARATION_PATTERN = Pattern.compile(PROPERTY_DECLARATION_EXPRESSION);

    private static final String METHOD_NAME_TOKEN = "<<methodName>>";
    /**
     * Group 1 is the method name. Example: "handleClick(event) {" captures "handleClick".
     * Parameters must be bare identifiers, so defaults or destructuring prevent a match.
     */
    private static final String METHOD_DECLARATION_EXPRESSION_TEMPLATE = "(?m)"
            + "\\b(" + METHOD_NAME_TOKEN + ")\\s*"
            + "\\(\\s*(?:\\w+(?:,\\s*\\w+)*)?\\s*\\)" // match method params, allowing for whitespace and split over multiple lines
            + "\\s*\\{"; // match opening of method body
    private static final String METHOD_DECLARATION_EXPRESSION =
            METHOD_DECLARATION_EXPRESSION_TEMPLATE.replace(METHOD_NAME_TOKEN, "\\w+");
    private static final Pattern METHOD_DECLARATION_PATTERN = Pattern.compile(METHOD_DECLARATION_EXPRESSION);

    private static final Set<String> JAVASCRIPT_CONTROL_FLOW_KEYWORDS = new HashSet<>(Arrays.asList(
            "if", "for", "while"));

    private static final Set<String> COMPONENT_LIFECYCLE_HOOK_METHOD_NAMES = new HashSet<>(Arrays.asList(
            // these should not be treated as custom methods, they are lifecycle callbacks
            "constructor", "connectedCallback", "disconnectedCallback", "render", "renderedCallback", "errorCallback"));

    public static final String CUSTOM_EVENT_NAME_TOKEN = "<<customEventName>>";
    /**
     * Group 1 is the event name. Example: new CustomEvent('login', ...) captures "login".
     */
    public static final String CUSTOM_EVENT_EXPRESSION_TEMPLATE = "(?im)\\bnew\\s+CustomEvent\\s*\\(\\s*['\"]("
            + CUSTOM_EVENT_NAME_TOKEN + ")['\"]";
    /**
     * replaceAll reads the token as a regex and the replacement as a replacement string. This
     * works because neither contains regex metacharacters, "$" or "\".
     */
    private static final String CUSTOM_EVENT_EXPRESSION = CUSTOM_EVENT_EXPRESSION_TEMPLATE.replaceAll(
            CUSTOM_EVENT_NAME_TOKEN, "[^'\"]+");
    private static final Pattern CUSTOM_EVENT_PATTERN = Pattern.compile(CUSTOM_EVENT_EXPRESSION);

    public static final String CUSTOM_EVENT_HANDLER_PREFIX = "on";

    public static final String LIGHTNING_ERROR_FILE_PATH = "N/A";

    /**
     * Group 2 is the component name and group 3 the message that follows it.
     */
    private static final Pattern INVALID_DEFINITION_EXCEPTION_PATTERN = Pattern.compile(
            "(?i).*InvalidDefinitionException:\\s*markup://(\\w+):(\\w+):\\s*(.*)");
    /**
     * The groups are line, column and message. Example: "[Line: 3, Col: 15] Unexpected token".
     */
    private static final Pattern LWC_ERROR_PATTERN = Pattern.compile(
            "(?i)\\[Line:\\s*(\\d+),\\s*Col:\\s*(\\d+)\\]\\s*(.*)");
    /**
     * Group 1 runs from just after "in file " to the end of the message.
     */
    private static final Pattern OTHER_ERROR_PATTERN = Pattern.compile(
            "(?i).*LWC\\s+bundle.*?in\\s+file\\s+(.*)");

    private static final Map<String, LightningWebComponent> STANDARD_LIGHTNING_WEB_COMPONENTS =
            initializeStandardLightningWebComponents();

    private LightningWebComponentsUtil() {
    }

    /**
     * Gets the map of the standard Lightning Web Components with keys that are the upper case component names
     * and values that are the corresponding standard component info objects
     *
     * @return the map of the standard Lightning Web Components with keys that are the upper case component
     * names and values that are the corresponding standard component info objects
     */
    @NotNull
    public static Map<String, LightningWebComponent> getStandardLightningWebComponents() {
        return STANDARD_LIGHTNING_WEB_COMPONENTS;
    }

    /**
     * Loads the standard Lightning Web Components data from the bundled lwc-standard.json file
     *
     * @return A map of the standard Lightning Web Components with keys that are the upper case component names and
     * values that are the corresponding standard component info objects
     * @see #getStandardLightningWebComponents()
     */
    @NotNull
    private static Map<String, LightningWebComponent> initializeStandardLightningWebComponents() {
        Gson gson = new Gson();
        InputStream inputStream = LightningWebComponentsTagNameProvider.class.getResourceAsStream(LWC_STANDARD_JSON_PATH);
        Type type = new TypeToken<Map<String, LightningWebComponent>>() {
        }.getType();
        // The JSON must be bundled at LWC_STANDARD_JSON_PATH. It is read once, during class
        // initialization, and every standard lookup uses the result.
        Map<String, LightningWebComponent> json = gson.fromJson(new InputStreamReader(inputStream), type);
        Map<String, LightningWebComponent> tagNamesMap = new HashMap<>();
        for (Map.Entry<String, LightningWebComponent> entry : json.entrySet()) {
            String originalName = entry.getKey();
            LightningWebComponent info = entry.getValue();
            // JSON keys are bare names, and the lightning- prefix is added here. Example: key
            // "button" becomes name "lightning-button", stored under "LIGHTNING-BUTTON".
            String namespacedName = LIGHTNING_NAMESPACE_PREFIX + originalName;
            // make sure all required namespace and component info is set for standard components
            info.custom = false;
            info.namespace = LIGHTNING_NAMESPACE_PREFIX;
            info.name = namespacedName;
            info.originalName = originalName;
            // ensure correct case of attribute names for standard components
            for (LightningWebComponentAttribute attribute : info.attributes) {
                // The camel-cased name must be saved before name is overwritten with the
                // kebab-cased form.
                attribute.originalName = attribute.name; // e.g., maxLength (camel-case)
                attribute.name = camelCasedToKebabCased(attribute.name); // e.g., max-length (kebab-case)
                attribute.component = info;
            }
            // update the indexed map of attributes for quick lookup
            info.indexAttributes();
            tagNamesMap.put(namespacedName.toUpperCase(), info);
        }
        return tagNamesMap;
    }

    /**
     * Returns a map of all of the available custom Lightning Web Components in the environment
     *
     * @param project project
     * @param context optional context element to provide namespace
     * @return map of all of the available custom Lightning Web Components in the environment with keys that are the
     * UPPER-CASE component names and values that are the corresponding custom component info objects
     */
    @NotNull
    public static Map<String, LightningWebComponent> getCustomLightningWebComponents(@NotNull Project project,
                                                                                     @Nullable PsiElement context) {
        Map<String, LightningWebComponent> customComponentsMap = new HashMap<>();
        String contextNamespace = ApexLanguage.getNamespace(context);
        for (VirtualFile virtualFile : FilenameIndex.getAllFilesByExt(project,
                LightningWebComponentBundleContentType.COMPONENT.getExtension())) {
            // The extension alone doesn't identify a bundle file, so files outside a Lightning
            // bundle are skipped.
            if (LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
                PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
                if (psiFile != null) {
                    VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project,
                            virtualFile);
                    String namespace = ApexLanguage.getNamespace(psiFile);
                    String qualifier = namespace;
                    // use default qualifier if no explicit namespace or it matches the context's namespace
                    if (StringUtil.isEmpty(namespace) || StringUtil.equalsIgnoreCase(contextNamespace, namespace)) {
                        qualifier = "c";
                    }
                    String originalName = virtualFile.getNameWithoutExtension();
                    String camelCasedName = originalName;
                    String kebabCasedName = camelCasedToKebabCased(camelCasedName);
                    String namespacedName = qualifier + KEBAB_CASE_DELIMITER + kebabCasedName;
                    // create new component
                    LightningWebComponent customComponent = new LightningWebComponent();
                    customComponent.custom = true;
                    // This keeps the real namespace, which may be empty, while the name uses the
                    // qualifier. Standard components instead store the prefix including its
                    // hyphen.
                    customComponent.namespace = namespace;
                    customComponent.name = namespacedName;
                    customComponent.originalName = originalName;
                    customComponent.extensible = false; // custom components should not be marked as extensible
                    customComponent.description = getCustomComponentDescription(project, bundleDirectory);
                    // load and associate attribute information with component from controller file
                    VirtualFile controllerFile = LightningBundleUtil.getLightningBundleContentFile(
                            bundleDirectory, LightningWebComponentBundleContentType.CONTROLLER);
                    if (controllerFile != null) {
                        PsiFile controllerPsiFile = PsiManager.getInstance(project).findFile(controllerFile);
                        if (controllerPsiFile != null) {
                            List<LightningWebComponentAttribute> customComponentAttributes = getCustomComponentAttributes(
                                    controllerPsiFile);
                            for (LightningWebComponentAttribute customAttribute : customComponentAttributes) {
                                customAttribute.component = customComponent;
                                customComponent.attributes.add(customAttribute);
                            }
                        }
                    }
                    // update the indexed map of attributes for quick lookup
                    customComponent.indexAttributes();

                    // Bundles with the same qualified name overwrite each other; the one indexed
                    // last wins.
                    customComponentsMap.put(namespacedName.toUpperCase(), customComponent);
                }
            }
        }
        return customComponentsMap;
    }

    /**
     * Gets a list of declarations for a public component's public properties and/or setters and getters from a
     * lightning bundle controller file
     *
     * @param controllerFile controller file to extract properties from (.js)
     * @return list of declarations for a public component's public properties and/or setters and getters
     */
    @NotNull
    public static List<LightningWebComponentDeclaration> getCustomComponentProperties(@NotNull PsiFile controllerFile) {
        return CachedValuesManager.getCachedValue(controllerFile, () -> {
            List<LightningWebComponentDeclaration> customComponentProperties = new LinkedList<>();
            VirtualFile sourceFile = ApexPsiUtil.getVirtualFile(controllerFile);
            String sourceFileUrl = sourceFile != null ? sourceFile.getUrl() : null;
            // Both branches produce the same kind of declaration list. The regex branch is also
            // taken for any file that isn't a JSFile.
            if (!RaldeVoPlatformUtil.isCommunityEdition() && controllerFile instanceof JSFile) {
                // use PSI to get properties outside of community edition
                JSFile jsFile = (JSFile) controllerFile;
                // look for default export at top level
                ES6ExportDefaultAssignment defaultExport = PsiTreeUtil.getChildOfType(jsFile,
                        ES6ExportDefaultAssignment.class);
                // Only a class that is the default export is examined. Without one, the lists
                // below are empty and nothing is found.
                ES6ClassExpression classExpression = defaultExport != null
                        ? PsiTreeUtil.getChildOfType(defaultExport, ES6ClassExpression.class) : null;
                List<JSQualifiedNamedElement> candidateProperties = new LinkedList<>();
                // get var properties
                List<JSVarStatement> statements = classExpression != null
                        ? PsiTreeUtil.getChildrenOfTypeAsList(classExpression, JSVarStatement.class)
                        : Collections.emptyList();
                for (JSVarStatement varStatement : statements) {
                    // One var statement can declare several variables, and each becomes a
                    // candidate.
                    ContainerUtil.addAllNotNull(candidateProperties, varStatement.getVariables());
                }
                // get get/set accessor properties
                List<JSFunction> functions = classExpression != null
                        ? PsiTreeUtil.getChildrenOfTypeAsList(classExpression, JSFunction.class)
                        : Collections.emptyList();
                for (JSFunction jsFunction : functions) {
                    // The getter and setter for the same name are separate functions, so such a
                    // pair yields two declarations.
                    if (jsFunction.getKind() == JSFunction.FunctionKind.GETTER
                            || jsFunction.getKind() == JSFunction.FunctionKind.SETTER) {
                        candidateProperties.add((JSQualifiedNamedElement) jsFunction);
                    }
                }

                // find properties and get/set accessors
                for (JSQualifiedNamedElement candidateProperty : candidateProperties) {
                    JSAttributeList.AccessType accessType = candidateProperty.getAccessType();
                    // Members that are explicitly public and members with no modifier are both
                    // candidates; all others are left out.
                    if (accessType == JSAttributeList.AccessType.PUBLIC
                            || accessType == JSAttributeList.AccessType.PACKAGE_LOCAL) {
                        String propertyName = candidateProperty.getName();
                        // use default shared by PSI and non-PSI approaches below
                        boolean isPublic = true;
                        // see if it's declared in a var statement
                        JSVarStatement varStatement = ApexPsiUtil.getParentOfType(candidateProperty,
                                JSVarStatement.class, true);
                        if (varStatement != null) {
                            // see if it has any decorators
                            JSAttributeList attributeList = varStatement.getAttributeList();
                            ES6Decorator[] decorators = attributeList != null ? attributeList.getDecorators() : null;
                            if (!ArrayUtil.isEmpty(decorators)) {
                                // test for track private property
                                for (ES6Decorator decorator : decorators) {
                                    isPublic = PUBLIC_PROPERTY_DECLARATION_DECORATOR.equals(decorator.getText());
                                }
                            }
                        }
                        PsiElement nameIdentifier = candidateProperty.getNameIdentifier();
                        // When there is no name identifier, the whole element's range is used.
                        TextRange nameRange = nameIdentifier != null ? nameIdentifier.getTextRange()
                                : candidateProperty.getTextRange();
                        customComponentProperties.add(new LightningWebComponentDeclaration(propertyName,
                                isPublic, sourceFileUrl, nameRange.getStartOffset(), nameRange.getEndOffset()));
                    }
                }
            } else {
                // ...or use regex for community edition
                Matcher propertyCapturer = PROPERTY_DECLARATION_PATTERN.matcher(controllerFile.getText());
                while (propertyCapturer.find()) {
                    String decoratorName = propertyCapturer.group(1);
                    String propertyName = propertyCapturer.group(2);
                    if (StringUtil.isNotEmpty(decoratorName) && StringUtil.isNotEmpty(propertyName)) {
                        // note that nameIdentifier matcher group is at index 2, unlike methods
                        int startOffset = propertyCapturer.start(2);
                        int endOffset = propertyCapturer.end(2);
                        // create a new property to represent the findings
                        customComponentProperties.add(new LightningWebComponentDeclaration(propertyName,
                                PUBLIC_PROPERTY_DECLARATION_DECORATOR.equals(decoratorName),
                                sourceFileUrl, startOffset, endOffset));
                    }
                }
            }
            return CachedValueProvider.Result.create(customComponentProperties,
                    ApexPsiUtil.getCacheDependencies(controllerFile));
        });
    }

    /**
     * Gets a list of declarations for a public component's public methods from a lightning bundle controller file
     *
     * @param controllerFile controller file to extract methods from (.js)
     * @return list of declarations for a public component's public methods
     */
    @NotNull
    public static List<LightningWebComponentDeclaration> getCustomComponentMethods(@NotNull PsiFile controllerFile) {
        return CachedValuesManager.getCachedValue(controllerFile, () -> {
            List<LightningWebComponentDeclaration> customComponentMethods = new LinkedList<>();
            VirtualFile sourceFile = ApexPsiUtil.getVirtualFile(controllerFile);
            String sourceFileUrl = sourceFile != null ? sourceFile.getUrl() : null;
            if (!RaldeVoPlatformUtil.isCommunityEdition() && controllerFile instanceof JSFile) {
                // use PSI to get the methods outside of community edition
                JSFile jsFile = (JSFile) controllerFile;
                // look for default export at top level
                ES6ExportDefaultAssignment defaultExport = PsiTreeUtil.getChildOfType(jsFile,
                        ES6ExportDefaultAssignment.class);
                ES6ClassExpression classExpression = defaultExport != null
                        ? PsiTreeUtil.getChildOfType(defaultExport, ES6ClassExpression.class) : null;
                List<JSFunction> candidateMethods = classExpression != null
                        ? PsiTreeUtil.getChildrenOfTypeAsList(classExpression, JSFunction.class)
                        : Collections.emptyList();
                // do deeper check for methods
                for (JSFunction candidateMethod : candidateMethods) {
                    JSFunction.FunctionKind functionKind = candidateMethod.getKind();
                    JSAttributeList.AccessType accessType;
                    String methodName;
                    // Only plain methods count. Getters, setters and lifecycle hooks are excluded,
                    // and the same name filters as the regex branch apply.
                    if (functionKind == JSFunction.FunctionKind.SIMPLE
                            && ((accessType = candidateMethod.getAccessType()) == JSAttributeList.AccessType.PUBLIC
                            || accessType == JSAttributeList.AccessType.PACKAGE_LOCAL)
                            && StringUtil.isNotEmpty(methodName = candidateMethod.getName())
                            && !JAVASCRIPT_CONTROL_FLOW_KEYWORDS.contains(methodName)
                            && !COMPONENT_LIFECYCLE_HOOK_METHOD_NAMES.contains(methodName)) {
                        PsiElement nameIdentifier = candidateMethod.getNameIdentifier();
                        TextRange nameRange = nameIdentifier != null ? nameIdentifier.getTextRange()
                                : candidateMethod.getTextRange();
                        customComponentMethods.add(new LightningWebComponentDeclaration(methodName,
                                false, sourceFileUrl, nameRange.getStartOffset(), nameRange.getEndOffset()));
                    }
                }
            } else {
                // ...or use regex for community edition
                Matcher methodCapturer = METHOD_DECLARATION_PATTERN.matcher(controllerFile.getText());
                while (methodCapturer.find()) {
                    String methodName = methodCapturer.group(1);
                    // The pattern also matches statements such as "if (x) {" and "for (i) {",
                    // capturing the keyword as the name. Those, together with lifecycle hooks, are
                    // dropped.
                    if (StringUtil.isNotEmpty(methodName)
                            && !JAVASCRIPT_CONTROL_FLOW_KEYWORDS.contains(methodName)
                            && !COMPONENT_LIFECYCLE_HOOK_METHOD_NAMES.contains(methodName)) {
                        // note matcher group index, which is at index 1, unlike properties
                        int startOffset = methodCapturer.start(1);
                        int endOffset = methodCapturer.end(1);
                        // create a new method to represent the findings
                        customComponentMethods.add(new LightningWebComponentDeclaration(methodName,
                                false, sourceFileUrl, startOffset, endOffset));
                    }
                }
            }
            return CachedValueProvider.Result.create(customComponentMethods,
                    ApexPsiUtil.getCacheDependencies(controllerFile));
        });
    }

    /**
     * Gets a list of attribute declarations for the component's public attributes from a lightning bundle controller
     * file
     *
     * @param controllerFile controller file to extract attributes from (.js)
     * @return list of LightningWebComponentAttribute for component's public attributes
     */
    @NotNull
    private static List<LightningWebComponentAttribute> getCustomComponentAttributes(@NotNull PsiFile controllerFile) {
        Project project = controllerFile.getProject();
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(controllerFile);
        // Without a bundle directory the result is an empty list and nothing is cached.
        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
        if (project != null && bundleDirectory != null) {
            return CachedValuesManager.getCachedValue(controllerFile, () -> {
                List<LightningWebComponentAttribute> customAttributes = new LinkedList<>();
                List<PsiFile> dependencies = new LinkedList<>();
                dependencies.add(controllerFile);
                List<LightningWebComponentDeclaration> customComponentProperties =
                        getCustomComponentProperties(controllerFile);
                for (LightningWebComponentDeclaration customComponentProperty : customComponentProperties) {
                    // for properties, consider only public ones (marked with @api) for attributes
                    if (customComponentProperty.isPublic()) {
                        String attributeName = customComponentProperty.getName();
                        if (StringUtil.isNotEmpty(attributeName)) {
                            String camelCasedName = attributeName;
                            String kebabCasedName = camelCasedToKebabCased(camelCasedName);
                            LightningWebComponentAttribute attribute = new LightningWebComponentAttribute();
                            attribute.name = kebabCasedName;
                            attribute.originalName = attributeName;
                            LightningWebComponentAttributeDetails details =
                                    getCustomComponentAttributeDetails(project, bundleDirectory, attributeName);
                            if (details != null) {
                                // A missing or unparsable required value counts as false.
                                attribute.required = details.required != null ? details.required : false;
                                attribute.type = details.type != null ? details.type : DEFAULT_PROPERTY_CUSTOM_ATTRIBUTE_TYPE;
                                // Without a description, the meta.xml label is used; both may be
                                // null.
                                attribute.description = details.description != null ? details.description : details.label;
                                VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(project, virtualFile);
                                // The meta.xml becomes a dependency only when it supplied details
                                // for a property.
                                PsiFile psiMetaXmlFile = metaXmlFile != null ? PsiManager.getInstance(project).findFile(metaXmlFile): null;
                                ContainerUtil.addIfNotNull(dependencies, psiMetaXmlFile);
                            } else {
                                // set type to default
                                attribute.required = false;
                                attribute.type = DEFAULT_PROPERTY_CUSTOM_ATTRIBUTE_TYPE;
                            }
                            // add to attributes collection
                            customAttributes.add(attribute);
                        }
                    }
                }
                // add custom event attributes with the proper qualification (e.g., onlogin handler for "login" event)
                Matcher customEventHandlerCapturer = CUSTOM_EVENT_PATTERN.matcher(controllerFile.getText());
                while (customEventHandlerCapturer.find()) {
                    String eventName = customEventHandlerCapturer.group(1);
                    if (StringUtil.isNotEmpty(eventName)) {
                        // add attribute with qualification
                        String eventHandlerAttributeName = CUSTOM_EVENT_HANDLER_PREFIX + eventName;
                        LightningWebComponentAttribute customEventAttribute = new LightningWebComponentAttribute();
                        customEventAttribute.name = eventHandlerAttributeName;
                        customEventAttribute.originalName = eventName;
                        customEventAttribute.required = false;
                        customEventAttribute.type = DEFAULT_EVENT_CUSTOM_ATTRIBUTE_TYPE;
                        customAttributes.add(customEventAttribute);
                    }
                }
                return CachedValueProvider.Result.create(customAttributes,
                        ApexPsiUtil.getCacheDependencies(dependencies.toArray()));
            });
        }
        return Collections.emptyList();
    }

    /**
     * Gets the <description> value from the meta.xml file associated with the lightning bundle directory for the
     * custom component
     *
     * @param project         project to search in, must not be <code>null</code>
     * @param bundleDirectory lightning bundle directory containing controller and meta.xml files, must not be
     *                        <code>null</code>
     * @return <description> from meta.xml file, or <code>null</code> if not available
     */
    @Nullable
    private static String getCustomComponentDescription(@NotNull Project project, @NotNull VirtualFile bundleDirectory) {
        VirtualFile controllerFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory,
                LightningWebComponentBundleContentType.CONTROLLER);
        VirtualFile metaFile = controllerFile != null ? MetaXmlFileType.getMetaXmlFile(project, controllerFile) : null;
        PsiFile psiFile = metaFile != null ? PsiManager.getInstance(project).findFile(metaFile) : null;
        XmlFile xmlFile = psiFile instanceof XmlFile ? (XmlFile) psiFile : null;
        XmlTag rootTag = xmlFile != null ? xmlFile.getRootTag() : null;
        XmlTag description = rootTag != null ? rootTag.findFirstSubTag("description") : null;
        XmlTagValue value = description != null ? description.getValue() : null;
        // The result is null if the controller, meta.xml, root tag or description is missing.
        // Otherwise it is the first description's trimmed text.
        return value != null ? value.getTrimmedText() : null;
    }

    /**
     * Gets the details for the custom component attribute (property) from the meta.xml file associated with the
     * component
     *
     * @param project         project to search in, must not be <code>null</code>
     * @param bundleDirectory lightning bundle directory containing controller and meta.xml files, must not be
     *                        <code>null</code>
     * @param attributeName   name of the attribute to load details for, case-insensitive, must not be <code>null</code>
     * @return attribute details from meta.xml file, or <code>null</code> if not available
     */
    @Nullable
    private static LightningWebComponentAttributeDetails getCustomComponentAttributeDetails(@NotNull Project project,
                                                                                            @NotNull VirtualFile bundleDirectory,
                                                                                            @NotNull String attributeName) {
        LightningWebComponentAttributeDetails attributeDetails = null;
        VirtualFile controllerFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory,
                LightningWebComponentBundleContentType.CONTROLLER);
        VirtualFile metaFile = controllerFile != null ? MetaXmlFileType.getMetaXmlFile(project, controllerFile) : null;
        PsiFile psiFile = metaFile != null ? PsiManager.getInstance(project).findFile(metaFile) : null;
        XmlFile xmlFile = psiFile instanceof XmlFile ? (XmlFile) psiFile : null;
        XmlTag rootTag = xmlFile != null ? xmlFile.getRootTag() : null;
        XmlTag tagConfigs = rootTag != null ? rootTag.findFirstSubTag("tagConfigs") : null;
        XmlTag[] tagConfigArray = tagConfigs != null ? tagConfigs.findSubTags("tagConfig") : new XmlTag[0];
        // Every tagConfig is scanned and names compare ignoring case. If a property appears in
        // several, the last match wins.
        for (XmlTag tagConfig : tagConfigArray) {
            XmlTag[] propertyArray = tagConfig.findSubTags("property");
            for (XmlTag property : propertyArray) {
                String propertyName = property.getAttributeValue("name");
                if (StringUtil.equalsIgnoreCase(attributeName, propertyName)) {
                    attributeDetails = new LightningWebComponentAttributeDetails();
                    attributeDetails.datasource = property.getAttributeValue("datasource");
                    attributeDetails.defaultValue = property.getAttributeValue("default");
                    attributeDetails.description = property.getAttributeValue("description");
                    attributeDetails.label = property.getAttributeValue("label");
                    String maxValue = property.getAttributeValue("max");
                    if (maxValue != null) {
                        try {
                            // A non-integer such as "10.5", or an empty value, leaves max null.
                            attributeDetails.max = Integer.valueOf(maxValue);
                        } catch (NumberFormatException nfe) {
                            // ignored, leave null max value
                        }
                    }
                    String minValue = property.getAttributeValue("min");
                    if (minValue != null) {
                        try {
                            attributeDetails.min = Integer.valueOf(minValue);
                        } catch (NumberFormatException nfe) {
                            // ignored, leave null min value
                        }
                    }
                    attributeDetails.name = propertyName;
                    attributeDetails.placeholder = property.getAttributeValue("placeholder");
                    String requiredValue = property.getAttributeValue("required");
                    if (requiredValue != null) {
                        try {
                            // Boolean.valueOf yields true only for "true", ignoring case; any
                            // other text gives false.
                            attributeDetails.required = Boolean.valueOf(requiredValue);
                        } catch (Exception e) {
                            // ignored, leave null required value
                        }
                    }
                    attributeDetails.type = property.getAttributeValue("type");
                }
            }
        }
        return attributeDetails;
    }

    /**
     * Converts the supplied camel-cased name to kebab case, first splitting into words at camel-case boundaries
     *
     * @param camelCasedName camel cased name, must not be <code>null</code>
     * @return kebab case version of the provided name, lower case
     */
    @NotNull
    public static String camelCasedToKebabCased(@NotNull String camelCasedName) {
        String[] words = NameUtil.splitNameIntoWords(camelCasedName);
        // Example: "recordId" splits into "record" and "Id", giving "record-id".
        return StringUtil.join(words, KEBAB_CASE_DELIMITER).toLowerCase();
    }

    /**
     * Converts the supplied kebab-cased name to camel case, uppercasing the first letter of each word except the
     * first one.
     *
     * @param kebabCasedName name in kebab case, must not be <code>null</code>
     * @return camel case version of the provided kebab-cased name
     */
    @NotNull
    public static String kebabCasedToCamelCased(@NotNull String kebabCasedName) {
        // Example: "max-length" splits into "max" and "length", which are capitalized and joined
        // to "MaxLength", then decapitalized to "maxLength".
        return StringUtil.decapitalize(
                StringUtil.join(StringUtil.split(kebabCasedName, KEBAB_CASE_DELIMITER),
                        word -> StringUtil.capitalize(word), ""));
    }

    /**
     * Returns a map of all of the available Lightning Web Components in the environment
     *
     * @param project project
     * @param context optional context element to provide namespace, etc.
     * @return map of all of the available Lightning Web Components with keys that are the qualified and UPPER-CASE
     * component names and values that are the corresponding component info objects
     */
    @NotNull
    public static Map<String, LightningWebComponent> getLightningWebComponents(@NotNull Project project,
                                                                              @Nullable PsiElement context) {
        Map<String, LightningWebComponent> allComponentsMap = new HashMap<>();
        // Custom entries are added last, so a custom component with the same upper-case key
        // replaces a standard one. Keys can only collide when a custom bundle's qualifier is
        // "lightning".
        allComponentsMap.putAll(getStandardLightningWebComponents());
        allComponentsMap.putAll(getCustomLightningWebComponents(project, context));
        return allComponentsMap;
    }

    /**
     * Returns the information for the Lightning Web Component in the environment that matches the provided case-
     * insensitive component name
     *
     * @param project       project
     * @param componentName component name, case-insensitive
     * @param context       optional element to help provide namespace, etc.
     * @return information for the Lightning Web Component in the environment that matches the provided case-
     * insensitive component name, or <code>null</code> if not found
     */
    @Nullable
    public static LightningWebComponent getLightningWebComponent(@NotNull Project project, @Nullable String componentName,
                                                                 @Nullable PsiElement context) {
        LightningWebComponent component = null;
        if (StringUtil.isNotEmpty(componentName)) {
            // see if it's a standard component
            component = getStandardLightningWebComponent(componentName);
            if (component == null) {
                // not standard, try from environment
                component = getCustomLightningWebComponent(project, componentName, context);
            }
        }
        return component;
    }

    /**
     * Returns the information for the standard Lightning Web Component in the environment that matches the provided
     * case-insensitive component name
     *
     * @param componentName component name, case-insensitive
     * @return information for the Lightning Web Component in the environment that matches the provided case-
     * insensitive component name, or <code>null</code> if not found
     */
    @Nullable
    private static LightningWebComponent getStandardLightningWebComponent(@Nullable String componentName) {
        LightningWebComponent component = null;
        if (StringUtil.isNotEmpty(componentName)) {
            component = STANDARD_LIGHTNING_WEB_COMPONENTS.get(componentName.toUpperCase());
        }
        return component;
    }

    /**
     * Returns the information for the custom Lightning Web Component in the environment that matches the provided
     * case-insensitive component name
     *
     * @param project       project
     * @param componentName component name, case-insensitive
     * @param context       optional element to help provide namespace, etc.
     * @return information for the Lightning Web Component in the environment that matches the provided case-
     * insensitive component name, or <code>null</code> if not found
     */
    @Nullable
    private static LightningWebComponent getCustomLightningWebComponent(@NotNull Project project,
                                                                        @Nullable String componentName,
                                                                        @Nullable PsiElement context) {
        LightningWebComponent component = null;
        if (StringUtil.isNotEmpty(componentName)) {
            // do clean up, remove dummy identifier, for example
            componentName = componentName.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
            if (StringUtil.isNotEmpty(componentName)) {
                Matcher componentNameCapturer = COMPONENT_NAME_PATTERN.matcher(componentName);
                if (componentNameCapturer.matches()) {
                    // get the namespace and name
                    String namespace = componentNameCapturer.group(1);
                    // Only the first hyphen separates the namespace. Example: "c-my-button" gives
                    // namespace "c" and file name "myButton.html". A name without a hyphen doesn't
                    // match, and null is returned.
                    String originalName = kebabCasedToCamelCased(componentNameCapturer.group(2));
                    String filename = originalName + ".html";
                    // try to find a file with the name in the project
                    GlobalSearchScope projectScope = GlobalSearchScope.projectScope(project);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Searching for files for component " + filename + " with namespace " + namespace
                                + " and base filename " + originalName + ".");
                    }
                    // This is a cheap check before building every custom component. The file
                    // search ignores case, and with no matching file in project scope the result
                    // stays null.
                    Collection<VirtualFile> virtualFiles = FilenameIndex.getVirtualFilesByName(project, filename,
                            false, projectScope);
                    if (!ContainerUtil.isEmpty(virtualFiles)) {
                        // get map of all custom components and find the one
                        Module module = ApexPsiUtil.findModuleForPsiElement(context);
                        if (module != null) {
                            // There is one cache entry per module and per component name as given
                            // after placeholder removal. Different casings of the same name are
                            // therefore cached separately, while the map lookup itself uses the
                            // upper-case form.
                            Key<CachedValue<LightningWebComponent>> moduleComponentCacheKey = RaldeVoKeyUtil
                                    .createModuleKey("CustomLightningWebComponent." + componentName);
                            String upperCaseComponentName = componentName.toUpperCase();
                            component = CachedValuesManager.getManager(project).getCachedValue(module,
                                    moduleComponentCacheKey,
                                    () -> {
                                        // A value is produced only when the component resolves to
                                        // a declaration. Its component, controller and meta.xml
                                        // files, where found, are passed as the cache
                                        // dependencies.
                                        Map<String, LightningWebComponent> componentsMap =
                                                getCustomLightningWebComponents(project, context);
                                        // try to get matching custom component
                                        LightningWebComponent custom = componentsMap.get(upperCaseComponentName);
                                        PsiElement psiElement;
                                        if (custom != null) {
                                            List<PsiElement> cacheableElements = new LinkedList<>();
                                            LightningWebComponentsElementDescriptor componentElementDescriptor =
                                                    LightningWebComponentsElementDescriptor.getElementDescriptor(project, custom);
                                            psiElement = componentElementDescriptor != null
                                                    ? componentElementDescriptor.getDeclaration() : null;
                                            if (psiElement != null) {
                                                VirtualFile psiVirtualFile = ApexPsiUtil.getVirtualFile(psiElement);
                                                VirtualFile psiComponentBundleDirectory = psiVirtualFile != null
                                                        ? LightningBundleUtil.getLightningBundleDirectory(project, psiVirtualFile)
                                                        : null;
                                                VirtualFile componentFile = psiComponentBundleDirectory != null
                                                        ? LightningBundleUtil.getLightningBundleContentFile(psiComponentBundleDirectory,
                                                        LightningWebComponentBundleContentType.COMPONENT) : null;
                                                PsiFile psiComponentFile = componentFile != null
                                                        ? PsiManager.getInstance(project).findFile(componentFile) : null;
                                                ContainerUtil.addIfNotNull(cacheableElements, psiComponentFile);
                                                VirtualFile controllerFile = psiComponentBundleDirectory != null ?
                                                        LightningBundleUtil.getLightningBundleContentFile(psiComponentBundleDirectory,
                                                                LightningWebComponentBundleContentType.CONTROLLER) : null;
                                                PsiFile psiControllerFile = controllerFile != null
                                                        ? PsiManager.getInstance(project).findFile(controllerFile) : null;
                                                ContainerUtil.addIfNotNull(cacheableElements, psiControllerFile);
                                                VirtualFile metaXmlFile = controllerFile != null
                                                        ? MetaXmlFileType.getMetaXmlFile(module, controllerFile) : null;
                                                PsiFile psiMetaXmlFile = metaXmlFile != null
                                                        ? PsiManager.getInstance(project).findFile(metaXmlFile) : null;
                                                ContainerUtil.addIfNotNull(cacheableElements, psiMetaXmlFile);
                                                return CachedValueProvider.Result.create(custom,
                                                        ApexPsiUtil.getCacheDependencies(cacheableElements.toArray()));
                                            }
                                        }
                                        return null;
                                    }, false);
                        }
                    }
                }
            }
        }
        return component;
    }

    /**
     * Gets the {@link PsiFile} for the Lightning Web Component Standard JSON file
     *
     * @param project project, must not be <code>null</code>
     * @return {@link PsiFile} for the Lightning Web Component Standard JSON file, or <code>null</code> if not found
     */
    @Nullable
    public static PsiFile getLightningWebComponentsJsonFile(@NotNull Project project) {
        return CachedValuesManager.getManager(project).getCachedValue(project,
                LWC_STANDARD_JSON_CACHE_KEY, () -> {
                    // The resource URL, which may point inside a jar, is converted to a VFS URL so
                    // the JSON can be opened as a PSI file. Any missing step gives null.
                    URL url = LightningWebComponentsUtil.class.getResource(LWC_STANDARD_JSON_PATH);
                    String virtualFileUrl = url != null ? VfsUtil.convertFromUrl(url) : null;
                    VirtualFile virtualFile = virtualFileUrl != null ? VirtualFileManager.getInstance().findFileByUrl(virtualFileUrl)
                            : null;
                    PsiFile psiFile = virtualFile != null ? PsiManager.getInstance(project).findFile(virtualFile) : null;
                    return psiFile != null ? CachedValueProvider.Result.create(psiFile,
                            ApexPsiUtil.getCacheDependencies(psiFile)) : null;
                }, false);
    }

    /**
     * Returns <code>true</code> if the file specified is a Lightning Web Component file, else <code>false</code>
     *
     * @param project     project, may be <code>null</code> (if file info is available)
     * @param virtualFile virtual file to check, may be null
     * @return <code>true</code> if the file is a Lightning Web Component, else <code>false</code>
     */
    public static boolean isLightningWebComponent(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        // Only the COMPONENT content type counts; other files in the same bundle return false.
        return virtualFile != null && (LightningWebComponentBundleContentType.forFile(project,
                virtualFile) == LightningWebComponentBundleContentType.COMPONENT);
    }

    /**
     * Returns <code>true</code> if the PSI file specified is a Lightning Web Component file, else <code>false</code>
     *
     * @param psiFile file to check, may be null
     * @return <code>true</code> if the file is a Lightning Web Component, else <code>false</code>
     */
    public static boolean isLightningWebComponent(@Nullable PsiFile psiFile) {
        return psiFile != null && isLightningWebComponent(
                psiFile.getProject(), ApexPsiUtil.getVirtualFile(psiFile));
    }

    /**
     * Determines whether the supplied file is a Lightning Web Component tests directory or lies within one.
     *
     * @param virtualFile virtual file to inspect, may be <code>null</code>
     * @return <code>true</code> if the file is a tests directory or lies within one, else <code>false</code>
     */
    public static boolean isTest(@Nullable VirtualFile virtualFile) {
        // The slash-bounded form matches anything inside a __tests__ directory, e.g.
        // ".../lwc/foo/__tests__/foo.test.js". The directory's own path has no trailing slash, so
        // the directory itself is matched by name instead.
        String tests = "/" + LWC_TESTS_DIRECTORY_NAME + "/";
        return (virtualFile != null && virtualFile.getPath().contains(tests))
                || (virtualFile != null && virtualFile.isDirectory()
                && LWC_TESTS_DIRECTORY_NAME.equals(virtualFile.getName()));
    }

    /**
     * Corrects the deploy message for known cases of incorrect information returned by the Salesforce API
     *
     * @param deployMessage deploy message to correct, must not be <code>null</code>
     */
    public static void handleLightningWebComponentError(@NotNull DeployMessage deployMessage) {
        // Malformed LWC responses are recognized by being attributed to package.xml with no full
        // name or component type. Only these get the name-based rewrites below.
        if (StringUtil.equalsIgnoreCase("package.xml", deployMessage.getFileName())
                && StringUtil.isEmpty(deployMessage.getFullName())
                && StringUtil.isEmpty(deployMessage.getComponentType())
                && StringUtil.isNotEmpty(deployMessage.getProblem())) {

            // LWC error responses from Salesforce have incomplete or incorrect details, try to correct existing ones
            Matcher invalidDefinitionMatcher = INVALID_DEFINITION_EXCEPTION_PATTERN.matcher(
                    deployMessage.getProblem());
            if (invalidDefinitionMatcher.find()) {
                LOG.info("Correcting malformed LWC deploy message (InvalidDefinitionException variant).");
                deployMessage.setComponentType(LightningComponentBundle.class.getSimpleName());
                String name = invalidDefinitionMatcher.group(2);
                deployMessage.setFileName(name + "." + LightningWebComponentBundleContentType.COMPONENT.getExtension());
                deployMessage.setFullName(name);
                deployMessage.setProblem(deployMessage.getProblem().substring(invalidDefinitionMatcher.start(3)));
                LOG.info("  Corrected deploy message =\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(deployMessage));
            } else {
                Matcher otherMatcher = OTHER_ERROR_PATTERN.matcher(deployMessage.getProblem());
                if (otherMatcher.find()) {
                    LOG.info("Correcting malformed LWC deploy message (other variant).");
                    deployMessage.setComponentType(LightningComponentBundle.class.getSimpleName());
                    // Group 1 is greedy to the end of the message, so everything after "in file "
                    // becomes the file name. Example: "LWC bundle x in file myButton.js" gives
                    // file "myButton.js" and full name "myButton".
                    String fileName = otherMatcher.group(1);
                    deployMessage.setFileName(fileName);
                    deployMessage.setFullName(FileUtil.getNameWithoutExtension(fileName));
                    LOG.info("  Corrected deploy message =\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(
                            deployMessage));
                }
            }
        } else {
            // Any message not shaped like the package.xml case lands here. The component type is
            // set before the numbers are parsed. A line or column too large for an int therefore
            // leaves the type changed but line, column and problem as they were, and the exception
            // is only logged. Example: "[Line: 3, Col: 15] Unexpected token" gives line 3, column
            // 15 and problem "Unexpected token".
            Matcher lwcErrorMatcher = LWC_ERROR_PATTERN.matcher(deployMessage.getProblem());
            if (lwcErrorMatcher.find()) {
                LOG.info("Correcting malformed LWC deploy message (LWC variant).");
                try {
                    deployMessage.setComponentType(LightningComponentBundle.class.getSimpleName());
                    int lineNumber = Integer.parseInt(lwcErrorMatcher.group(1));
                    int colNumber = Integer.parseInt(lwcErrorMatcher.group(2));
                    String errorMessage = lwcErrorMatcher.group(3);
                    deployMessage.setLineNumber(lineNumber);
                    deployMessage.setColumnNumber(colNumber);
                    deployMessage.setProblem(errorMessage);
                    LOG.info("  Corrected deploy message =\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(
                            deployMessage));
                } catch (Exception e) {
                    LOG.warn("Failed to correct the deploy message: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Corrects the error details for known cases of incorrect information returned by the Salesforce API
     *
     * @param sourcePushErrorResult error result from source push operation to correct, must not be <code>null</code>
     */
    public static void handleLightningWebComponentError(
            @NotNull SfdxForceSourcePushFailureResponse.SfdxForceSourcePushErrorResult sourcePushErrorResult) {
        // Only results with no full name or type, a non-empty error and the placeholder file path
        // are rewritten. Unlike the deploy message overload, this one has no line/column variant.
        if (StringUtil.isEmpty(sourcePushErrorResult.fullName)
                && StringUtil.isEmpty(sourcePushErrorResult.type)
                && StringUtil.isNotEmpty(sourcePushErrorResult.error)
                && StringUtil.equalsIgnoreCase(LightningWebComponentsUtil.LIGHTNING_ERROR_FILE_PATH,
                sourcePushErrorResult.filePath)) {

            // LWC error responses from Salesforce have incomplete or incorrect details, try to correct existing ones
            Matcher invalidDefinitionMatcher = INVALID_DEFINITION_EXCEPTION_PATTERN.matcher(sourcePushErrorResult.error);
            if (invalidDefinitionMatcher.find()) {
                LOG.info("Correcting malformed LWC deploy message (InvalidDefinitionException variant).");
                sourcePushErrorResult.type = LightningComponentBundle.class.getSimpleName();
                String name = invalidDefinitionMatcher.group(2);
                sourcePushErrorResult.filePath = name + "." + LightningWebComponentBundleContentType.COMPONENT.getExtension();
                sourcePushErrorResult.fullName = name;
                sourcePushErrorResult.error = sourcePushErrorResult.error.substring(invalidDefinitionMatcher.start(3));
                LOG.info("  Corrected deploy message =\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(
                        sourcePushErrorResult));
            } else {
                Matcher lwcErrorMatcher = OTHER_ERROR_PATTERN.matcher(sourcePushErrorResult.error);
                if (lwcErrorMatcher.find()) {
                    LOG.info("Correcting malformed LWC deploy message.");
                    sourcePushErrorResult.type = LightningComponentBundle.class.getSimpleName();
                    sourcePushErrorResult.filePath = lwcErrorMatcher.group(1);
                    sourcePushErrorResult.fullName = FileUtil.getNameWithoutExtension(sourcePushErrorResult.filePath);
                    LOG.info("  Corrected deploy message =\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(
                            sourcePushErrorResult));
                }
            }
        }
    }
}
