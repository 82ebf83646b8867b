/*
 * Builds the system-type part of the offline symbol table as ApexClass records and appends them to
 * the caller's list. contributeClasses first gets the Apex completions JSON from the Tooling API,
 * or from a bundled resource if that call throws. It converts the JSON into symbol tables,
 * corrected by SystemDeclarationAdjustment entries and filled out with MissingSystemDeclarations,
 * and nests inner classes under their outer classes. It then renames placeholder parameters such
 * as param1, adds the org's custom labels to System.Label through the Metadata API, and adds
 * synthetic classes for Visualforce components from bundled XSD files and for .dwl files in the
 * modules. Each stage runs as an OfflineSymbolTable activity that reports progress, and later
 * stages work on what earlier ones put into the shared list.
 */
package com.raldevo.intellij.ost;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerationListener.Activity;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerationListener.ActivityState;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.raldevo.intellij.ost.classBuilder.ConstructorBuilder;
import com.raldevo.intellij.ost.classBuilder.PropertyBuilder;
import com.raldevo.intellij.ost.generator.ApexTypeDeclarationGenerator;
import com.raldevo.intellij.ost.systemDeclaration.SystemDeclarations;
import com.raldevo.intellij.ost.systemDeclaration.SystemDeclarations.SystemClassDeclaration;
import com.raldevo.intellij.ost.systemDeclaration.SystemDeclarations.SystemConstructorDeclaration;
import com.raldevo.intellij.ost.systemDeclaration.SystemDeclarations.SystemMethodDeclaration;
import com.raldevo.intellij.ost.systemDeclaration.SystemDeclarations.SystemParameter;
import com.raldevo.intellij.ost.systemDeclaration.SystemDeclarations.SystemPropertyDeclaration;
import com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment;
import com.raldevo.intellij.ost.systemDeclaration.missing.MissingSystemDeclarations;
import com.raldevo.intellij.util.BatchProcessor;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.raldevo.intellij.util.ResourceUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;
import com.sforce.soap.metadata.CustomLabel;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;
import com.sforce.soap.metadata.Metadata;
import com.sforce.soap.metadata.ReadResult;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs only when the generator flags ask for system classes. It has no instance state of its own:
 * the API client, namespace lookups and batch executor all come through the inherited ost.
 */
class SystemClassContributor extends OfflineSymbolTableClassContributor {

    /**
     * Matches whole parameter names made of param followed by digits, e.g. param1 or param12. Only
     * names that match are renamed, and a computed replacement that still matches is treated as
     * unusable.
     */
    private static @NotNull
    final Pattern DEFAULT_PARAMETER_NAME_PATTERN = Pattern.compile("param\\d+");
    /**
     * Classpath resource that is read when the Tooling API download throws for any reason.
     */
    private static final String BUNDLED_SYSTEM_SYMBOLS_PATH = "/ost/BundledSystemSymbols.json";
    private static final String SETTER_NAME_PREFIX = "set";
    /**
     * Matches setter-style names: set, then an upper-case letter, then at least one more word
     * character. So setTimeout matches, while setX, set and settings do not.
     */
    private static final Pattern SETTER_NAME_PATTERN = Pattern.compile("^" + SETTER_NAME_PREFIX + "[A-Z]\\w+$");

    SystemClassContributor(@NotNull OfflineSymbolTable ost) {
        super(ost);
    }

    @Override
    boolean shouldContributeClasses(@NotNull OfflineSymbolTableGeneratorFlags generatorFlags) {
        // The system-classes flag gates the whole contribution, so none of the steps in
        // contributeClasses run without it.
        return generatorFlags.isSystemClasses();
    }

    /**
     * The order of steps matters. Parameter renaming and label augmentation work on the list as it
     * stands, so they see the loaded system classes and anything the list already held. The
     * Visualforce and DataWeave classes are added afterwards, so their members are never renamed.
     * System.Label must already be in the list when augmentSystemClasses runs, or no labels are
     * added.
     */
    @Override
    void contributeClasses(@NotNull List<Module> modules, @NotNull List<ApexClass> apexClasses) {
        // load system classes
        apexClasses.addAll(loadSystemClasses());
        // Logs heap usage labelled with the step that just finished, so memory growth can be tied
        // to one stage.
        OfflineSymbolTable.debugHeap("loadSystemClasses");

        // improve system formal parameter names
        improveSystemFormalParameterNames(modules, apexClasses);
        OfflineSymbolTable.debugHeap("improveSystemFormalParameterNames");

        // augment some core classes
        augmentSystemClasses(apexClasses);
        OfflineSymbolTable.debugHeap("augmentSystemClasses");

        // create dynamic Visualforce component classes
        apexClasses.addAll(createDynamicVisualforceComponentClasses(modules));
        OfflineSymbolTable.debugHeap("createDynamicVisualforceComponentClasses");

        // create classes for DataWeave script resources
        apexClasses.addAll(createDynamicDataWeaveScriptClasses(modules));
        OfflineSymbolTable.debugHeap("createDynamicDataWeaveScriptClasses");
    }

    private @NotNull Collection<? extends ApexClass> loadSystemClasses() {
        // Download and parse both run under the LOAD_SYSTEM_CLASSES activity. The cast picks the
        // Computable overload of runActivity for the method reference.
        return fromJsonAsApexClasses(OfflineSymbolTable.runActivity(Activity.LOAD_SYSTEM_CLASSES, (Computable<String>) this::downloadSystemSymbols));
    }

    /**
     * Returns the raw completions JSON. Any exception while building the URL or calling the API
     * switches to the bundled symbols. An empty response only logs a warning and is still
     * returned; fromJsonAsApexClasses then sees null or empty declarations and builds no classes
     * from it.
     */
    private @NotNull String downloadSystemSymbols() {
        String jsonAsApexClasses;

        // first, try to download system symbols via the tooling API
        try {
            final ForceComApiClient forceComApiClient = ost.getClient();
            // Because the path is absolute, java.net.URL resolution replaces any path already in
            // the tooling server URL and keeps only its scheme, host and port.
            final HttpGet httpRequest = new HttpGet(new URL(new URL(forceComApiClient.getToolingServerUrl()),
                    "/services/data/v60.0/tooling/completions/?type=apex").toURI());
            // Asks for JSON explicitly, because the result is parsed with Gson into
            // SystemDeclarations.
            httpRequest.addHeader("Accept", "application/json");
            jsonAsApexClasses = forceComApiClient.runWithClientSimple(httpRequest, true);

            if (StringUtil.isEmpty(jsonAsApexClasses)) {
                OfflineSymbolTable.LOG.warn("Empty response received when trying to retrieve system class completions from Tooling API.");
            }
        } catch (Exception e) {
            // fall back on the bundled system symbols
            return getBundledSystemSymbols();
        }

        return jsonAsApexClasses;
    }

    /**
     * Converts the JSON into ApexClass records in a linked multimap, keyed by upper-cased
     * NAMESPACE.NAME. The map keeps the JSON order and lets later steps test keys before adding or
     * moving classes. Each class also gets an id of the form Namespace__Name, and every adjustment
     * lookup uses that id. After conversion the method adds missing declarations, moves adjusted
     * inner classes under their outer classes, warns about unused type adjustments and returns all
     * remaining values.
     */
    private @NotNull Collection<? extends ApexClass> fromJsonAsApexClasses(@NotNull String json) {
        final MultiMap<String/*qualified name*/, ApexClass> newClasses = MultiMap.createLinkedSet();
        final ApexTypeDeclarationGenerator apexTypeDeclarationGenerator = new ApexTypeDeclarationGenerator();

        // Parsing is its own LOAD_SYSTEM_CLASSES activity. A null result, as from empty input, is
        // replaced by an empty map just below, so the rest of the method still runs and only
        // missing declarations are returned.
        final SystemDeclarations systemDeclarations = OfflineSymbolTable.runActivity(Activity.LOAD_SYSTEM_CLASSES, (Computable<SystemDeclarations>) () -> new Gson().fromJson(json, SystemDeclarations.class));

        // calculate the total class count
        int classCount = 0;
        final Map<String/*namespace*/, Map<String/*className*/, SystemClassDeclaration>> publicDeclarations = systemDeclarations != null ? systemDeclarations.getPublicDeclarations() : Collections.emptyMap();
        // The sum of classes over all namespaces becomes the step total of the progress activity,
        // one step per class.
        for (final Map<String/*className*/, SystemClassDeclaration> entry : publicDeclarations.values()) {
            classCount += entry.size();
        }

        // iterate over the system declarations
        OfflineSymbolTable.runActivity(Activity.LOAD_SYSTEM_CLASSES, classCount, (ThrowableComputable<Object, Exception>) () -> {
            for (final Map.Entry<String/*namespace*/, Map<String/*className*/, SystemClassDeclaration>> entry : publicDeclarations.entrySet()) {
                // Namespaces are normalised to their preferred spelling before they go into ids,
                // keys and namespace prefixes, so different spellings of one namespace meet under
                // one key.
                final String namespace = ApexSystemNamespace.getPreferredForm(entry.getKey());

                for (final Map.Entry<String/*className*/, SystemClassDeclaration> classDeclarationEntry : entry.getValue().entrySet()) {
                    final String className = apexTypeDeclarationGenerator.adjustType(namespace, classDeclarationEntry.getKey());
                    if (Character.isLowerCase(className.charAt(0))) {
                        if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                            OfflineSymbolTable.LOG.debug("Adjusting capitalization of reported class name " + className + ".");
                        }
                    }
                    // Only the first letter is changed: a reported name foo becomes Foo, and
                    // already capitalised names pass through unchanged. The original className is
                    // still used below for the Database check.
                    final String capitalizedClassName = Character.isLowerCase(className.charAt(0)) ? StringUtil.capitalize(className) : className;

                    // Each class is one named progress step. The lambda returns null because its
                    // result goes into newClasses, not the return value.
                    OfflineSymbolTable.runActivityStep(capitalizedClassName, (ThrowableComputable<Object, Exception>) () -> {
                        final SystemClassDeclaration classDeclaration = classDeclarationEntry.getValue();

                        final ApexClass newClass = new ApexClass();
                        final SymbolTable newSymbolTable = new SymbolTable();
                        newClass.setSymbolTable(newSymbolTable);
                        final VisibilitySymbol newTableDeclaration = new VisibilitySymbol();
                        newSymbolTable.setTableDeclaration(newTableDeclaration);

                        // Example: namespace System and class Database give the id
                        // System__Database. The id is also used as the full name, and adjustment
                        // tables must use this double-underscore form to be found.
                        final String id = namespace + "__" + capitalizedClassName;

                        newClass.setId(id);
                        newClass.setFullName(id);
                        newClass.setNamespacePrefix(namespace);
                        newClass.setName(capitalizedClassName);

                        newSymbolTable.setNamespace(namespace);
                        newSymbolTable.setName(capitalizedClassName);

                        // Every generated table and every member below is GLOBAL, whatever the
                        // JSON says.
                        newTableDeclaration.setVisibility(SymbolVisibility.GLOBAL);

                        // set the base class name, if necessary
                        if (!StringUtil.equalsIgnoreCase(capitalizedClassName, ApexDataType.EXCEPTION.getPreferredForm()) &&
                                StringUtil.endsWithIgnoreCase(capitalizedClassName, ApexDataType.EXCEPTION.getPreferredForm())) {
                            // Example: DmlException gets Exception as its parent, while Exception
                            // itself gets none. Both checks ignore case. A later CLASS inheritance
                            // adjustment can replace this parent.
                            newSymbolTable.setParentClass(ApexDataType.EXCEPTION.getFullPreferredForm());
                        }

                        // Stays false when the JSON lists no constructors. Otherwise it is set
                        // again for each constructor, so after the loop it tells whether the last
                        // one processed had no parameters.
                        boolean implicitDefaultConstructor = false;

                        // process constructors
                        final SystemConstructorDeclaration[] systemConstructorDeclarations = classDeclaration.getConstructors();
                        if (systemConstructorDeclarations != null) {
                            for (final SystemConstructorDeclaration systemConstructorDeclaration : systemConstructorDeclarations) {
                                final Constructor constructor = new com.sforce.soap.tooling.Constructor();
                                constructor.setVisibility(SymbolVisibility.GLOBAL);
                                constructor.setName(systemConstructorDeclaration.getName());

                                // process constructor parameters
                                final SystemParameter[] systemParameters = systemConstructorDeclaration.getParameters();
                                implicitDefaultConstructor = systemParameters == null || systemParameters.length == 0;
                                if (systemParameters != null) {
                                    for (final SystemParameter systemParameter : systemParameters) {
                                        final Parameter parameter = new Parameter();

                                        // Parameter types pass through the generator's adjustType
                                        // with the class's namespace before any declared
                                        // adjustment is checked.
                                        String qualifiedParameterType = apexTypeDeclarationGenerator.adjustType(namespace, systemParameter.getType());

                                        // Adjustments are looked up by the sanitised name, so
                                        // adjustment entries must use the camel-cased form
                                        // produced by sanitizeName.
                                        final String name = sanitizeName(systemParameter.getName());

                                        // adjust parameters
                                        final SystemDeclarationAdjustment parameterAdjustment =
                                                SystemDeclarationAdjustment.getParameterAdjustment(id, capitalizedClassName, name);
                                        // For constructors, the adjustment lookup uses the class
                                        // name as the member name. If an adjustment exists and its
                                        // type differs, ignoring case, the adjustment's type wins.
                                        // If that type is null, the parameter is removed. If the
                                        // types already agree, only an info line is logged.
                                        if (parameterAdjustment != null) {
                                            if (!StringUtil.equalsIgnoreCase(qualifiedParameterType, parameterAdjustment.getDataType())) {
                                                // adjust the type
                                                if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                                                    OfflineSymbolTable.LOG.debug("Adjusting type of parameter " + id + "." + capitalizedClassName + "." + name + " from " + qualifiedParameterType + " to " + parameterAdjustment.getDataType() + ".");
                                                }
                                                qualifiedParameterType = parameterAdjustment.getDataType();

                                                // remove the parameter if we didn't get a type
                                                if (qualifiedParameterType == null) {
                                                    if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                                                        OfflineSymbolTable.LOG.debug("Removing parameter " + id + "." + capitalizedClassName + "." + name + " because the specified type was null.");
                                                    }
                                                    // continue skips the add below, so the constructor
                                                    // ends up with one parameter fewer than the JSON
                                                    // reported.
                                                    continue;
                                                }
                                            } else {
                                                OfflineSymbolTable.LOG.info("Ignoring type adjustment for parameter " + id + "." + capitalizedClassName + "." + name + "; adjusted type " + qualifiedParameterType + " is already correct.");
                                            }
                                        } else if (StringUtil.equals("APEX_OBJECT", qualifiedParameterType)) {
                                            // Without an adjustment, the placeholder type
                                            // APEX_OBJECT becomes Object, so the parameter still
                                            // has a type the table can resolve.
                                            OfflineSymbolTable.LOG.warn("Failed to find an adjustment for APEX_OBJECT typed parameter " + id + "." + capitalizedClassName + "." + name + "; using Object.");
                                            qualifiedParameterType = ApexDataType.OBJECT.getPreferredForm();
                                        }

                                        parameter.setType(qualifiedParameterType);

                                        parameter.setName(name);
                                        constructor.getParameters().add(parameter);
                                    }
                                }

                                // Constructors are added in JSON order, including those whose
                                // parameter lists were shortened by adjustments.
                                newSymbolTable.getConstructors().add(constructor);
                            }
                        }

                        // generate missing default constructor metadata for sub-classes of Map
                        if (ApexDataType.isInstance(capitalizedClassName, ApexDataType.MAP) && !implicitDefaultConstructor) {
                            // Map subclasses get an extra parameterless constructor unless the
                            // last reported constructor already had no parameters. A class with no
                            // reported constructors also gets one, because the flag stays false.
                            final Constructor constructor = new Constructor();
                            constructor.setVisibility(SymbolVisibility.GLOBAL);
                            constructor.setName(capitalizedClassName);
                            newSymbolTable.getConstructors().add(constructor);
                        }

                        // These flags infer enums. A class is treated as an enum only if equals
                        // with one argument, hashCode(), ordinal(), valueOf with one argument and
                        // a values() returning a list of the class all appear, and no other method
                        // does. toString() sets no flag and does not block the inference.
                        boolean equalsMethodDeclared = false;
                        boolean hashCodeMethodDeclared = false;
                        boolean ordinalMethodDeclared = false;
                        boolean valueOfMethodDeclared = false;
                        boolean valuesMethodDeclared = false;
                        boolean nonEnumMethodDeclared = false;

                        // process methods
                        final SystemMethodDeclaration[] systemMethodDeclarations = classDeclaration.getMethods();
                        if (systemMethodDeclarations != null) {
                            SystemMethodDeclaration[] systemMethodDeclarationsToProcess = systemMethodDeclarations;
                            // Only System.Database gets this step. A parameter name containing ||
                            // marks one reported method that stands for two signatures, and each
                            // such method is split into two declarations before normal processing.
                            if (ApexSystemNamespace.SYSTEM.is(namespace) && StringUtil.equalsIgnoreCase(className, "Database")) {
                                // decompose any overloaded methods
                                final List<SystemMethodDeclaration> overloadedSystemMethodDeclarations = new LinkedList<>();
                                for (final SystemMethodDeclaration systemMethodDeclaration : systemMethodDeclarationsToProcess) {
                                    final SystemParameter[] parameters = systemMethodDeclaration.getParameters();
                                    if (parameters != null) {
                                        for (final SystemParameter parameter : parameters) {
                                            if (parameter.getName().contains("||")) {
                                                // A method is queued once, even if several of its
                                                // parameters contain ||, because the break stops at
                                                // the first match.
                                                overloadedSystemMethodDeclarations.add(systemMethodDeclaration);
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!overloadedSystemMethodDeclarations.isEmpty()) {
                                    // insert overloaded system method declarations
                                    final Gson gson = new Gson();
                                    final List<SystemMethodDeclaration> systemMethodDeclarationList = new ArrayList<>(systemMethodDeclarations.length + overloadedSystemMethodDeclarations.size());
                                    // Null entries in the JSON array are dropped here. The list is
                                    // built only when a split is needed, so other classes keep
                                    // their arrays as reported.
                                    ContainerUtil.addAllNotNull(systemMethodDeclarationList, systemMethodDeclarations);

                                    for (final SystemMethodDeclaration overloadedSystemMethodDeclaration : overloadedSystemMethodDeclarations) {
                                        try {
                                            // The position is found by equals. If it is not found,
                                            // that declaration is left as it was.
                                            final int index = systemMethodDeclarationList.indexOf(overloadedSystemMethodDeclaration);
                                            if (index > -1) {
                                                final String jsonStr = gson.toJson(overloadedSystemMethodDeclaration);
                                                // The split works on the serialised JSON text and
                                                // rewrites only the first a || b match anywhere in
                                                // it. The first copy keeps a and the second keeps b.
                                                // Example: a parameter named x || y becomes x in one
                                                // copy and y in the other; a second || in the same
                                                // method stays as it is.
                                                final String jsonStr1 = jsonStr.replaceFirst("\\b(\\w+)\\s*\\|\\|\\s*\\w+\\b", "$1");
                                                final String jsonStr2 = jsonStr.replaceFirst("\\b\\w+\\s*\\|\\|\\s*(\\w+)\\b", "$1");
                                                if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                                                    OfflineSymbolTable.LOG.debug("Found pseudo-overloaded method in System.Database class '" + jsonStr + "'. Splitting it into distinct overloaded methods '" + jsonStr1 + "' and '" + jsonStr2 + "'.");
                                                }
                                                final SystemMethodDeclaration newSystemMethodDeclaration1 = gson.fromJson(jsonStr1, SystemMethodDeclaration.class);
                                                final SystemMethodDeclaration newSystemMethodDeclaration2 = gson.fromJson(jsonStr2, SystemMethodDeclaration.class);

                                                // Both inserts use the same index, so the second
                                                // copy ends up before the first. Example: [A, X, B]
                                                // with X at index 1 becomes [A, X2, X1, B].
                                                systemMethodDeclarationList.remove(index);
                                                systemMethodDeclarationList.add(index, newSystemMethodDeclaration1);
                                                systemMethodDeclarationList.add(index, newSystemMethodDeclaration2);
                                            }
                                        } catch (final JsonSyntaxException e) {
                                            // If either copy fails to parse, the original
                                            // declaration, || name included, stays in the list and
                                            // is processed as it is.
                                            OfflineSymbolTable.LOG.warn("Failed to split pseudo-overload method System.Database." + overloadedSystemMethodDeclaration.getName() + " into distinct signatures.", e);
                                        }
                                    }

                                    systemMethodDeclarationsToProcess = systemMethodDeclarationList.toArray(new SystemMethodDeclaration[0]);
                                }
                            }
                            for (final SystemMethodDeclaration systemMethodDeclaration : systemMethodDeclarationsToProcess) {
                                final Method method = new Method();
                                // Method adjustments are keyed by class id and method name only,
                                // so one adjustment covers every overload of that name. When an
                                // adjustment is present, its data type replaces the reported
                                // return type, even if that type is null.
                                final SystemDeclarationAdjustment methodAdjustment = SystemDeclarationAdjustment.getMethodAdjustment(id, systemMethodDeclaration.getName());
                                method.setVisibility(SymbolVisibility.GLOBAL);
                                method.setReturnType(methodAdjustment != null ? methodAdjustment.getDataType() : systemMethodDeclaration.getReturnType());
                                method.setName(systemMethodDeclaration.getName());

                                if (systemMethodDeclaration.isStatic()) {
                                    // Static is the only modifier taken from the JSON. Other
                                    // modifiers come only from amendments.
                                    method.getModifiers().add(ApexSymbolModifier.STATIC.getPreferredForm());
                                }

                                // process method parameters
                                final SystemParameter[] systemParameters = systemMethodDeclaration.getParameters();
                                if (systemParameters != null) {
                                    for (final SystemParameter systemParameter : systemParameters) {
                                        final Parameter parameter = new Parameter();

                                        String qualifiedParameterType = apexTypeDeclarationGenerator.adjustType(namespace, systemParameter.getType());

                                        final String name = sanitizeName(systemParameter.getName());

                                        // adjust parameters
                                        final SystemDeclarationAdjustment parameterAdjustment =
                                                SystemDeclarationAdjustment.getParameterAdjustment(id, systemMethodDeclaration.getName(), name);
                                        // Same rules as for constructor parameters, but keyed by
                                        // the method's name. A removed parameter shortens this
                                        // method's list, while the checks below still use the JSON
                                        // parameter count.
                                        if (parameterAdjustment != null) {
                                            if (!StringUtil.equalsIgnoreCase(qualifiedParameterType, parameterAdjustment.getDataType())) {
                                                // adjust the type
                                                if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                                                    OfflineSymbolTable.LOG.debug("Adjusting type of parameter " + id + "." + systemMethodDeclaration.getName() + "." + name + " from " + qualifiedParameterType + " to " + parameterAdjustment.getDataType() + ".");
                                                }
                                                qualifiedParameterType = parameterAdjustment.getDataType();

                                                // remove the parameter if we didn't get a type
                                                if (qualifiedParameterType == null) {
                                                    if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                                                        OfflineSymbolTable.LOG.debug("Removing parameter " + id + "." + systemMethodDeclaration.getName() + "." + name + " because the specified type was null.");
                                                    }
                                                    continue;
                                                }
                                            } else {
                                                OfflineSymbolTable.LOG.info("Ignoring type adjustment for parameter " + id + "." + systemMethodDeclaration.getName() + "." + name + "; adjusted type " + qualifiedParameterType + " is already correct.");
                                            }
                                        } else if (StringUtil.equals("APEX_OBJECT", qualifiedParameterType)) {
                                            OfflineSymbolTable.LOG.warn("Failed to find an adjustment for APEX_OBJECT typed parameter " + id + "." + systemMethodDeclaration.getName() + "." + name + "; using Object.");
                                            qualifiedParameterType = ApexDataType.OBJECT.getPreferredForm();
                                        }

                                        parameter.setType(qualifiedParameterType);

                                        parameter.setName(name);
                                        method.getParameters().add(parameter);
                                    }
                                }

                                // determine if there are any built-in methods
                                boolean skipMethod = false;
                                boolean hashCodeFromObject = false;
                                boolean toStringFromObject = false;
                                // The built-in checks count the JSON parameters, not the possibly
                                // shorter adjusted list. An equals that takes Object or ANY is
                                // left out of the table. Typed equals overloads are kept, but
                                // every one-argument equals still counts toward the enum test.
                                if (method.getName().equalsIgnoreCase("equals") && systemParameters != null && systemParameters.length == 1) {
                                    equalsMethodDeclared = true;
                                    final SystemParameter systemParameter = systemParameters[0];
                                    final String parameterType = systemParameter != null ? systemParameter.getType() : null;
                                    if (ApexDataType.isInstance(parameterType, ApexDataType.OBJECT) || StringUtil.equalsIgnoreCase("ANY", parameterType)) {
                                        skipMethod = true;
                                    }
                                } else if (method.getName().equalsIgnoreCase("hashCode") && (systemParameters == null || systemParameters.length == 0)) {
                                    // A parameterless hashCode() or toString() is never added to
                                    // the table. hashCode still counts toward the enum test;
                                    // toString does not.
                                    hashCodeMethodDeclared = true;
                                    hashCodeFromObject = true;
                                } else if (method.getName().equalsIgnoreCase("toString") && (systemParameters == null || systemParameters.length == 0)) {
                                    toStringFromObject = true;
                                } else if (method.getName().equalsIgnoreCase("ordinal") && (systemParameters == null || systemParameters.length == 0)) {
                                    ordinalMethodDeclared = true;
                                } else if (method.getName().equalsIgnoreCase("valueOf") && systemParameters != null && systemParameters.length == 1) {
                                    valueOfMethodDeclared = true;
                                } else if (method.getName().equalsIgnoreCase("values") && (systemParameters == null || systemParameters.length == 0)) {
                                    // values() counts only if its upper-cased return type starts
                                    // with the list key form, <, the namespace and a dot, and ends
                                    // with a dot, the class name and >. That is, it must return a
                                    // list of this very class.
                                    final String methodQualifiedName1 = method.getReturnType().toUpperCase();
                                    final String methodQualifiedName2 = (ApexDataType.LIST.getKeyForm() + "<" + newSymbolTable.getNamespace() + ".").toUpperCase();
                                    final String methodQualifiedName3 = ("." + newSymbolTable.getName() + ">").toUpperCase();
                                    valuesMethodDeclared = methodQualifiedName1.startsWith(methodQualifiedName2) && methodQualifiedName1.endsWith(methodQualifiedName3);
                                } else {
                                    // Any other method name, or a built-in name with a different
                                    // parameter count, rules out the enum inference for this
                                    // class.
                                    nonEnumMethodDeclared = true;
                                }

                                // add the method to the symbol table
                                if (!skipMethod && !hashCodeFromObject && !toStringFromObject) {
                                    newSymbolTable.getMethods().add(method);
                                }
                            }
                        }

                        if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                            OfflineSymbolTable.LOG.debug("Searching for a type adjustment for '" + id + "'.");
                        }

                        // check for any type changes
                        final SystemDeclarationAdjustment typeAdjustment = SystemDeclarationAdjustment.getTypeAdjustment(id);
                        // An explicit type adjustment outranks the enum test. Otherwise the class
                        // is an enum only if the flags above allow it, and a class in every other
                        // case. The declaration type must be set here, before properties are
                        // processed, because enum constants take the enum's own type.
                        if (typeAdjustment != null) {
                            if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                                OfflineSymbolTable.LOG.debug("  Found an adjustment to change the type to " + typeAdjustment.getDeclarationType() + ".");
                            }
                            newSymbolTable.setDeclarationType(typeAdjustment.getDeclarationType());
                        } else if (equalsMethodDeclared && hashCodeMethodDeclared && ordinalMethodDeclared && valueOfMethodDeclared && valuesMethodDeclared && !nonEnumMethodDeclared) {
                            OfflineSymbolTable.LOG.warn(newClass.getFullName() + " looks like it should be an enum but isn't denoted as such. Treating it as an enum.");
                            newSymbolTable.setDeclarationType(DeclarationType.ENUM);
                        } else {
                            newSymbolTable.setDeclarationType(DeclarationType.CLASS);
                        }

                        // check for any type inheritance changes
                        final Collection<SystemDeclarationAdjustment> typeInheritanceAdjustments = SystemDeclarationAdjustment.getTypeInheritanceAdjustments(id);
                        // Inheritance adjustments of kind CLASS set the parent class, replacing
                        // any Exception parent set earlier; the last one wins. Any other kind adds
                        // the parent name as an interface, one entry per adjustment.
                        for (final SystemDeclarationAdjustment typeInheritanceAdjustment : typeInheritanceAdjustments) {
                            final String parentFullName = typeInheritanceAdjustment.getParentFullName();
                            if (typeInheritanceAdjustment.getDeclarationType() == DeclarationType.CLASS) {
                                newSymbolTable.setParentClass(parentFullName);
                            } else {
                                newSymbolTable.getInterfaces().add(parentFullName);
                            }
                        }

                        // add new or missing constructors
                        final Collection<SystemDeclarationAdjustment> constructorAmendments = SystemDeclarationAdjustment.getConstructorAmendments(id);
                        // Amended constructors are appended after the reported ones without any
                        // check for duplicate signatures. Each amendment's parameters are pairs of
                        // type and name, used exactly as given.
                        if (!ContainerUtil.isEmpty(constructorAmendments)) {
                            for (final SystemDeclarationAdjustment constructorAmendment : constructorAmendments) {
                                final Constructor constructor = new Constructor();
                                constructor.setVisibility(SymbolVisibility.GLOBAL);
                                constructor.setName(constructorAmendment.getFullName());
                                for (final Pair<String, String> parameterInfo : constructorAmendment.getParameters()) {
                                    final Parameter parameter = new Parameter();
                                    parameter.setType(parameterInfo.getFirst());
                                    parameter.setName(parameterInfo.getSecond());
                                    constructor.getParameters().add(parameter);
                                }
                                newSymbolTable.getConstructors().add(constructor);
                            }
                        }

                        // add new or missing methods
                        final Collection<SystemDeclarationAdjustment> methodAmendments = SystemDeclarationAdjustment.getMethodAmendments(id);
                        // Amended methods skip the parameter adjustments and built-in filtering
                        // applied above, and they cannot change the enum decision, which is
                        // already made.
                        if (!ContainerUtil.isEmpty(methodAmendments)) {
                            for (final SystemDeclarationAdjustment methodAmendment : methodAmendments) {
                                final Method method = new Method();
                                method.setVisibility(SymbolVisibility.GLOBAL);
                                final List<String> modifiers = method.getModifiers();
                                for (final ApexSymbolModifier modifier : methodAmendment.getModifiers()) {
                                    modifiers.add(modifier.getPreferredForm());
                                }
                                method.setReturnType(methodAmendment.getDataType());
                                method.setName(methodAmendment.getFullName());
                                for (final Pair<String, String> parameterInfo : methodAmendment.getParameters()) {
                                    final Parameter parameter = new Parameter();
                                    parameter.setType(parameterInfo.getFirst());
                                    parameter.setName(parameterInfo.getSecond());
                                    method.getParameters().add(parameter);
                                }
                                newSymbolTable.getMethods().add(method);
                            }
                        }

                        // process properties
                        final SystemPropertyDeclaration[] systemPropertyDeclarations = classDeclaration.getProperties();
                        if (systemPropertyDeclarations != null) {
                            for (final SystemPropertyDeclaration systemPropertyDeclaration : systemPropertyDeclarations) {
                                String propertyName = systemPropertyDeclaration.getName();

                                // adjust properties
                                final SystemDeclarationAdjustment propertyAdjustment =
                                        SystemDeclarationAdjustment.getPropertyAdjustment(id, propertyName);

                                // Reported properties bring only a name. Their type comes from an
                                // adjustment or defaults to Object, and may be refined below from
                                // a matching getter.
                                final VisibilitySymbol property = new VisibilitySymbol();
                                property.setVisibility(SymbolVisibility.GLOBAL);

                                if (propertyAdjustment != null) {
                                    for (final ApexSymbolModifier modifier : propertyAdjustment.getModifiers()) {
                                        property.getModifiers().add(modifier.getPreferredForm());
                                    }
                                }

                                if (newSymbolTable.getDeclarationType() == DeclarationType.ENUM) {
                                    // Enum constants are typed with the enum's simple name. For
                                    // example, a constant in enum Color gets type Color, whatever
                                    // an adjustment says.
                                    property.setType(newSymbolTable.getName());
                                } else {
                                    property.setType(propertyAdjustment != null ? propertyAdjustment.getDataType() : ApexDataType.OBJECT.getPreferredForm());
                                }
                                // Only adjusted properties are renamed. A capitalised name that
                                // has a lower-case letter is decapitalised, so Status becomes
                                // status, while an all-caps name such as URL keeps its case.
                                if (propertyAdjustment != null &&
                                        StringUtil.isCapitalized(propertyName) && StringUtil.hasLowerCaseChar(propertyName)) {
                                    propertyName = StringUtil.decapitalize(propertyName);
                                }
                                property.setName(propertyName);
                                newSymbolTable.getProperties().add(property);
                            }
                        }

                        // add new or missing properties
                        final Collection<SystemDeclarationAdjustment> propertyAmendments = SystemDeclarationAdjustment.getPropertyAmendments(id);
                        // Amended properties keep their given type and name exactly. They take
                        // part in the getter alignment that follows, like reported properties.
                        if (!ContainerUtil.isEmpty(propertyAmendments)) {
                            for (final SystemDeclarationAdjustment propertyAmendment : propertyAmendments) {
                                final VisibilitySymbol property = new VisibilitySymbol();
                                property.setVisibility(SymbolVisibility.GLOBAL);
                                final List<String> modifiers = property.getModifiers();
                                for (final ApexSymbolModifier modifier : propertyAmendment.getModifiers()) {
                                    modifiers.add(modifier.getPreferredForm());
                                }
                                property.setType(propertyAmendment.getDataType());
                                property.setName(propertyAmendment.getFullName());
                                newSymbolTable.getProperties().add(property);
                            }
                        }

                        // align property names and types with matching getter methods
                        final List<VisibilitySymbol> symbolTableProperties = newSymbolTable.getProperties();
                        // Getter alignment runs only when the class has both properties and
                        // methods. A property keeps its place in the list but may take its name,
                        // and sometimes its type, from a matching getter.
                        if (!ContainerUtil.isEmpty(symbolTableProperties)) {
                            final List<com.sforce.soap.tooling.Method> symbolTableMethods = newSymbolTable.getMethods();
                            if (!ContainerUtil.isEmpty(symbolTableMethods)) {
                                // collect candidate getter methods
                                final Map<String, com.sforce.soap.tooling.Method> foundGetterMethods = new HashMap<>();
                                for (final com.sforce.soap.tooling.Method symbolTableMethod : symbolTableMethods) {
                                    final String name = symbolTableMethod.getName();
                                    final List<Parameter> parameters = symbolTableMethod.getParameters();
                                    final String returnType = symbolTableMethod.getReturnType();
                                    // The first two tests are grouped by operator precedence. A
                                    // method is skipped if it starts with neither get nor is
                                    // (ignoring case), takes parameters, has an empty return type
                                    // or returns void.
                                    if (!StringUtil.startsWithIgnoreCase(name, "get") && !StringUtil.startsWithIgnoreCase(name, "is") ||
                                            !ContainerUtil.isEmpty(parameters) ||
                                            !StringUtil.isNotEmpty(returnType) || StringUtil.equalsIgnoreCase(ApexDataType.VOID.getPreferredForm(), returnType)) {
                                        continue;
                                    }
                                    final String propertyName = StringUtil.getPropertyName(name);
                                    // Getters are keyed by their upper-cased derived property
                                    // name, so matching ignores case. When two getters map to the
                                    // same key, the later one in method order replaces the earlier
                                    // one.
                                    foundGetterMethods.put(propertyName.toUpperCase(), symbolTableMethod);
                                }
                                if (!foundGetterMethods.isEmpty()) {
                                    // iterate over properties and get the matching getter method
                                    for (final VisibilitySymbol symbolTableProperty : symbolTableProperties) {
                                        final String propertyType = symbolTableProperty.getType();
                                        final String propertyName = symbolTableProperty.getName().toUpperCase();
                                        final com.sforce.soap.tooling.Method getterMethod = foundGetterMethods.get(propertyName);
                                        if (getterMethod != null) {
                                            // take the name and, for untyped properties, the type from the getter method
                                            symbolTableProperty.setName(StringUtil.getPropertyName(getterMethod.getName()));
                                            if (StringUtil.equalsIgnoreCase(ApexDataType.OBJECT.getPreferredForm(), propertyType)) {
                                                symbolTableProperty.setType(getterMethod.getReturnType());
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // add the class
                        final String fullName = (newClass.getNamespacePrefix() + "." + newClass.getName()).toUpperCase();
                        // Keys are NAMESPACE.NAME in upper case, e.g. SYSTEM.DATABASE. The
                        // inner-class pass rebuilds these keys from adjustment ids by replacing __
                        // with a dot.
                        newClasses.putValue(fullName, newClass);
                        return null;
                    });
                }
            }
            return null;
        });

        // add missing system class declarations
        for (final ApexClass apexClass : MissingSystemDeclarations.getAll()) {
            final SystemDeclarationAdjustment typeAdjustment = SystemDeclarationAdjustment.getTypeAdjustment(apexClass.getFullName());
            if (typeAdjustment != null) {
                typeAdjustment.getFullName();
            }
            // Missing declarations only fill gaps. A class already parsed from the JSON under the
            // same key wins, and the missing one is skipped with a warning.
            final String fullName = (apexClass.getNamespacePrefix() + "." + apexClass.getName()).toUpperCase();
            if (newClasses.containsKey(fullName)) {
                OfflineSymbolTable.LOG.warn("Skipping missing system declaration for " + fullName + " because a real system declaration is present.");
            } else {
                newClasses.putValue(fullName, apexClass);
            }
        }

        // process inner classes
        final Set<String> keysToRemove = new HashSet<>();
        // Type adjustments that name a parent full name describe inner classes. Both the
        // adjustment key and the parent name are in id form and are converted to map keys below.
        final MultiMap<String, SystemDeclarationAdjustment> allTypeAdjustments = SystemDeclarationAdjustment.getAllTypeAdjustments();
        for (final Map.Entry<String, Collection<SystemDeclarationAdjustment>> entry : allTypeAdjustments.entrySet()) {
            // collect only inner classes
            for (final SystemDeclarationAdjustment typeAdjustment : entry.getValue()) {
                // check for a parent class
                final String parentFullName = typeAdjustment.getParentFullName();
                if (!StringUtil.isNotEmpty(parentFullName)) {
                    continue;
                }

                final String key1 = entry.getKey().replace("__", ".").toUpperCase();
                final Collection<ApexClass> innerClasses = newClasses.get(key1);
                // A move happens only when exactly one class sits under the inner key and exactly
                // one under the outer key. Otherwise the adjustment is skipped and both classes
                // stay at the top level.
                if (innerClasses == null || innerClasses.size() != 1) {
                    continue;
                }

                final String key2 = parentFullName.replace("__", ".").toUpperCase();
                final Collection<ApexClass> outerClasses = newClasses.get(key2);
                if (outerClasses == null || outerClasses.size() != 1) {
                    continue;
                }

                final ApexClass outerClass = ContainerUtil.getFirstItem(outerClasses);
                final List<SymbolTable> outerClassInnerClasses = outerClass.getSymbolTable().getInnerClasses();
                final Set<String> innerClassNames = new HashSet<>();
                for (final SymbolTable innerClassSymbolTable : outerClassInnerClasses) {
                    innerClassNames.add(innerClassSymbolTable.getName().toUpperCase());
                }
                final ApexClass innerClass = ContainerUtil.getFirstItem(innerClasses);
                // Inner class names are compared case-insensitively with the outer table's
                // existing inner classes, so a repeated pairing is not added twice. The inner
                // class's own symbol table is attached, not a copy.
                if (!innerClassNames.contains(innerClass.getName().toUpperCase())) {
                    outerClassInnerClasses.add(innerClass.getSymbolTable());
                } else {
                    OfflineSymbolTable.LOG.info("Avoiding duplicate movement of inner class " + innerClass.getFullName() + " into " + outerClass.getFullName() + ".");
                }

                // unless if we're the Slack namespace, remove the inner class as a top level class
                if (!ApexSystemNamespace.SLACK.is(outerClass.getNamespacePrefix())) {
                    // Outside the Slack namespace the top-level entry is removed at once, so a
                    // later adjustment that names it as an inner or outer class no longer finds
                    // it. For Slack, removal waits until the loop ends, so such chains of nesting
                    // can still be resolved.
                    newClasses.remove(key1);
                } else {
                    // defer removal until all type adjustments have been processed
                    keysToRemove.add(key1);
                }
            }
        }

        // now remove the inner classes as top level classes for the Slack namespace
        for (final String key : keysToRemove) {
            // Deferred Slack removals happen only after every type adjustment has been looked at.
            newClasses.remove(key);
        }

        // if necessary, warn for unused type adjustments
        for (final SystemDeclarationAdjustment typeAdjustment : allTypeAdjustments.values()) {
            // Each type adjustment that reports it was not used is logged by its full name,
            // covering inner-class and ordinary type adjustments alike.
            if (!typeAdjustment.wasUsed()) {
                OfflineSymbolTable.LOG.warn("Unused adjustment for " + typeAdjustment.getFullName());
            }
        }

        // Values come back in insertion order. Inner classes that were moved no longer appear at
        // the top level, but their tables live on inside their outer classes.
        return newClasses.values();
    }

    /**
     * Turns a space-separated name into camel case. Example: Record Id becomes recordId, and a
     * single word such as Name becomes name. A run of several spaces yields empty pieces, which
     * capitalise to nothing and so disappear.
     */
    private static @NotNull String sanitizeName(final @NotNull String name) {
        final String[] split = name.split("\\s");
        if (split == null || split.length < 2) {
            return StringUtil.decapitalize(name);
        }
        String result = StringUtil.decapitalize(split[0].trim());
        for (int i = 1; i < split.length; i++) {
            result += StringUtil.capitalize(split[i].trim());
        }
        return result;
    }

    @lombok.SneakyThrows
    private @NotNull String getBundledSystemSymbols() {
        final byte[] bytes = FileUtil.loadBytes(getClass().getResourceAsStream(BUNDLED_SYSTEM_SYMBOLS_PATH));
        // Decoded with the plugin's default encoding constant, the same one used for the
        // Visualforce XSD resources.
        final String json = new String(bytes, RaldeVoConstants.DEFAULT_ENCODING);

        final String message = "Failed to load standard Apex types using the Salesforce Tooling REST API. " +
                "This is a known issue with the Salesforce REST API that has been reported to Salesforce. " +
                "As a workaround, Illuminated Cloud will use bundled standard Apex types for API v60.0. " +
                "Note that the resulting offline symbol table may not accurately reflect the organization's enabled optional features.";
        // guessCurrentProject picks the project that receives the notification; the same message
        // also goes to the log.
        IcNotificationUtil.notifyFullContent(IcProjectUtil.guessCurrentProject(), "Illuminated Cloud",
                message, NotificationType.WARNING, IcNotificationUtil.EVENT_LOG);
        OfflineSymbolTable.LOG.warn(message);

        return json;
    }

    /**
     * Renames placeholder parameters in every class in the list, recursing into inner class
     * tables. The first module's project is used for parsing types, so the module list must not be
     * empty.
     */
    private void improveSystemFormalParameterNames(final @NotNull List<Module> modules, final @NotNull Collection<? extends ApexClass> apexClasses) {
        final Module firstModule = ContainerUtil.getFirstItem(modules);
        final Project project = firstModule.getProject();
        for (final ApexClass apexClass : apexClasses) {
            improveSystemFormalParameterNames(project, apexClass.getSymbolTable());
        }
    }

    /**
     * Constructors come before methods, and nested tables are handled recursively with the same
     * project.
     */
    private void improveSystemFormalParameterNames(final @NotNull Project project, final @NotNull SymbolTable symbolTable) {
        for (final Constructor constructor : symbolTable.getConstructors()) {
            improveSystemFormalParameterNames(project, symbolTable, constructor, constructor.getParameters());
        }
        for (final Method method : symbolTable.getMethods()) {
            improveSystemFormalParameterNames(project, symbolTable, method, method.getParameters());
        }
        final List<SymbolTable> innerClasses = symbolTable.getInnerClasses();
        for (final SymbolTable nestedSymbolTable : innerClasses) {
            improveSystemFormalParameterNames(project, nestedSymbolTable);
        }
    }

    /**
     * Renames one constructor's or method's parameters in place, left to right. Only names
     * matching param<digits> are candidates. Fixed rules are tried first, then a name suggested
     * from the parameter's type. Names already used earlier in the list are tracked so two
     * parameters never share a name. Any exception logs a warning and leaves this invokable's
     * remaining parameters as they are.
     */
    private void improveSystemFormalParameterNames(final @NotNull Project project, final @NotNull SymbolTable symbolTable,
                                                   final @NotNull VisibilitySymbol invokable, final @NotNull List<Parameter> parameters) {
        final String tableName = symbolTable.getName();
        final String symbolName = invokable.getName();
        // The key for the hard-coded cases below, e.g. StubProvider.handleMethodCall. It has no
        // namespace, so a same-named class in another namespace would match too.
        final String invokableName = tableName + "." + symbolName;
        try {
            final Set<String> previousParameterNames = new HashSet<>();
            for (final Parameter parameter : parameters) {
                final String name = parameter.getName();
                if (DEFAULT_PARAMETER_NAME_PATTERN.matcher(name).matches()) {
                    String newName = null;
                    final String type = parameter.getType();
                    // String-typed parameters of constructors in classes whose name ends with
                    // Exception become msg. For example, the param1 of a DmlException(String
                    // param1) constructor becomes msg.
                    if (invokable instanceof Constructor && tableName.endsWith(ApexDataType.EXCEPTION.getPreferredForm()) &&
                            ApexDataType.isInstance(type, ApexDataType.STRING)) {
                        newName = "msg";
                    } else if (parameters.size() == 1 && SETTER_NAME_PATTERN.matcher(symbolName).matches()) {
                        // The sole parameter of a setter takes the setter's property name:
                        // setTimeout(param1) renames param1 to timeout. The check counts
                        // parameters after adjustments, so a setter that lost parameters to
                        // adjustments can qualify.
                        newName = StringUtil.decapitalize(StringUtil.substringAfter(symbolName, SETTER_NAME_PREFIX));
                    } else if (ApexDataType.isInstance(type, ApexDataType.EXCEPTION)) {
                        // Exception-typed and SObject-typed parameters get the fixed short names
                        // ex and sobj.
                        newName = "ex";
                    } else if (ApexDataType.isInstance(type, ApexDataType.SOBJECT)) {
                        newName = "sobj";
                    } else {
                        // System.Batchable.execute
                        if ("Batchable.execute".equals(invokableName) && "param2".equals(name)) {
                            // Hard-coded names for known interface methods, matched by simple
                            // class and method name plus placeholder position. A case that sets
                            // nothing goes on to the type-based suggestion.
                            newName = "records";
                        }
                        // System.FunctionInvocable.invoke
                        else if ("FunctionInvocable.invoke".equals(invokableName) && "param1".equals(name)) {
                            // no fixed name; the type-based suggestion below is used
                        }
                        // System.ActionDispatcher.invoke
                        else if ("ActionDispatcher.invoke".equals(invokableName) && "param1".equals(name)) {
                            // Only param1 of ActionDispatcher.invoke is renamed; its other
                            // placeholders fall through to the type-based suggestion.
                            newName = "params";
                        }
                        // System.InboundSocialPostHandler.handleInboundSocialPost
                        else if ("InboundSocialPostHandler.handleInboundSocialPost".equals(invokableName) && "param3".equals(name)) {
                            newName = "params";
                        }
                        // System.StubProvider.handleMethodCall
                        else if ("StubProvider.handleMethodCall".equals(invokableName)) {
                            // handleMethodCall's six placeholders each get a descriptive name. A
                            // param7 or higher leaves newName null and goes to the type-based
                            // suggestion.
                            switch (name) {
                                case "param1":
                                    newName = "stubbedObject";
                                    break;
                                case "param2":
                                    newName = "stubbedMethodName";
                                    break;
                                case "param3":
                                    newName = "returnType";
                                    break;
                                case "param4":
                                    newName = "paramTypes";
                                    break;
                                case "param5":
                                    newName = "paramNames";
                                    break;
                                case "param6":
                                    newName = "args";
                                    break;
                            }
                        }
                    }
                    // Without a fixed name, a name is suggested from the type, but only when the
                    // type or one of its type arguments is neither primitive nor a collection or
                    // array. For example, List<String> keeps its placeholder, while List<Account>
                    // can be renamed.
                    if (newName == null) {
                        // Parsing the type string works on PSI, so it runs inside a read action.
                        final ApexExpressionType expressionType = ApplicationManager.getApplication().runReadAction((Computable<ApexExpressionType>) () -> ApexExpressionUtil.parseExpressionType(project, type));
                        boolean hasUserDefinedType = false;
                        final Set<ApexExpressionType> expressionTypes = getExpressionTypes(expressionType);
                        for (final ApexExpressionType expressionType1 : expressionTypes) {
                            if (!ApexDataType.isPrimitiveType(expressionType1.getDataType()) &&
                                    !expressionType1.isCollectionType() && !expressionType1.isArray()) {
                                hasUserDefinedType = true;
                                break;
                            }
                        }
                        if (hasUserDefinedType) {
                            final Set<String> newNames = new LinkedHashSet<>();
                            ContainerUtil.addAllNotNull(newNames, ApexNameUtil.getVariableNameSuggestions(expressionType, name, false, true));
                            final List<String> newNameList = new ArrayList<>(newNames);
                            // Shortest suggestion first. The sort is stable, so suggestions of
                            // equal length keep the suggester's order, and the LinkedHashSet has
                            // already removed duplicates and nulls.
                            newNameList.sort(Comparator.comparing(String::length));
                            final String firstNewName = ContainerUtil.getFirstItem(newNameList);
                            newName = firstNewName;

                            // check if we already found a replacement parameter, in which case we need to find another name
                            if (newName != null && !ContainerUtil.isEmpty(previousParameterNames)) {
                                // Made unique against earlier parameter names only when there are
                                // any, so the first parameter always takes the shortest suggestion
                                // as it is.
                                newName = UniqueNameGenerator.generateUniqueName(newName, previousParameterNames);
                            }

                            // if the unique name is unusable, fall back on the shortest suggestion
                            if ((newName == null || DEFAULT_PARAMETER_NAME_PATTERN.matcher(newName).matches()) && firstNewName != null) {
                                // If making the name unique gave nothing, or gave something shaped
                                // like param<digits>, the shortest suggestion is restored. The
                                // check below then keeps the placeholder if that name is already
                                // taken.
                                newName = firstNewName;
                            }
                        }
                    } else if (!ContainerUtil.isEmpty(previousParameterNames)) {
                        // Fixed names are made unique too. For example, a second Exception
                        // parameter in the same list does not stay ex.
                        newName = UniqueNameGenerator.generateUniqueName(newName, previousParameterNames);
                    }

                    // A name equal to an earlier parameter's name is never applied; the parameter
                    // keeps its placeholder instead.
                    if (newName != null && !previousParameterNames.contains(newName)) {
                        parameter.setName(newName);

                        if (OfflineSymbolTable.LOG.isDebugEnabled()) {
                            OfflineSymbolTable.LOG.debug("Renamed " + invokableName + "() parameter '" + type + " " + name + "' to '" + newName + "'.");
                        }
                    }
                }

                // Every parameter's final name is recorded, renamed or not, so later placeholders
                // also avoid real names such as a msg or records chosen earlier.
                previousParameterNames.add(parameter.getName());
            }
        } catch (final Exception e) {
            OfflineSymbolTable.LOG.warn("Failed to improve parameter names of " + invokableName + "().");
        }
    }

    /**
     * Collects a type and all of its nested type arguments, recursively. Map<String,
     * List<Account>> yields the map, String, the list and Account. The set collapses repeats that
     * compare equal.
     */
    private @NotNull Set<ApexExpressionType> getExpressionTypes(final @NotNull ApexExpressionType expressionType) {
        final Set<ApexExpressionType> expressionTypes = new HashSet<>();
        expressionTypes.add(expressionType);
        for (final ApexExpressionType typeParameter : expressionType.getTypeParameters()) {
            ContainerUtil.addAllNotNull(expressionTypes, getExpressionTypes(typeParameter));
        }
        return expressionTypes;
    }

    /**
     * Adds the org's custom labels to System.Label as static final String properties that carry
     * the label value. Labels with a namespace go into an inner class of System.Label named for
     * that namespace; the others go directly onto System.Label. Nothing happens if the list has no
     * System.Label class.
     */
    private void augmentSystemClasses(final @NotNull List<ApexClass> apexClasses) {
        OfflineSymbolTable.runActivity(Activity.AUGMENT_SYSTEM_CLASSES, (ThrowableComputable<Object, Exception>) () -> {
            // Activity state and listener are captured up front, so batch callbacks running
            // elsewhere report progress against this activity.
            final ActivityState activityState = OfflineSymbolTable.getCurrentActivityState();
            final OfflineSymbolTableGenerationListener listener = OfflineSymbolTable.getListener();

            // get the system Label class
            ApexClass systemLabelClass = null;
            for (final ApexClass apexClass : apexClasses) {
                if (StringUtil.equalsIgnoreCase(ApexSystemNamespace.SYSTEM.getPreferredForm(), apexClass.getNamespacePrefix()) &&
                        StringUtil.equalsIgnoreCase(ApexDataType.LABEL.getPreferredForm(), apexClass.getName())) {
                    systemLabelClass = apexClass;
                    break;
                }
            }

            if (systemLabelClass != null) {
                final ForceComApiClient client = ost.getClient();

                // get a handle on the metadata API
                OfflineSymbolTable.runActivityStep("Initializing the metadata API", (Computable<?>) client::getMetadataApi);

                // retrieve custom label names
                final Set<String> customLabelNames = OfflineSymbolTable.runActivityStep("Loading custom label names", (ThrowableComputable<Set<String>, Exception>) () -> {
                    final Set<String> customLabelNames1 = new LinkedHashSet<>();
                    final ListMetadataQuery query = new ListMetadataQuery();
                    query.setType(CustomLabel.class.getSimpleName());
                    // The listing uses the client's API version string parsed as a double.
                    final List<FileProperties> fileProperties =
                            client.runWithClient(() -> client.getMetadataApi().listMetadata(Collections.singletonList(query),
                                    Double.parseDouble(client.getApiVersion())));
                    final String organizationNamespace = ost.getOrganizationNamespace();
                    for (final FileProperties fileProperty : fileProperties) {
                        String customLabelName = fileProperty.getFullName();
                        // Names without __ get the org namespace prefix when the org has one, so
                        // Greeting becomes ns__Greeting. Such labels then land in that namespace's
                        // inner class, not directly on System.Label.
                        if (!customLabelName.contains("__") && StringUtil.isNotEmpty(organizationNamespace)) {
                            customLabelName = organizationNamespace + "__" + customLabelName;
                        }
                        customLabelNames1.add(customLabelName);
                    }
                    return customLabelNames1;
                });

                // retrieve custom labels
                final List<CustomLabel> customLabels = OfflineSymbolTable.runActivityStep("Loading custom labels", (ThrowableComputable<List<CustomLabel>, Exception>) () -> {
                    // A synchronized list, because batch results are appended from onComplete
                    // callbacks.
                    final List<CustomLabel> customLabels1 = Collections.synchronizedList(new ArrayList<>(customLabelNames.size()));
                    // Labels are read in groups of at most 10 names. For example, 25 labels make
                    // batches of 10, 10 and 5, each one readMetadata call.
                    final List<List<String>> customLabelNamePartitions = Lists.partition(new ArrayList<>(customLabelNames), 10);
                    ost.<List<String>, List<CustomLabel>>createBatchProcessorExecutor("augmentSystemClasses(customLabels)", customLabelNamePartitions)
                            .execute(new BatchProcessor<List<String>, List<CustomLabel>>() {
                        @Override
                        public List<CustomLabel> process(@NotNull List<String> batch) {
                            // Each batch announces the label names it covers as the current step.
                            listener.activityStepStarted(activityState, StringUtil.join(batch, ", "));

                            final List<CustomLabel> loadedCustomLabels = new ArrayList<>(batch.size());

                            try {
                                // A failing batch logs a warning and returns what it has so far,
                                // an empty list, so the other batches still contribute labels.
                                final ReadResult customLabelReadResult = client.runWithClient(() -> client.getMetadataApi().readMetadata(CustomLabel.class.getSimpleName(), batch));
                                for (final Metadata metadata : customLabelReadResult.getRecords()) {
                                    // Records that are not CustomLabel instances are skipped.
                                    if (metadata instanceof CustomLabel) {
                                        final CustomLabel customLabel = (CustomLabel) metadata;
                                        loadedCustomLabels.add(customLabel);
                                    }
                                }
                            } catch (final Exception e) {
                                if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                                    OfflineSymbolTable.TRACE.warn("Failed to get custom labels for " + StringUtil.join(batch, ", "), e);
                                } else {
                                    OfflineSymbolTable.LOG.warn("Failed to get custom labels for " + StringUtil.join(batch, ", ") + ": " + e.getMessage());
                                }
                            }

                            return loadedCustomLabels;
                        }

                        @Override
                        public void onComplete(final @Nullable List<CustomLabel> batchResult) {
                            // Locks on the processor instance, so appends and step counting from
                            // concurrent completions do not interleave. A null batch result still
                            // counts as a finished step.
                            synchronized (this) {
                                if (batchResult != null) {
                                    ContainerUtil.addAllNotNull(customLabels1, batchResult);
                                }
                                activityState.incrementStep();
                                listener.activityStepCompleted(activityState, StringUtil.EMPTY);
                            }
                        }
                    });
                    return customLabels1;
                });

                if (!ContainerUtil.isEmpty(customLabels)) {
                    // add them to System.Label
                    final SymbolTable systemLabelClassSymbolTable = systemLabelClass.getSymbolTable();
                    for (final CustomLabel customLabel : customLabels) {
                        final String fullName = customLabel.getFullName();
                        // Full names are split at the first __. ns__Greeting gives namespace ns
                        // and name Greeting, while a name without __ has no namespace and keeps
                        // its whole name.
                        final String namespace = fullName.contains("__") ? StringUtil.substringBefore(fullName, "__") : null;
                        final String name = fullName.contains("__") ? StringUtil.substringAfter(fullName, "__") : fullName;
                        final String value = customLabel.getValue();

                        // determine how we're saving the property
                        SymbolTable customLabelSymbolTable = null;
                        if (StringUtil.isNotEmpty(namespace)) {
                            // group the custom label into its namespace
                            String resolvedNamespace = namespace;
                            // ost's official form of the namespace, when non-empty, replaces the
                            // prefix as it appeared in the label name, and it names the inner
                            // class.
                            final String officialNamespace = ost.getOfficialNamespace(namespace);
                            if (StringUtil.isNotEmpty(officialNamespace)) {
                                resolvedNamespace = officialNamespace;
                            }

                            // Inner classes are matched case-insensitively and created on first
                            // use, so all labels of one namespace share one inner class under
                            // System.Label.
                            for (final SymbolTable innerClass : systemLabelClassSymbolTable.getInnerClasses()) {
                                if (StringUtil.equalsIgnoreCase(resolvedNamespace, innerClass.getName())) {
                                    customLabelSymbolTable = innerClass;
                                    break;
                                }
                            }
                            if (customLabelSymbolTable == null) {
                                final ApexClass newCustomLabelApexClass = new ApexClassBuilder()
                                        .documentation("Custom labels for the '" + resolvedNamespace + "' namespace.")
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .declarationType(DeclarationType.CLASS)
                                        .name(resolvedNamespace)
                                        .getApexClass();
                                customLabelSymbolTable = newCustomLabelApexClass.getSymbolTable();
                                systemLabelClassSymbolTable.getInnerClasses().add(customLabelSymbolTable);
                            }
                        } else {
                            // add custom labels without a namespace directly to System.Label
                            customLabelSymbolTable = systemLabelClassSymbolTable;
                        }

                        // create the label
                        final VisibilitySymbol property = new PropertyBuilder()
                                .documentation(customLabel.getShortDescription())
                                .visibility(SymbolVisibility.GLOBAL)
                                .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                .type(ApexDataType.STRING)
                                .name(name)
                                .value(value)
                                .getProperty();

                        // add the label
                        customLabelSymbolTable.getProperties().add(property);
                    }
                }
            }

            return null;
        });
    }

    /**
     * Builds one class named after the dynamic component type. It gets one inner class per XSD
     * resource under xsd/visualforce/ and, inside that, one inner class per element that has
     * attributes. Each element class extends ApexPages Component and has a global parameterless
     * constructor, an expressions property typed as its own nested class, and one property per
     * attribute. The single outer class is returned even when no resource contributes anything.
     */
    private @NotNull Collection<? extends ApexClass> createDynamicVisualforceComponentClasses(final @NotNull List<Module> modules) {
        return OfflineSymbolTable.runActivity(Activity.CREATE_DYNAMIC_VISUALFORCE_COMPONENT_CLASSES, (ThrowableComputable<Collection<? extends ApexClass>, Exception>) () -> {
            // create the Component class
            final ApexClass componentApexClass = new ApexClassBuilder()
                    .documentation("Standard Visualforce components")
                    .visibility(SymbolVisibility.GLOBAL)
                    .declarationType(DeclarationType.CLASS)
                    .name(ApexDataType.DYNAMIC_COMPONENT.getFullForm())
                    .getApexClass();
            final String componentsPath = "xsd/visualforce/";
            // Resources are listed relative to OfflineSymbolTable's class. An empty listing leaves
            // the component class without inner classes.
            final String[] componentFileNames = ResourceUtil.getResourceListing(OfflineSymbolTable.class, componentsPath);
            if (!ArrayUtil.isEmpty(componentFileNames)) {
                // Creating XSD PSI needs a project, taken from the first module, so the module
                // list must not be empty here either.
                final Module firstModule = ContainerUtil.getFirstItem(modules);
                final Project project = firstModule.getProject();
                // Creating and walking PSI for the XSD text happens inside a read action, covering
                // all files at once.
                ApplicationManager.getApplication().runReadAction(() -> {
                    for (final String componentFileName : componentFileNames) {
                        if (!StringUtil.isEmpty(componentFileName)) {
                            try {
                                final InputStream is = OfflineSymbolTable.class.getClassLoader().getResourceAsStream(componentsPath + componentFileName);
                                if (is != null) {
                                    final byte[] bytes = FileUtil.loadBytes(is);
                                    final String xmlFileText = new String(bytes, RaldeVoConstants.DEFAULT_ENCODING);
                                    final PsiFile xmlFile = IcXmlUtil.createXmlFile(project, xmlFileText);
                                    if (xmlFile != null) {
                                        final Map<String, List<Pair<String, String>>> elementAttributes = new LinkedHashMap<>();
                                        final Map<String, List<String>> enumerationValues = new LinkedHashMap<>();
                                        // Attributes are grouped by the name of their enclosing
                                        // element. An xsd:attribute counts when its grandparent is
                                        // xsd:element, as in element, complexType, attribute.
                                        // Enumeration values are grouped by the name of their
                                        // simpleType grandparent.
                                        PsiTreeUtil.processElements(xmlFile, element -> {
                                            if (element instanceof XmlTag) {
                                                final XmlTag xmlTag = (XmlTag) element;
                                                switch (xmlTag.getName()) {
                                                    case "xsd:attribute": {
                                                        final XmlTag attributeTag = xmlTag.getParentTag() != null && xmlTag.getParentTag().getParentTag() != null ?
                                                                xmlTag.getParentTag().getParentTag() : null;
                                                        if (attributeTag != null && "xsd:element".equals(attributeTag.getName())) {
                                                            final String elementName = attributeTag.getAttributeValue("name");
                                                            final String name = xmlTag.getAttributeValue("name");
                                                            final String type = xmlTag.getAttributeValue("type");
                                                            final List<Pair<String, String>> attributes = elementAttributes.computeIfAbsent(elementName, k -> new LinkedList<>());
                                                            attributes.add(Pair.create(name, type));
                                                        }
                                                        break;
                                                    }
                                                    case "xsd:enumeration": {
                                                        final XmlTag enumerationTag = xmlTag.getParentTag() != null && xmlTag.getParentTag().getParentTag() != null ?
                                                                xmlTag.getParentTag().getParentTag() : null;
                                                        if (enumerationTag != null && "xsd:simpleType".equals(enumerationTag.getName())) {
                                                            final String type = enumerationTag.getAttributeValue("name");
                                                            final String value = xmlTag.getAttributeValue("value");
                                                            final List<String> values = enumerationValues.computeIfAbsent(type, k -> new LinkedList<>());
                                                            values.add(value);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            // Returning true keeps the traversal going over the
                                            // whole file.
                                            return true;
                                        });
                                        // A file whose elements declare no attributes adds no
                                        // inner class.
                                        if (!elementAttributes.isEmpty()) {
                                            // Example: a resource foo.xsd produces the inner class
                                            // Foo, and an element bar in it produces Foo.Bar.
                                            final String componentPackageName = FileUtilRt.getNameWithoutExtension(componentFileName);
                                            final ApexClass componentPackageApexClass = new ApexClassBuilder()
                                                    .documentation("Visualforce components in the " + componentPackageName + " namespace.")
                                                    .visibility(SymbolVisibility.GLOBAL)
                                                    .declarationType(DeclarationType.CLASS)
                                                    .name(StringUtil.capitalize(componentPackageName))
                                                    .getApexClass();
                                            final SymbolTable componentPackageSymbolTable = componentPackageApexClass.getSymbolTable();
                                            for (final Map.Entry<String, List<Pair<String, String>>> entry : elementAttributes.entrySet()) {
                                                final String elementName = entry.getKey();
                                                final ApexClass elementApexClass = new ApexClassBuilder()
                                                        .documentation(componentPackageName + ":" + elementName)
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .declarationType(DeclarationType.CLASS)
                                                        .name(StringUtil.capitalize(elementName))
                                                        .baseClassName(ApexSystemNamespace.APEXPAGES, ApexDataType.COMPONENT.getPreferredForm())
                                                        .constructors(new ConstructorBuilder()
                                                                .visibility(SymbolVisibility.GLOBAL)
                                                                .getConstructor())
                                                        .getApexClass();
                                                final SymbolTable elementSymbolTable = elementApexClass.getSymbolTable();
                                                componentPackageSymbolTable.getInnerClasses().add(elementSymbolTable);
                                                // The expressions property is typed with a dotted
                                                // path through the dynamic component type, the
                                                // package class and the element class, pointing back
                                                // at the element's own class.
                                                final VisibilitySymbol expressionsProperty = new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .name("expressions")
                                                        .type(ApexDataType.DYNAMIC_COMPONENT.getFullForm() + "." +
                                                                componentPackageApexClass.getName() + "." +
                                                                elementApexClass.getName())
                                                        .getProperty();
                                                elementSymbolTable.getProperties().add(expressionsProperty);
                                                final List<Pair<String, String>> attributes = entry.getValue();
                                                for (final Pair<String, String> attribute : attributes) {
                                                    final String name = attribute.getFirst();
                                                    final String attributeTag = attribute.getSecond();
                                                    // xsd: types lose their prefix and are looked up as
                                                    // ApexDataType constant names after upper-casing;
                                                    // for example, xsd:string becomes STRING, whose full
                                                    // form is used. Types without the prefix start from
                                                    // String's full preferred form. Any failed lookup
                                                    // logs a warning and uses Object's full form.
                                                    String type = attributeTag.startsWith("xsd:") ? attributeTag.replace("xsd:", StringUtil.EMPTY) : ApexDataType.STRING.getFullPreferredForm();
                                                    try {
                                                        final ApexDataType apexDataType = ApexDataType.valueOf(type.toUpperCase());
                                                        type = apexDataType.getFullForm();
                                                    } catch (final IllegalArgumentException e) {
                                                        OfflineSymbolTable.LOG.warn("Unknown type '" + type + "' for '" + componentPackageName + ":" + elementName + "." + name + ". Using " + ApexDataType.OBJECT.getFullForm() + ".");
                                                        type = ApexDataType.OBJECT.getFullForm();
                                                    }
                                                    final VisibilitySymbol property = new PropertyBuilder()
                                                            .visibility(SymbolVisibility.GLOBAL)
                                                            .name(name)
                                                            .type(StringUtil.capitalize(type))
                                                            .getProperty();
                                                    elementSymbolTable.getProperties().add(property);
                                                }
                                            }

                                            // A package class is attached to the component class
                                            // only after all of its element classes are built.
                                            componentApexClass.getSymbolTable().getInnerClasses().add(componentPackageSymbolTable);
                                        }
                                    }
                                }
                            } catch (final IOException e) {
                                // An unreadable resource is logged and skipped, and the remaining
                                // files still contribute.
                                OfflineSymbolTable.LOG.warn("Failed to process '" + componentFileName + "' for standard Visualforce components: " + e.getMessage());
                            }
                        }
                    }
                });
            }

            return Collections.singleton(componentApexClass);
        });
    }

    /**
     * Builds one DataWeave script resource class whose inner classes mirror the .dwl files found
     * through the file index in each module's search scope. Each inner class is named after the
     * file without its extension, extends the DataWeave script type and has a global parameterless
     * constructor. No check is made for duplicates, so a file seen through several modules is
     * added once per module.
     */
    private @NotNull Collection<? extends ApexClass> createDynamicDataWeaveScriptClasses(final @NotNull List<Module> modules) {
        return OfflineSymbolTable.runActivity(Activity.CREATE_DYNAMIC_DATAWEAVE_SCRIPT_CLASSES, (ThrowableComputable<Collection<? extends ApexClass>, Exception>) () -> {
            // create the DataWeaveScriptResource class
            final ApexClass dataWeaveScriptResourceApexClass = new ApexClassBuilder()
                    .documentation("DataWeave script resources")
                    .visibility(SymbolVisibility.GLOBAL)
                    .declarationType(DeclarationType.CLASS)
                    .name(ApexDataType.DATAWEAVESCRIPTRESOURCE.getFullForm())
                    .getApexClass();
            for (final Module module : modules) {
                // Index queries run inside a read action; the file list is collected before any
                // class is built.
                final Collection<VirtualFile> virtualFiles = ApplicationManager.getApplication().runReadAction(
                        (Computable<Collection<VirtualFile>>) () -> FilenameIndex.getAllFilesByExt(module.getProject(), "dwl", IcPsiUtil.getSearchScope(module)));
                for (final VirtualFile virtualFile : virtualFiles) {
                    final String dataWeaveScriptResourceName = virtualFile.getNameWithoutExtension();
                    final ApexClass dataWeaveScriptApexClass = new ApexClassBuilder()
                            .documentation(virtualFile.getName())
                            .visibility(SymbolVisibility.GLOBAL)
                            .declarationType(DeclarationType.CLASS)
                            .name(dataWeaveScriptResourceName)
                            .baseClassName(ApexDataType.DATAWEAVE_SCRIPT.getFullForm())
                            .constructors(new ConstructorBuilder().visibility(SymbolVisibility.GLOBAL).getConstructor())
                            .getApexClass();
                    // Only the file's symbol table is kept, as an inner class of the resource
                    // class; the per-file ApexClass wrapper is not returned.
                    dataWeaveScriptResourceApexClass.getSymbolTable().getInnerClasses().add(dataWeaveScriptApexClass.getSymbolTable());
                }
            }
            return Collections.singleton(dataWeaveScriptResourceApexClass);
        });
    }
}
