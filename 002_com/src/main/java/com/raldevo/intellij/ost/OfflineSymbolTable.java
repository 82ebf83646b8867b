package com.raldevo.intellij.ost;

import com.google.gson.GsonBuilder;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.coverage.ApexCoverageEngine;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.ui.tree.FolderHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.IdentityMetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.ost.generator.ApexTypeDeclarationGenerator;
import com.raldevo.intellij.ost.generator.TypeScriptTypeDeclarationGenerator;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.BatchProcessor;
import com.raldevo.intellij.util.BatchProcessorExecutor;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.raldevo.intellij.util.IcZipUtil;
import com.raldevo.intellij.util.ParallelBatchProcessorExecutor;
import com.raldevo.intellij.util.SerialBatchProcessorExecutor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.io.ZipUtil;
import com.sforce.soap.metadata.CustomField;
import com.sforce.soap.metadata.CustomObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.InstalledPackage;
import com.sforce.soap.metadata.ListMetadataQuery;
import com.sforce.soap.metadata.ManageableState;
import com.sforce.soap.partner.FieldType;
import com.sforce.soap.tooling.Symbol;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generator for the offline symbol table for the project.
 */
public class OfflineSymbolTable {

    static final Logger LOG = Logger.getInstance(OfflineSymbolTable.class);
    static final Logger TRACE = IcDebugUtil.getTraceLogger(OfflineSymbolTable.class);

    /**
     * The name of the project directory whose subdirectories contain offline symbol table archives.
     */
    public static final String LIBRARY_DIRECTORY_NAME = "RaldeVo";

    /**
     * The name of the directory that will contain an expanded offline symbol table.
     */
    public static final String DIRECTORY_NAME = "OfflineSymbolTable";

    /**
     * The extension used for offline symbol table archives.
     */
    public static final String ARCHIVE_EXTENSION = ".zip";

    /**
     * The name of the file used as an archive for the offline symbol table.
     */
    public static final String ARCHIVE_NAME = DIRECTORY_NAME + ARCHIVE_EXTENSION;

    /**
     * The name of the directory containing TypeScript type definition files.
     */
    private static final String TYPESCRIPT_DIRECTORY_NAME = "TypeScript";

    /**
     * The file extension used for TypeScript type definition files.
     */
    private static final String TYPESCRIPT_TYPE_DEFINITION_EXTENSION = ".d.ts";

    /**
     * The name of the directory containing metadata about the offline symbol table.
     */
    private static final String META_INF_DIRECTORY_NAME = "META-INF";

    /**
     * The name of the file containing names of packaged custom object fields.
     */
    private static final String PACKAGED_CUSTOM_OBJECT_FIELDS_FILENAME = "PackagedCustomObjectFields.properties";

    /**
     * The name of the file containing JSON data regarding picklist field values.
     */
    public static final String PICKLIST_FIELD_VALUES_FILENAME = "PicklistFieldValues.json";

    /**
     * The name of the file containing JSON data regarding polymorphic relationship fields.
     */
    public static final String POLYMORPHIC_RELATIONSHIP_FIELDS_FILENAME = "PolymorphicRelationshipFields.json";

    /**
     * The name of the file containing JSON data regarding field sets.
     */
    public static final String FIELD_SETS_FILENAME = "FieldSets.json";

    /**
     * The current version of the OST format.
     */
    private static final int VERSION = 2024012400;

    /**
     * The name of the file containing version information.
     */
    private static final String VERSION_FILENAME = "OfflineSymbolTableVersion.properties";

    /**
     * The name of the property containing the version number.
     */
    private static final String VERSION_PROPERTY_NAME = "version";

    /**
     * The list of details as to which updates are incorporated by a given version.
     */
    private static final List<VersionUpdateDetail> VERSION_UPDATE_DETAILS = Arrays.asList(
            new VersionUpdateDetail(
                    2024012400,
                    "Spring '24 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2023101000,
                    "Winter '24 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2023052300,
                    "Summer '23 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2023020300,
                    "Spring '23 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2022101600,
                    "Winter '23 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2022061100,
                    "Summer '22 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2022021400,
                    "Spring '22 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2022012700,
                    "Tooling API SOQL query support",
                    VersionUpdateRequirementLevel.REQUIRED
            ),
            new VersionUpdateDetail(
                    2021100400,
                    "Winter '22 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2021061000,
                    "Summer '21 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2021061000,
                    "Issue 1914 - Fixed issue with missing polymorphic relationship information",
                    VersionUpdateRequirementLevel.OPTIONAL
            ),
            new VersionUpdateDetail(
                    2021060300,
                    "Extensive corrections to ConnectApi namespace type inheritance relationships and field data types",
                    VersionUpdateRequirementLevel.OPTIONAL
            ),
            new VersionUpdateDetail(
                    2021041400,
                    "SObjects without reported namespaces reorganized into the Schema namespace",
                    VersionUpdateRequirementLevel.REQUIRED
            ),
            new VersionUpdateDetail(
                    2021021400,
                    "Spring '21 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2020101800,
                    "Winter '21 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2020071300,
                    "Summer '20 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            ),
            new VersionUpdateDetail(
                    2020021000,
                    "Spring '20 updates",
                    VersionUpdateRequirementLevel.RECOMMENDED
            )
    );

    /**
     * The name of the change event header type.
     */
    public static final String CHANGE_EVENT_HEADER_NAME = "ChangeEventHeader";

    /**
     * The text used in a file header to identify the file as a generated one.
     */
    public static final String GENERATED_FILE_HEADER = "Generated by Illuminated Cloud on %s. Do not edit.";

    /**
     * The name of the system property defining the maximum number of threads to run concurrently when using
     * batches and batch processors.
     */
    private static final String MAX_THREADS_PROPERTY_NAME = "offline.symbol.table.max.threads";

    private static final int MAX_THREADS = 25;

    private final ForceComApiClient client;
    final Map<String, String> officialToOrganizationNamespaceMap;
    private final MultiMap<String, String> organizationToOfficialNamespaceMap;
    private final Set<String> organizationNamespaces;
    private final boolean useParallelProcessing;
    private final boolean ensureFieldReadAccess;
    private final boolean confirmWrites;
    File rootDirectory;
    final Set<String>  installedPackageNamespaces;
    private final Map<String, String> organizationTypeNamesToOfficialTypeNames;
    private final Set<String>  localCustomObjectTypeNames;
    private final Map<String, ApexCustomObject> customObjectsByName;

    /**
     * Maps the upper-cased organization type names of local symbols to their official namespaces.
     */
    private final Map<String, String> localSymbolsToOfficialNamespaces;
    private final Map<String, Boolean> packagedCustomObjectFields;
    private final Map<String, SortedSet<String[]>> picklistFieldValues;
    private final Map<String, SortedSet<String>> polymorphicRelationshipFields;

    private static final ThreadLocal<OfflineSymbolTableGenerationListener.ActivityState>
            CURRENT_ACTIVITY_STATE = new ThreadLocal<>();
    private static final ThreadLocal<OfflineSymbolTableGenerationListener> LISTENER = new ThreadLocal<>();

    public OfflineSymbolTable(@NotNull ForceComApiClient client,
                              @NotNull Map<String, String> namespaceMap,
                              boolean useParallelProcessing,
                              boolean ensureFieldReadAccess,
                              boolean confirmWrites)
    {
        officialToOrganizationNamespaceMap = new HashMap<>();
        organizationToOfficialNamespaceMap = MultiMap.createLinkedSet();
        organizationNamespaces = new HashSet<>();
        rootDirectory = null;
        installedPackageNamespaces = new HashSet<>();
        organizationTypeNamesToOfficialTypeNames = new HashMap<>();
        localCustomObjectTypeNames = new HashSet<>();
        customObjectsByName = new HashMap<>();
        localSymbolsToOfficialNamespaces = new HashMap<>();
        packagedCustomObjectFields = new HashMap<>();
        picklistFieldValues = new TreeMap<>();
        polymorphicRelationshipFields = new TreeMap<>();

        this.client = client;

        for (Map.Entry<String, String> entry : namespaceMap.entrySet()) {
            String officialNamespace = entry.getKey();
            String organizationNamespace = entry.getValue();
            officialToOrganizationNamespaceMap.put(officialNamespace.toUpperCase(), organizationNamespace);
            organizationToOfficialNamespaceMap.putValue(organizationNamespace.toUpperCase(), officialNamespace);
        }

        organizationNamespaces.addAll(namespaceMap.values());
        this.useParallelProcessing = useParallelProcessing;
        this.ensureFieldReadAccess = ensureFieldReadAccess;
        this.confirmWrites = confirmWrites;
    }

    /**
     * @return the ForceComApiClient used to communicate with the server.
     */
    @NotNull
    ForceComApiClient getClient() {
        return client;
    }

    /**
     * @return true if writes should be confirmed; otherwise false.
     */
    boolean isConfirmWrites() {
        return confirmWrites;
    }

    /**
     * @return true if field read access should be ensured; otherwise false.
     */
    boolean isEnsureFieldReadAccess() {
        return ensureFieldReadAccess;
    }

    /**
     * @return an unmodifiable set of names of custom objects defined locally by the user.
     */
    @NotNull
    Set<String> getLocalCustomObjectTypeNames() {
        return Collections.unmodifiableSet(localCustomObjectTypeNames);
    }

    /**
     * Determines whether the given namespace refers to an installed package in the org.
     *
     * @param namespace the namespace in question.
     * @return true if the given namespace is an installed package namespace; otherwise false.
     */
    boolean isInstalledPackageNamespace(@Nullable String namespace) {
        return StringUtil.isNotEmpty(namespace) && installedPackageNamespaces.contains(namespace.toUpperCase());
    }

    /**
     * Gets the unique org namespace, if one can be found. If no org namespace can be found or it cannot be uniquely
     * identified, this method will return null.
     */
    @Nullable
    String getOrganizationNamespace() {
        return organizationNamespaces.size() == 1 ? ContainerUtil.getFirstItem(organizationNamespaces) : null;
    }

    /**
     * Gets the unique official namespace associated with the given org namespace, if one can be found. If no official
     * namespace can be found or if it cannot be uniquely identified, this method will return null.
     *
     * @param organizationNamespace the org namespace for which to search.
     * @return a string representing the official namespace or null if none can be found.
     */
    @Nullable
    String getOfficialNamespace(@Nullable String organizationNamespace) {
        Collection<String> officialNamespaces = StringUtil.isNotEmpty(organizationNamespace)
                ? organizationToOfficialNamespaceMap.get(organizationNamespace.toUpperCase())
                : Collections.emptyList();
        return officialNamespaces.size() == 1 ? ContainerUtil.getFirstItem(officialNamespaces) : null;
    }

    /**
     * Returns an unmodifiable map of organization namespaces by official namespace.
     */
    @NotNull
    Map<String,String> getOfficialToOrganizationNamespaceMap() {
        return Collections.unmodifiableMap(officialToOrganizationNamespaceMap);
    }

    /**
     * @return an unmodifiable map of upper-cased organization type names to their official type names.
     */
    @NotNull
    Map<String, String> getOrganizationTypeNamesToOfficialTypeNames() {
        return Collections.unmodifiableMap(organizationTypeNamesToOfficialTypeNames);
    }

    /**
     * Obtain the custom object for a given object name. This could be an actual custom object or the name of
     * one of the various feature objects.
     *
     * @param objectName the object name to search for.
     * @return the ApexCustomObject instance corresponding to the given object name.
     */
    @Nullable
    ApexCustomObject getCustomObject(@Nullable String objectName) {
        return StringUtil.isNotEmpty(objectName) ? customObjectsByName.get(objectName.toUpperCase()) : null;
    }

    /**
     * Assigns the packaged status of the given custom field.
     *
     * @param customFieldName the custom field name.
     * @param packaged true if the named field is a packaged field; otherwise false.
     */
    void setPackagedCustomObjectField(@NotNull String customFieldName, boolean packaged) {
        packagedCustomObjectFields.put(customFieldName.toUpperCase(), packaged);
    }

    /**
     * Records the types to which a polymorphic field points.
     *
     * @param relationshipFieldFullName the fully qualified name of the relationship field.
     * @param referencedTypeFullNames the ordered set of polymorphic relationship types.
     */
    void addPolymorphicRelationshipField(
            @NotNull String relationshipFieldFullName,
            @NotNull SortedSet<String> referencedTypeFullNames
    )
    {
        polymorphicRelationshipFields.put(relationshipFieldFullName.toUpperCase(), referencedTypeFullNames);
    }

    /**
     * Records the picklist values associated with a given picklist field.
     *
     * @param picklistFieldName the name of the field containing picklist options.
     * @param picklistValues the ordered list of picklist values.
     */
    void addPicklistFieldValues(@NotNull String picklistFieldName, @NotNull SortedSet<String[]> picklistValues) {
        picklistFieldValues.put(picklistFieldName, picklistValues);
    }

    private void indexTypeNames(@NotNull List<String> localTypeNames, @Nullable String officialNamespace) {
        for (String localTypeName : localTypeNames) {
            if (StringUtil.isNotEmpty(localTypeName)) {
                String unqualifiedTypeName = localTypeName;
                String existingNamespace = getExistingNamespace(localTypeName);
                String localTypeNamespace = StringUtil.isNotEmpty(existingNamespace)
                        ? existingNamespace
                        : officialNamespace;

                String localTypeNameKey = "";

                if (StringUtil.isNotEmpty(localTypeNamespace)) {
                    String organizationNamespaceKey = officialToOrganizationNamespaceMap.get(localTypeNamespace.toUpperCase());

                    if (StringUtil.isNotEmpty(organizationNamespaceKey)) {
                        localTypeNameKey = localTypeNameKey + organizationNamespaceKey + "__";
                    }

                    String namespacePrefix = localTypeNamespace + "__";

                    if (StringUtil.startsWithIgnoreCase(unqualifiedTypeName, namespacePrefix)) {
                        unqualifiedTypeName = unqualifiedTypeName.substring(namespacePrefix.length());
                    }
                }

                localTypeNameKey = (localTypeNameKey + unqualifiedTypeName).toUpperCase();

                String officialNamespaceKey = "";

                if (StringUtil.isNotEmpty(localTypeNamespace)) {
                    officialNamespaceKey = officialNamespaceKey + localTypeNamespace + "__";
                }

                String officialTypeName = officialNamespaceKey + unqualifiedTypeName;

                organizationTypeNamesToOfficialTypeNames.put(localTypeNameKey, officialTypeName);
                localSymbolsToOfficialNamespaces.put(localTypeNameKey, localTypeNamespace);
            }
        }
    }

    @NotNull
    final List<String> getObjectTypeNames(@NotNull Project project, @NotNull VirtualFile virtualFile, @Nullable String defaultNamespace) {
        List<String> localTypeNames = new ArrayList<>();
        String localTypeName = SobjectFileType.getSobjectName(project, virtualFile);
        localTypeNames.add(localTypeName);
        boolean isCustomTypeName = SObjectUtil.isCustomSObjectName(localTypeName);

        for (String variation : SObjectUtil.FEATURE_OBJECT_SUFFIX_VARIATIONS) {
            localTypeNames.add(isCustomTypeName
                    ? localTypeName.replaceAll("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", variation)
                    : localTypeName + variation.substring("__".length()));
        }

        try {
            // Consider both the default namespace and any namespace already included in the object name.
            String existingNamespace = getExistingNamespace(localTypeName);
            String customObjectNamespace = null;

            // A custom object without an explicit namespace uses the default namespace; otherwise the explicit
            // namespace is used and removed from the object name.
            if (StringUtil.isNotEmpty(defaultNamespace)
                    && StringUtil.isEmpty(existingNamespace)
                    && isCustomTypeName)
            {
                customObjectNamespace = defaultNamespace;
            } else {
                if (StringUtil.isNotEmpty(existingNamespace)) {
                    defaultNamespace = existingNamespace;
                    customObjectNamespace = existingNamespace;
                    localTypeName = localTypeName.substring((existingNamespace + "__").length());
                }
            }

            ApexCustomObject customObject = getCustomObject(virtualFile, customObjectNamespace, defaultNamespace,
                    localTypeName);

            if (TRACE.isDebugEnabled()) {
                TRACE.debug("Found local custom object file " + virtualFile.getName() + " containing:\n"
                        + IcDebugUtil.DEBUG_GSON.toJson(customObject));
            }

            localCustomObjectTypeNames.add(customObject.getOrganizationFullName());

            String orgRelativeKeyForm = customObject.getOrganizationKeyForm();
            ApexCustomObject previousObject = customObjectsByName.get(orgRelativeKeyForm);

            if (previousObject == null) {
                customObjectsByName.put(orgRelativeKeyForm, customObject);
            } else {
                previousObject.merge(customObject);
            }

            // Register the custom object under each feature object name variation as well.
            String rootCustomObjectName = customObject.getOrganizationFullName();

            for (String variation : SObjectUtil.FEATURE_OBJECT_SUFFIX_VARIATIONS) {
                String objectName = isCustomTypeName
                        ? rootCustomObjectName.replaceAll("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", variation)
                        : rootCustomObjectName + variation.substring("__".length());
                customObjectsByName.put(objectName.toUpperCase(), customObject);
            }
        } catch (Exception e) {
            LOG.warn("Failed to load custom object information for " + virtualFile.getPath() + ".", e);
        }

        return localTypeNames;
    }

    @Nullable
    private String getExistingNamespace(@NotNull String localTypeName) {
        String existingNamespace = null;
        Set<String> knownNamespaces;

        knownNamespaces = new HashSet<>();
        ContainerUtil.addAllNotNull(knownNamespaces, officialToOrganizationNamespaceMap.keySet());
        ContainerUtil.addAllNotNull(knownNamespaces, installedPackageNamespaces);

        for (String knownNamespace : knownNamespaces) {
            if (StringUtil.startsWithIgnoreCase(localTypeName, knownNamespace + "__")) {
                String possibleNamespace = localTypeName.substring(0, knownNamespace.length());
                String nameClue = localTypeName.substring(knownNamespace.length());

                if (!nameClue.matches("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$") &&
                        !nameClue.matches(SObjectUtil.FEATURE_OBJECT_SUFFIX_PATTERN))
                {
                    existingNamespace = possibleNamespace;
                    break;
                }
            }
        }

        return existingNamespace;
    }

    boolean isLocalClass(@NotNull ApexClass apexClass) {
        return isLocalClass(apexClass.getFullName().toUpperCase());
    }

    private boolean isLocalClass(@NotNull String localClassName) {
        return localSymbolsToOfficialNamespaces.containsKey(localClassName) &&
                !customObjectsByName.containsKey(localClassName);
    }

    private void loadInstalledPackageNamespaces() {
        runActivity(OfflineSymbolTableGenerationListener.Activity.LOAD_INSTALLED_PACKAGE_NAMESPACES,
                (ThrowableComputable<Object, Exception>) () -> {
                    ListMetadataQuery query = new ListMetadataQuery();
                    query.setType(InstalledPackage.class.getSimpleName());
                    double apiVersion = Double.parseDouble(client.getApiVersion());
                    List<FileProperties> installedPackages = client.runWithClient(
                            (ThrowableComputable<List<FileProperties>, Exception>) () ->
                                    client.getMetadataApi().listMetadata(Collections.singletonList(query), apiVersion));

                    if (!ContainerUtil.isEmpty(installedPackages)) {
                        for (FileProperties packageDetails : installedPackages) {
                            ManageableState manageableState = packageDetails.getManageableState();

                            if (manageableState != ManageableState.DELETED && manageableState != ManageableState.INSTALLED) {
                                String packageName = packageDetails.getFullName();

                                if (StringUtil.isNotEmpty(packageName)) {
                                    installedPackageNamespaces.add(packageName.toUpperCase());
                                    officialToOrganizationNamespaceMap.put(packageName.toUpperCase(), packageName);
                                }
                            }
                        }
                    }

                    return null;
                }
        );
    }

    private void initializeLocalSymbolsFromModules(
            @NotNull List<Module> modules,
            boolean generateSObjectClassesOnly
    ) {
        runActivity(OfflineSymbolTableGenerationListener.Activity.INITIALIZE_LOCAL_SYMBOLS,
                modules.size(),
                (Computable<Object>) () -> {
                    Set<Module> combinedModules = new HashSet<>();

                    for (Module module : modules) {
                        if (!combinedModules.contains(module)) {
                            combinedModules.add(module);
                            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                            ContainerUtil.addAllNotNull(combinedModules, moduleRootManager.getDependencies());
                        }
                    }

                    for (Module module : combinedModules) {
                        runActivityStep(module.getName(), (Computable<Object>) () -> {
                            initializeLocalSymbols(module, generateSObjectClassesOnly);
                            return null;
                        });
                    }

                    return null;
                }
        );
    }

    private void initializeLocalSymbols(@NotNull Module module, boolean generateSObjectClassesOnly) {
        List<String> localTypeNames = new LinkedList<>();
        Project project = module.getProject();
        Map<Module, RaldeVoModuleFacetState> facetStates = RaldeVoModuleFacetState.getAll(project);
        RaldeVoModuleFacetState facetState = facetStates.get(module);

        if (facetState == null) {
            return;
        }

        String defaultNamespace = facetState.getOfficialNamespace(module);

        // Collect the local type names from the module's content roots within a read action.
        ApplicationManager.getApplication().runReadAction(() -> {
            for (VirtualFile rootVirtualFile : ModuleRootManager.getInstance(module).getContentRoots()) {
                VfsUtil.visitChildrenRecursively(rootVirtualFile, new VirtualFileVisitor<Void>() {
                    @Override
                    public boolean visitFile(@NotNull VirtualFile virtualFile) {
                        if (!virtualFile.isDirectory()) {
                            String fileName = virtualFile.getName();

                            if (fileName.endsWith(".object") || fileName.endsWith(".object-meta.xml")) {
                                localTypeNames.addAll(getObjectTypeNames(project, virtualFile, defaultNamespace));
                            } else if (!generateSObjectClassesOnly && "cls".equalsIgnoreCase(virtualFile.getExtension())) {
                                localTypeNames.add(virtualFile.getNameWithoutExtension());
                            }
                        }

                        return true;
                    }
                });
            }
        });

        indexTypeNames(localTypeNames, defaultNamespace);
    }

    /**
     * Obtain the full object definition based on the content of the custom object descriptor file.
     *
     * @param virtualFile the file defining the object.
     * @param objectNamespace the namespace of the object.
     * @param fieldNamespace the namespace of the object's fields.
     * @param localObjectName the name of the object with the namespace, if applicable, removed.
     * @return the full custom object definition.
     */
    @NotNull
    private ApexCustomObject getCustomObject(
            @NotNull VirtualFile virtualFile,
            @Nullable String objectNamespace,
            @Nullable String fieldNamespace,
            @NotNull String localObjectName)
    {
        String organizationNamespace = objectNamespace != null
                ? officialToOrganizationNamespaceMap.get(objectNamespace.toUpperCase())
                : null;
        String organizationFieldNamespace = fieldNamespace != null
                ? officialToOrganizationNamespaceMap.get(fieldNamespace.toUpperCase())
                : null;

        ApexCustomObject apexCustomObject = new ApexCustomObject(virtualFile, objectNamespace, organizationNamespace,
                localObjectName);

        try {
            CustomObject customObject = IcXmlUtil.readXmlDocument(virtualFile.getInputStream(), CustomObject.class);
            VirtualFile objectDirectory = MetaXmlFileType.isInstance(virtualFile) ? virtualFile.getParent() : null;
            VirtualFile fieldsDirectory = objectDirectory != null ? objectDirectory.findChild("fields") : null;
            VirtualFile[] objectFields = fieldsDirectory != null && fieldsDirectory.isDirectory()
                    ? fieldsDirectory.getChildren()
                    : VirtualFile.EMPTY_ARRAY;

            for (VirtualFile objectField : objectFields) {
                if (MetaXmlFileType.isInstance(objectField)) {
                    try {
                        CustomField customField = IcXmlUtil.readXmlDocument(objectField.getInputStream(), CustomField.class);
                        ContainerUtil.addIfNotNull(customObject.getFields(), customField);
                    } catch (Exception e) {
                        LOG.warn("Failed to read custom field XML file " + objectField.getPath() + ": " + e.getMessage());
                    }
                }
            }

            for (CustomField customField : customObject.getFields()) {
                if (StringUtil.isNotEmpty(customField.getFullName()) && customField.getType() != null) {
                    ApexCustomObject.ApexCustomObjectField apexField = apexCustomObject.addField(fieldNamespace,
                            organizationFieldNamespace, customField.getFullName(), customField.getType().value());

                    apexField.setLabel(customField.getLabel());
                    apexField.setDescription(customField.getDescription());
                    apexField.setInlineHelpText(customField.getInlineHelpText());
                    apexField.setReferenceTo(customField.getReferenceTo());
                    apexField.setRelationshipName(customField.getRelationshipName());
                    apexField.setRelationshipOrder(String.valueOf(customField.getRelationshipOrder()));
                }
            }
        } catch (Exception e) {
            LOG.warn("Failed to read custom object XML file " + virtualFile.getPath() + ": " + e.getMessage());
        }

        return apexCustomObject;
    }

    /**
     * If the namespace for the given class doesn't match the official Salesforce namespace, this method will
     * adjust the elements of the given class and the class's symbol table so that the official namespace is used.
     *
     * @param apexClass the class to modify.
     */
    private void adjustNamespace(@NotNull ApexClass apexClass) {
        String namespace = apexClass.getNamespacePrefix();
        String localTypeName = apexClass.getName();
        String localFullName = StringUtil.isNotEmpty(namespace) ? namespace + "__" + localTypeName : localTypeName;

        localFullName = localFullName.toUpperCase();

        for (String variation : SObjectUtil.FEATURE_OBJECT_SUFFIX_VARIATIONS) {
            variation = variation.toUpperCase();

            if (localFullName.endsWith(variation)) {
                localFullName = localFullName.replace(variation, "__c".toUpperCase());
                break;
            }
        }

        String officialNamespace = localSymbolsToOfficialNamespaces.get(localFullName);

        if (officialNamespace != null) {
            apexClass.setFullName(officialNamespace + "__" + localTypeName);
            apexClass.setNamespacePrefix(officialNamespace);

            String classId = apexClass.getId();

            // Replace the organization namespace at the start of the ID with the official namespace.
            if (StringUtil.isNotEmpty(namespace) && classId.startsWith(namespace)) {
                apexClass.setId(classId.replaceAll("^" + namespace + "__", officialNamespace + "__"));
            }
        }

        SymbolTable symbolTable = apexClass.getSymbolTable();

        if (symbolTable != null) {
            adjustNamespace(apexClass, symbolTable);
        }
    }

    /**
     * If the namespace for the given class doesn't match the official Salesforce namespace, this method will
     * adjust the elements of the given class and the class's symbol table so that the official namespace is used.
     *
     * @param apexClass the class to modify.
     * @param symbolTable the symbol table to modify.
     */
    private void adjustNamespace(@NotNull ApexClass apexClass, @NotNull SymbolTable symbolTable) {
        String namespace = apexClass.getNamespacePrefix();

        symbolTable.setNamespace(namespace);

        String organizationNamespace = StringUtil.isNotEmpty(namespace)
                ? officialToOrganizationNamespaceMap.get(namespace.toUpperCase())
                : "";
        String namespaceKey = StringUtil.isNotEmpty(namespace)
                ? namespace + "__"
                : "";
        String orgNamespaceKey = StringUtil.isNotEmpty(organizationNamespace)
                ? organizationNamespace + "__"
                : "";
        String orgNamespaceKeyUC = StringUtil.isNotEmpty(organizationNamespace)
                ? organizationNamespace.toUpperCase()
                : "";
        String orgNamespaceKeyUCWithSeparator = StringUtil.isNotEmpty(orgNamespaceKeyUC)
                ? orgNamespaceKeyUC + "__"
                : "";

        List<Symbol> symbols = new ArrayList<>();
        List<? extends Symbol> properties = symbolTable.getProperties();

        if (properties != null) {
            symbols.addAll(properties);
        }

        List<? extends Symbol> variables = symbolTable.getVariables();

        if (variables != null) {
            symbols.addAll(variables);
        }

        for (Symbol symbol : symbols) {
            String symbolName = symbol.getName();

            if (StringUtil.isNotEmpty(orgNamespaceKeyUCWithSeparator) &&
                    StringUtil.startsWithIgnoreCase(symbolName, orgNamespaceKey)) {
                symbol.setName(namespaceKey + symbolName.substring(orgNamespaceKey.length()));
            }
        }

        List<SymbolTable> innerTables = symbolTable.getInnerClasses();

        if (innerTables != null) {
            for (SymbolTable innerTable : innerTables) {
                adjustNamespace(apexClass, innerTable);
            }
        }
    }

    @NotNull
    static OfflineSymbolTableGenerationListener.ActivityState getCurrentActivityState() {
        return CURRENT_ACTIVITY_STATE.get();
    }

    @Nullable
    static <T, E extends Throwable> T runActivity(
            @NotNull OfflineSymbolTableGenerationListener.Activity activity,
            int maxSteps,
            @NotNull ThrowableComputable<T, E> computable
    ) {
        OfflineSymbolTableGenerationListener listener = getListener();
        CURRENT_ACTIVITY_STATE.set(new OfflineSymbolTableGenerationListener.ActivityState(activity, maxSteps));

        try {
            if (listener != null) {
                listener.activityStarted(getCurrentActivityState());
            }

            T returnValue = computable.compute();

            if (listener != null) {
                listener.activityCompleted(getCurrentActivityState());
            }

            return returnValue;
        } catch (Throwable e) {
            if (listener != null) {
                listener.activityFailed(getCurrentActivityState(), e);
            }

            throw new RuntimeException(e);
        } finally {
            CURRENT_ACTIVITY_STATE.remove();
        }
    }

    @Nullable
    public static <T> T runActivity(
            @NotNull OfflineSymbolTableGenerationListener.Activity activity,
            int maxSteps,
            @NotNull Computable<T> computable
    ) {
        return runActivity(activity, maxSteps, (ThrowableComputable<T, RuntimeException>) computable::compute);
    }

    @Nullable
    static <T, E extends Throwable> T runActivity(
            @NotNull OfflineSymbolTableGenerationListener.Activity activity,
            @NotNull ThrowableComputable<T, E> computable
    ) {
        return runActivity(activity, 1, computable);
    }

    @Nullable
    public static <T> T runActivity(
            @NotNull OfflineSymbolTableGenerationListener.Activity activity,
            @NotNull Computable<T> computable
    ) {
        return runActivity(activity, 1, computable);
    }

    @Nullable
    static <T, E extends Throwable> T runActivityStep(
            @NotNull String stepName,
            @NotNull ThrowableComputable<T, E> computable
    ) {
        OfflineSymbolTableGenerationListener listener = getListener();
        OfflineSymbolTableGenerationListener.ActivityState activityState = getCurrentActivityState();

        try {
            if (listener != null) {
                listener.activityStepStarted(activityState, stepName);
            }

            T returnValue = computable.compute();

            if (listener != null) {
                activityState.incrementStep();
                listener.activityStepCompleted(activityState, stepName);
            }

            return returnValue;
        } catch (Throwable e) {
            if (listener != null) {
                listener.activityStepFailed(activityState, stepName, e);
            }

            throw new RuntimeException(e);
        }
    }

    @Nullable
    static <T> T runActivityStep(
            @NotNull String stepName,
            @NotNull Computable<T> computable
    ) {
        return runActivityStep(stepName, (ThrowableComputable<T, RuntimeException>) computable::compute);
    }

    @Nullable
    public static OfflineSymbolTableGenerationListener getListener() {
        return LISTENER.get();
    }

    static void debugHeap(@NotNull String stepName) {
        if (TRACE.isDebugEnabled()) {
            Runtime runtime = Runtime.getRuntime();

            // Run the garbage collector twice before checking memory.
            runtime.gc();
            runtime.gc();
            TRACE.debug("HEAP: " + runtime.freeMemory() + '/' + runtime.totalMemory() + " (" + runtime.maxMemory() + " max) - after " + stepName);
        }
    }

    @NotNull
    <I, O> BatchProcessorExecutor<I, O> createBatchProcessorExecutor(@NotNull String name, @NotNull Collection<I> inputs) {
        int maxThreads = Integer.parseInt(System.getProperty(MAX_THREADS_PROPERTY_NAME, String.valueOf(MAX_THREADS)));

        if (LOG.isDebugEnabled() && useParallelProcessing) {
            LOG.debug("Creating a parallel batch processor executor with " + maxThreads + " maximum threads.");
        }

        return useParallelProcessing
                ? new ParallelBatchProcessorExecutor<>(name, inputs, maxThreads)
                : new SerialBatchProcessorExecutor<>(name, inputs);
    }

    public void generateOfflineSymbolTable(
            @NotNull List<Module> modules,
            @NotNull String offlineSymbolTablePath,
            @NotNull OfflineSymbolTableGeneratorFlags generatorFlags,
            @Nullable OfflineSymbolTableGenerationListener symbolTableGenerationListener
    ) {
        if (!ContainerUtil.isEmpty(modules)) {
            if (symbolTableGenerationListener == null) {
                symbolTableGenerationListener = new OfflineSymbolTableGenerationAdapter();
            }

            LISTENER.set(symbolTableGenerationListener);

            try {
                closeCoverage();
                debugHeap("closeCoverage");
                prepareFileSystem(offlineSymbolTablePath);
                debugHeap("prepareFileSystem");
                loadInstalledPackageNamespaces();
                debugHeap("loadInstalledPackageNamespaces");
                initializeLocalSymbolsFromModules(modules, generatorFlags.isSobjectClassesOnly());
                debugHeap("initializeLocalSymbolsFromModules");

                List<ApexClass> apexClasses = new LinkedList<>();
                OfflineSymbolTableClassContributor[] contributors = {
                        new SystemClassContributor(this),
                        new CustomClassContributor(this),
                        new SobjectClassContributor(this),
                        new ToolingSobjectClassContributor(this),
                        new ExternalServiceClassContributor(this)
                };

                for (OfflineSymbolTableClassContributor classContributor : contributors) {
                    if (classContributor.shouldContributeClasses(generatorFlags)) {
                        classContributor.contributeClasses(modules, apexClasses);
                    }
                }

                DumbService dumbService = DumbService.getInstance(modules.get(0).getProject());

                // Indexing is suspended while the source files are generated.
                dumbService.suspendIndexingAndRun("offline symbol table generation", () -> {
                    if (generatorFlags.isClearExisting()) {
                        clearExistingOfflineSymbolTable(offlineSymbolTablePath);
                        debugHeap("clearExistingOfflineSymbolTable");
                    } else {
                        File ostFile = null;
                        String path = offlineSymbolTablePath + ARCHIVE_EXTENSION;
                        File existingOST = new File(path);

                        if (existingOST.exists()) {
                            File parentDirectory = existingOST.getParentFile();

                            if (parentDirectory != null) {
                                ostFile = new File(parentDirectory, DIRECTORY_NAME);

                                try {
                                    ZipUtil.extract(existingOST.toPath(), ostFile.toPath(), null);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }

                    generateSourceFiles(apexClasses, generatorFlags);
                    debugHeap("generateApexSourceFiles");
                });
            } finally {
                LISTENER.remove();
            }
        }
    }

    public void generateSObjectClasses(
            @NotNull Project project,
            @NotNull Collection<VirtualFile> customObjectFiles,
            @NotNull String offlineSymbolTablePath
    ) throws IOException {
        if (!ContainerUtil.isEmpty(customObjectFiles)) {
            LISTENER.set(new OfflineSymbolTableGenerationAdapter());

            try {
                closeCoverage();
                prepareFileSystem(offlineSymbolTablePath);
                loadInstalledPackageNamespaces();

                Map<Module, RaldeVoModuleFacetState> facetStates = RaldeVoModuleFacetState
                        .getAll(project);
                List<Module> modules = new ArrayList<>(facetStates.keySet());

                initializeLocalSymbolsFromModules(modules, true);

                Set<String> customSObjects = new HashSet<>();

                for (VirtualFile customObjectFile : customObjectFiles) {
                    Module module = IcFileUtil.findModuleForFile(customObjectFile, project);

                    if (module != null) {
                        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);

                        if (facetState != null) {
                            String customObjectName = SobjectFileType.getSobjectName(project, customObjectFile);
                            String organizationNamespace = facetState.getOrganizationNamespace(module);

                            customSObjects.add(getSObjectFullName(project, organizationNamespace, customObjectName).toUpperCase());

                            if (!customObjectFile.isDirectory()) {
                                String xml = VfsUtil.loadText(customObjectFile);
                                List<String> references = StringUtil.findMatches(xml,
                                        Pattern.compile("<referenceTo>([^<]+)</referenceTo>"),
                                        1);

                                if (!ContainerUtil.isEmpty(references)) {
                                    for (String reference : references) {
                                        customSObjects.add(getSObjectFullName(project, organizationNamespace, reference).toUpperCase());
                                    }
                                }
                            }
                        }
                    }
                }

                List<ApexClass> apexClasses = new LinkedList<>();
                SobjectClassContributor classContributor = new SobjectClassContributor(this);

                classContributor.contributeClasses(modules, apexClasses);

                File ostFile = null;
                File existingOST = new File(offlineSymbolTablePath);

                if (existingOST.exists()) {
                    File parentDirectory = existingOST.getParentFile();

                    if (parentDirectory != null) {
                        ostFile = new File(parentDirectory, DIRECTORY_NAME);
                        ZipUtil.extract(existingOST.toPath(), ostFile.toPath(), null);
                    }
                }

                generateSourceFiles(apexClasses, new OfflineSymbolTableGeneratorFlags().sobjectClasses());

                if (ostFile != null && ostFile.exists()) {
                    IcZipUtil.createZipFromDirectory(existingOST, ostFile);

                    if (!FileUtil.delete(ostFile)) {
                        LOG.warn("Failed to delete " + ostFile.getPath());
                    }
                }
            } finally {
                LISTENER.remove();
            }
        }
    }

    @NotNull
    private String getSObjectFullName(
            @NotNull Project project,
            @Nullable String organizationNamespace,
            @NotNull String sobjectName
    )
    {
        String fullName;
        String sobjectNamespace = NamespaceUtil.getNamespace(project, sobjectName);

        if (StringUtil.isNotEmpty(sobjectNamespace)) {
            organizationNamespace = officialToOrganizationNamespaceMap.get(sobjectNamespace.toUpperCase());

            if (StringUtil.isNotEmpty(organizationNamespace)) {
                fullName = ApexNameUtil.toFullName(organizationNamespace,
                        "__", NamespaceUtil.toNamespaceRelativeName(project, sobjectName));
            } else {
                fullName = sobjectName;
            }
        } else {
            String possibleCustomObjectName = ApexNameUtil.toFullName(organizationNamespace,
                    "__", sobjectName);

            fullName = localCustomObjectTypeNames.contains(possibleCustomObjectName)
                    ? possibleCustomObjectName
                    : sobjectName;
        }

        return fullName;
    }

    private void prepareFileSystem(@NotNull String offlineSymbolTablePath) {
        File offlineSymbolTableDirectory = new File(offlineSymbolTablePath).getParentFile();

        rootDirectory = new File(offlineSymbolTableDirectory, DIRECTORY_NAME);

        if (!rootDirectory.exists() && !rootDirectory.mkdirs()) {
            throw new IllegalStateException("The directory " + offlineSymbolTablePath + " does not exist and could not be created.");
        }
    }

    private void clearExistingOfflineSymbolTable(@NotNull String offlineSymbolTablePath) {
        runActivity(OfflineSymbolTableGenerationListener.Activity.CLEAR_EXISTING_OFFLINE_SYMBOL_TABLE, (Computable<Object>) () -> {
            File offlineSymbolTableDirectory = new File(offlineSymbolTablePath).getParentFile();

            rootDirectory = new File(offlineSymbolTableDirectory, OfflineSymbolTable.DIRECTORY_NAME);

            if (rootDirectory.exists()) {
                Map<File, Boolean> failedFiles = deleteAll(rootDirectory, new Filter<>() {
                    @Override
                    public boolean accept(File file) {
                        return file != rootDirectory;
                    }
                });

                for (Map.Entry<File, Boolean> entry : failedFiles.entrySet()) {
                    File file = entry.getKey();
                    Boolean status = entry.getValue();

                    if (status != null && !status) {
                        LOG.warn("Failed to delete the file " + file.getAbsolutePath());
                    }
                }
            }

            return null;
        });
    }

    @NotNull
    private static Map<File, Boolean> deleteAll(@Nullable File file, @Nullable Filter<File> filter) {
        return deleteAll(new File[] {file}, filter);
    }

    @NotNull
    private static Map<File, Boolean> deleteAll(@Nullable File[] files, @Nullable Filter<File> filter) {
        Map<File, Boolean> failedFiles = new HashMap<>();

        if (files != null) {
            for (File file : files) {
                boolean allDeleted = true;

                if (file.isDirectory()) {
                    allDeleted = deleteAll(file.listFiles(), filter).isEmpty();
                }

                if (allDeleted) {
                    if (filter == null || filter.accept(file)) {
                        boolean result = FileUtil.delete(file);

                        if (!result) {
                            failedFiles.put(file, result);
                        }
                    } else {
                        failedFiles.put(file, true);
                    }
                } else {
                    failedFiles.put(file, false);
                }
            }
        }

        return failedFiles;
    }

    @NotNull
    private Map<ApexTypeName, ApexTypeName> getAllTypeNames(@Nullable List<SymbolTable> symbolTables) {
        Map<ApexTypeName, ApexTypeName> typeNames = new HashMap<>();

        if (!ContainerUtil.isEmpty(symbolTables)) {
            for (SymbolTable symbolTable : symbolTables) {
                String typeName = symbolTable != null ? ApexDataType.getPreferredForm(symbolTable.getName()) : null;

                if (StringUtil.isNotEmpty(typeName)) {
                    typeNames.put(new ApexTypeName(typeName), new ApexTypeName(typeName));

                    String namespace = symbolTable.getNamespace();

                    if (StringUtil.isNotEmpty(namespace)) {
                        String organizationNamespace = officialToOrganizationNamespaceMap.get(namespace.toUpperCase());

                        if (StringUtil.isEmpty(organizationNamespace)) {
                            organizationNamespace = namespace;
                        }

                        String organizationTypeName = (organizationNamespace + "__" + typeName).toUpperCase();
                        String typeScriptMappedType = organizationTypeNamesToOfficialTypeNames.get(organizationTypeName);

                        if (StringUtil.isEmpty(typeScriptMappedType)) {
                            typeScriptMappedType = typeName;
                        }

                        typeNames.put(new ApexTypeName(organizationNamespace, typeName), new ApexTypeName(namespace, typeName));
                    }

                    typeNames.putAll(getAllTypeNames(symbolTable.getInnerClasses()));
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.warn("Failed to determine a type name for symbol table:\n"
                                + IcDebugUtil.DEBUG_GSON.toJson(symbolTable));
                    } else {
                        LOG.warn("Failed to determine a type name for a symbol table.");
                    }
                }
            }
        }

        return typeNames;
    }

    /**
     * Converts the given field type to a string indicating the raw name of the type used in
     * the field definition.
     *
     * @param fieldType the field type.
     * @return a string representing the raw field type name.
     */
    @NotNull
    static String getFieldTypeName(@NotNull FieldType fieldType) {
        String fieldTypeName = fieldType.name();
        ApexDataType apexDataType = ApexDataType.getInstance(fieldTypeName);

        if (apexDataType == null) {
            return fieldTypeName;
        }

        if (apexDataType == ApexDataType.DOUBLE) {
            apexDataType = ApexDataType.DECIMAL;
        }

        return apexDataType.getFieldForm();
    }

    /**
     * Removes an organization namespace from the given field name when at least one official namespace differs
     * from its organization namespace. Only the first organization namespace that changes the name is removed.
     *
     * @param fieldName the raw field name obtained from the Apex symbol table.
     * @return a field name with organization-specific namespace information removed, if necessary.
     */
    @NotNull
    String getFieldName(@NotNull String fieldName) {
        String adjustedName = fieldName;
        boolean checkValues = false;

        // If every official namespace matches its organization namespace, no adjustment is needed.
        for (Map.Entry<String, String> entry : officialToOrganizationNamespaceMap.entrySet()) {
            if (!StringUtil.equalsIgnoreCase(entry.getKey(), entry.getValue())) {
                checkValues = true;
                break;
            }
        }

        if (checkValues) {
            for (String organizationNamespace : organizationNamespaces) {
                String orgRelativeName = NamespaceUtil.toNamespaceRelativeName(organizationNamespace, adjustedName);

                if (!StringUtil.equalsIgnoreCase(orgRelativeName, adjustedName)) {
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("Removing organization namespace " + organizationNamespace + ": "
                                + adjustedName + " => " + orgRelativeName);
                    }

                    adjustedName = orgRelativeName;
                    break;
                }
            }
        }

        return adjustedName;
    }

    private void generateSourceFiles(@NotNull List<ApexClass> apexClasses, @NotNull OfflineSymbolTableGeneratorFlags generatorFlags) {
        MultiMap<String, ApexClass> groupedClasses = MultiMap.createLinkedSet();
        String defaultNamespace = client.getConnectionConfig().getOrganizationNamespace();
        List<SymbolTable> symbolTables = new LinkedList<>();

        for (ApexClass apexClass : apexClasses) {
            adjustNamespace(apexClass);

            String classNamespace = apexClass.getNamespacePrefix();

            // Namespaceless class
            if (StringUtil.isEmpty(classNamespace)) {
                classNamespace = null;
            }

            SymbolTable classSymbolTable = apexClass.getSymbolTable();

            if (classSymbolTable != null) {
                Symbol tableDeclaration = classSymbolTable.getTableDeclaration();
                SymbolVisibility classVisibility = getVisibility(tableDeclaration);

                // Non-global classes from installed packages and private classes are skipped, except for classes
                // of the organization namespace that are accessible from it.
                com.sforce.soap.tooling.ManageableState manageableState = apexClass.getManageableState();
                boolean inInstalledPackage = classNamespace != null && installedPackageNamespaces.contains(classNamespace.toUpperCase());
                boolean inOrganizationNamespace = defaultNamespace != null && defaultNamespace.equalsIgnoreCase(classNamespace);
                boolean skip = (inInstalledPackage || classVisibility == SymbolVisibility.PRIVATE) &&
                        (!inOrganizationNamespace ||
                                (manageableState != null && manageableState != com.sforce.soap.tooling.ManageableState.UNMANAGED) ||
                                classVisibility == SymbolVisibility.PRIVATE) &&
                        (!inOrganizationNamespace ||
                                manageableState != com.sforce.soap.tooling.ManageableState.INSTALLED_EDITABLE ||
                                !ApexTypeDeclarationGenerator.hasAnnotation(tableDeclaration, ApexTypes.NAMESPACEACCESSIBLE)) &&
                        classVisibility != SymbolVisibility.GLOBAL;

                if (!skip) {
                    groupedClasses.putValue(classNamespace, apexClass);
                    symbolTables.add(classSymbolTable);
                }
            } else {
                groupedClasses.putValue(classNamespace, apexClass);
            }
        }

        Map<ApexTypeName, ApexTypeName> typeNames = getAllTypeNames(symbolTables);

        ApexTypeDeclarationGenerator apexTypeDeclarationGenerator = new ApexTypeDeclarationGenerator(typeNames);
        TypeScriptTypeDeclarationGenerator typeScriptTypeDefinitionGenerator = new TypeScriptTypeDeclarationGenerator(typeNames);

        for (String classNamespace : groupedClasses.keySet()) {
            File directory = StringUtil.isNotEmpty(classNamespace)
                    ? new File(rootDirectory, classNamespace)
                    : rootDirectory;

            if (!directory.exists() && !directory.mkdirs()) {
                LOG.warn("Warning: Failed to create a directory for namespace " + classNamespace);
            }
        }

        final List<ApexClass> apexClassesToBeGenerated = new ArrayList<>(groupedClasses.values());

        // Ensure consistent sort order between runs.
        apexClassesToBeGenerated.sort((apexClass1, apexClass2) -> {
            String classNamespace1 = apexClass1.getNamespacePrefix();

            if (StringUtil.isEmpty(classNamespace1)) {
                classNamespace1 = "<default>";
            }

            String classNamespace2 = apexClass2.getNamespacePrefix();

            if (StringUtil.isEmpty(classNamespace2)) {
                classNamespace2 = "<default>";
            }

            return StringUtil.compare(classNamespace1 + '.' + apexClass1.getName(),
                    classNamespace2 + '.' + apexClass2.getName(),
                    true);
        });

        runActivity(OfflineSymbolTableGenerationListener.Activity.GENERATE_SOURCE_FILES,
                apexClassesToBeGenerated.size() + 4, (Computable<Object>) () -> {
            OfflineSymbolTableGenerationListener.ActivityState activityState = getCurrentActivityState();
            OfflineSymbolTableGenerationListener listener = getListener();

            createBatchProcessorExecutor("generateSourceFiles()", apexClassesToBeGenerated).execute(new BatchProcessor<ApexClass, Object>() {
              @Override
              public Object process(@NotNull ApexClass apexClass) {
                String className = apexClass.getFullName();

                listener.activityStepStarted(activityState, className);

                String classNamespace = apexClass.getNamespacePrefix();
                String relativePath = StringUtil.isNotEmpty(classNamespace)
                        ? classNamespace + File.separator + apexClass.getName()
                        : apexClass.getName();

                try {
                    File classFile = new File(rootDirectory, relativePath + ".cls");

                    try (FileWriter writer = new FileWriter(classFile, StandardCharsets.UTF_8)) {
                        writer.write(apexTypeDeclarationGenerator.generateStubFile(apexClass, SymbolVisibility.GLOBAL, true));
                    }

                    File typeScriptDefinitionFile = new File(new File(rootDirectory, TYPESCRIPT_DIRECTORY_NAME),
                            relativePath + TYPESCRIPT_TYPE_DEFINITION_EXTENSION);
                    FileUtil.createParentDirs(typeScriptDefinitionFile);

                    try (FileWriter writer = new FileWriter(typeScriptDefinitionFile, StandardCharsets.UTF_8)) {
                        writer.write(typeScriptTypeDefinitionGenerator.generateStubFile(apexClass));
                    }

                    activityState.incrementStep();
                    listener.activityStepCompleted(activityState, className);
                } catch (Exception e) {
                    LOG.warn("Failed to generate the source files for " + className + ": " + e.getMessage());
                    listener.activityStepFailed(activityState, className, e);
                }

                return null;
              }

              @Override
              public void onComplete(@Nullable Object result) {
              }
            });

            File metaInfDirectory = new File(rootDirectory, META_INF_DIRECTORY_NAME);

            if (!metaInfDirectory.exists() && !metaInfDirectory.mkdir()) {
                LOG.warn("Failed to create the directory " + metaInfDirectory.getAbsolutePath() + '.');
            }

            if (metaInfDirectory.exists()) {
                listener.activityStepStarted(activityState, PACKAGED_CUSTOM_OBJECT_FIELDS_FILENAME);

                if (generatorFlags.isSobjectClasses() && generatorFlags.isRefresh()) {
                    try {
                        List<String> loadedFields = new ArrayList<>(packagedCustomObjectFields.keySet());

                        Collections.sort(loadedFields);
                        FileUtil.writeToFile(new File(metaInfDirectory, PACKAGED_CUSTOM_OBJECT_FIELDS_FILENAME),
                                StringUtil.join(loadedFields,
                                        key -> key + '=' + packagedCustomObjectFields.get(key),
                                        RaldeVoConstants.LINE_SEPARATOR));
                    } catch (IOException e) {
                        if (LOG.isDebugEnabled()) {
                            LOG.warn("Warning: Failed to write the packaged custom object field names file.", e);
                        } else {
                            LOG.warn("Warning: Failed to write the packaged custom object field names file: "
                                    + e.getMessage());
                        }
                    }
                }

                activityState.incrementStep();
                listener.activityStepCompleted(activityState, "");
                listener.activityStepStarted(activityState, PICKLIST_FIELD_VALUES_FILENAME);

                if (generatorFlags.isSobjectClasses() && generatorFlags.isRefresh()) {
                    try {
                        FileUtil.writeToFile(new File(metaInfDirectory, PICKLIST_FIELD_VALUES_FILENAME),
                                new GsonBuilder().setPrettyPrinting().create().toJson(picklistFieldValues));
                    } catch (IOException e) {
                        if (LOG.isDebugEnabled()) {
                            LOG.warn("Warning: Failed to write the picklist field values file.", e);
                        } else {
                            LOG.warn("Warning: Failed to write the picklist field values file: " + e.getMessage());
                        }
                    }
                }

                activityState.incrementStep();
                listener.activityStepCompleted(activityState, "");
                listener.activityStepStarted(activityState, POLYMORPHIC_RELATIONSHIP_FIELDS_FILENAME);

                if (generatorFlags.isSobjectClasses() && generatorFlags.isRefresh()) {
                    try {
                        FileUtil.writeToFile(new File(metaInfDirectory, POLYMORPHIC_RELATIONSHIP_FIELDS_FILENAME),
                                new GsonBuilder().setPrettyPrinting().create().toJson(polymorphicRelationshipFields));
                    } catch (IOException e) {
                        if (LOG.isDebugEnabled()) {
                            LOG.warn("Warning: Failed to write the polymorphic relationship field information file.", e);
                        } else {
                            LOG.warn("Warning: Failed to write the polymorphic relationship field information file: "
                                    + e.getMessage());
                        }
                    }
                }

                activityState.incrementStep();
                listener.activityStepCompleted(activityState, "");
                listener.activityStepStarted(activityState, FIELD_SETS_FILENAME);

                if (generatorFlags.isSobjectClasses() && generatorFlags.isRefresh()) {
                    try {
                        ListMetadataQuery query = new ListMetadataQuery();
                        query.setType("FieldSet");
                        double apiVersion = Double.parseDouble(client.getApiVersion());
                        List<FileProperties> fieldSets = client.runWithClient(
                                (ThrowableComputable<List<FileProperties>, Exception>) () ->
                                        client.getMetadataApi().listMetadata(Collections.singletonList(query), apiVersion));
                        Map<String, List<String>> fieldSetNames = new HashMap<>();

                        for (FileProperties fieldSet : fieldSets) {
                            String fieldSetFullName = fieldSet.getFullName();

                            if (fieldSetFullName.contains(".")) {
                                String sObjectName = StringUtil.substringBefore(fieldSetFullName, ".");
                                String fieldSetName = StringUtil.substringAfter(fieldSetFullName, ".");
                                List<String> tempFieldSetNames = fieldSetNames.computeIfAbsent(sObjectName.toUpperCase(), k -> new LinkedList<>());

                                tempFieldSetNames.add(fieldSetName);
                            }
                        }

                        if (!fieldSetNames.isEmpty()) {
                            Map<String, List<String>> sortedMap = new LinkedHashMap<>();
                            List<String> sortedKeys = new ArrayList<>(fieldSetNames.keySet());

                            Collections.sort(sortedKeys);

                            for (String key : sortedKeys) {
                                List<String> names = fieldSetNames.get(key);

                                Collections.sort(names);
                                sortedMap.put(key, names);
                            }

                            FileUtil.writeToFile(new File(metaInfDirectory, FIELD_SETS_FILENAME),
                                    new GsonBuilder().setPrettyPrinting().create().toJson(sortedMap));
                        }
                    } catch (Exception e) {
                        if (LOG.isDebugEnabled()) {
                            LOG.warn("Warning: Failed to query and write the packaged field set information file.", e);
                        } else {
                            LOG.warn("Warning: Failed to query and write the packaged field set information file: "
                                    + e.getMessage());
                        }
                    }
                }

                activityState.incrementStep();
                listener.activityStepCompleted(activityState, "");
                listener.activityStepStarted(activityState, VERSION_FILENAME);

                if (generatorFlags.isSystemClasses()) {
                    try {
                        Properties properties = new Properties();

                        properties.setProperty(VERSION_PROPERTY_NAME, String.valueOf(VERSION));

                        File file = new File(metaInfDirectory, VERSION_FILENAME);

                        try (FileWriter writer = new FileWriter(file)) {
                            properties.store(writer, String.format(GENERATED_FILE_HEADER, new Date()));
                        }
                    } catch (IOException e) {
                        if (LOG.isDebugEnabled()) {
                            LOG.warn("Warning: Failed to write the offline symbol table version file.", e);
                        } else {
                            LOG.warn("Warning: Failed to write the offline symbol table version file: " + e.getMessage());
                        }
                    }
                }

                activityState.incrementStep();
                listener.activityStepCompleted(activityState, "");
            }

            return null;
        });
    }

    /**
     * If the given field declaration is a custom field on a standard or custom object obtained from a package,
     * this method will return a Boolean indicating whether the field was a packaged field or not.
     *
     * @param declaration the Apex field declaration to check.
     * @return true if the field is packaged, false if it's not, and null if no packaged status is recorded.
     */
    @Nullable
    public static Boolean isPackagedCustomObjectField(@NotNull ApexDeclaration declaration) {
        Properties properties = new Properties();

        try {
            Project project = declaration.getProject();
            GlobalSearchScope scope = IcPsiUtil.getSearchScope(declaration);
            PsiFile[] files = ApplicationManager.getApplication().runReadAction(new Computable<PsiFile[]>() {
                @Override
                public PsiFile[] compute() {
                    return FilenameIndex.getFilesByName(project, PACKAGED_CUSTOM_OBJECT_FIELDS_FILENAME, scope);
                }
            });

            if (files != null) {
                if (files.length > 1) {
                    PsiFile desiredFile = null;

                    for (PsiFile file : files) {
                        PsiDirectory parentDirectory = file.getParent();

                        if (parentDirectory != null && StringUtil.equals(META_INF_DIRECTORY_NAME, parentDirectory.getName())) {
                            desiredFile = file;
                            break;
                        }
                    }

                    if (desiredFile != null) {
                        files = new PsiFile[] {desiredFile};
                    }
                }

                if (files != null && files.length == 1) {
                    String text = files[0].getText();

                    properties.load(new ByteArrayInputStream(text.getBytes(RaldeVoConstants.DEFAULT_ENCODING)));
                }
            }
        } catch (IOException e) {
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to load packaged custom object field names.", e);
            } else {
                LOG.warn("Failed to load packaged custom object field names: " + e.getMessage());
            }
        }

        String declarationFullName = declaration.getFullName();

        declarationFullName = declarationFullName.replaceFirst(
                '(' + StringUtil.join(SObjectUtil.FEATURE_OBJECT_SUFFIX_VARIATIONS, "|") + ")\\.", "__c.");

        String value = properties.getProperty(declarationFullName.toUpperCase());

        return value != null ? Boolean.valueOf(value) : null;
    }

    /**
     * Determines whether the given virtual file is contained within an Offline Symbol Table.
     *
     * @param virtualFile the virtual file to check.
     * @return true if the file is contained within an OST; otherwise false.
     */
    public static boolean contains(@Nullable VirtualFile virtualFile) {
        return contains(virtualFile, false);
    }

    /**
     * Determines whether the given virtual file is contained within an Offline Symbol Table.
     *
     * @param virtualFile the virtual file to check.
     * @param infoLevel true if details should be logged at the INFO level; otherwise false to log nothing.
     * @return true if the file is contained within an OST; otherwise false.
     */
    public static boolean contains(@Nullable VirtualFile virtualFile, boolean infoLevel) {
        boolean contains = false;

        if (virtualFile != null) {
            if (infoLevel) {
                LOG.info("Trying to determine whether " + virtualFile.getPath() + " is in an OST.");
            }

            VirtualFile parentDirectory = virtualFile.getParent();

            while (parentDirectory != null) {
                if (infoLevel) {
                    LOG.info("  Checking " + parentDirectory.getName() + '.');
                }

                if (ARCHIVE_NAME.equals(parentDirectory.getName())) {
                    if (infoLevel) {
                        LOG.info("  It is in an OST.");
                    }

                    contains = true;
                    break;
                }

                parentDirectory = parentDirectory.getParent();
            }

            if (!contains && infoLevel) {
                LOG.info("  It is NOT in an OST.");
            }
        }

        return contains;
    }

    @Nullable
    public static String getNamespace(@Nullable VirtualFile virtualFile) {
        if (contains(virtualFile)) {
            VirtualFile parent =  virtualFile.getParent();

            return ARCHIVE_NAME.equals(parent.getName()) ? null : parent.getName();
        }

        throw new IllegalArgumentException("Not an offline symbol table file: " + virtualFile.getName());
    }

    /**
     * Gets the namespaces of the offline symbol tables of the given project.
     *
     * @param project the project for which to obtain all available namespaces.
     * @return a set of namespaces.
     */
    @NotNull
    public static Set<String> getNamespaces(@NotNull Project project) {
        Set<String> namespaces = new HashSet<>();

        for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(project)) {
            String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();

            if (StringUtil.isNotEmpty(offlineSymbolTablePath)) {
                String path = "jar://" + offlineSymbolTablePath + "!/";
                VirtualFileManager virtualFileManager = VirtualFileManager.getInstance();
                VirtualFile virtualFile = virtualFileManager.findFileByUrl(path);

                if (virtualFile != null) {
                    VirtualFile[] children = virtualFile.getChildren();

                    if (children != null) {
                        for (VirtualFile child : children) {
                            if (child.isDirectory()) {
                                if (!StringUtil.equals(META_INF_DIRECTORY_NAME, child.getName())) {
                                    String childName = child.getName();

                                    if (!ApexSystemNamespace.TOOLINGAPI.is(childName) &&
                                            !TYPESCRIPT_DIRECTORY_NAME.equals(childName)) {
                                        namespaces.add(childName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return namespaces;
    }

    /**
     * Retrieves the visibility of a symbol.
     *
     * @param symbol the symbol from which to obtain the visibility.
     * @return a SymbolVisibility enumeration value or null if visibility cannot be determined.
     */
    @Nullable
    public static SymbolVisibility getVisibility(@Nullable Symbol symbol) {
        SymbolVisibility visibility = null;

        if (symbol != null) {
            if (symbol instanceof VisibilitySymbol) {
                visibility = ((VisibilitySymbol) symbol).getVisibility();
            }

            if (visibility == null) {
                List<String> modifiers = symbol.getModifiers();

                if (!ContainerUtil.isEmpty(modifiers)) {
                    for (String modifier : modifiers) {
                        try {
                            return SymbolVisibility.valueOf(modifier.toUpperCase());
                        } catch (IllegalArgumentException e) {
                            // Not a visibility modifier.
                        }
                    }
                }
            }
        }

        return visibility;
    }

    /**
     * Obtains the set of Offline Symbol Table files in the project that aren't referenced by a valid connection.
     *
     * @param project the project to process.
     * @return a set of unreferenced offline symbol table files.
     */
    @NotNull
    public static Set<VirtualFile> getOrphanedOfflineSymbolTableFiles(@NotNull Project project) {
        Set<VirtualFile> orphanedFiles = new HashSet<>();
        Set<String> validPaths = new HashSet<>();

        for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(project)) {
            if (connection.config().isValid()) {
                ContainerUtil.addIfNotNull(validPaths, connection.getOfflineSymbolTablePath());
            }
        }

        VirtualFile projectBaseDirectory = IcProjectUtil.getBaseDir(project);
        VirtualFile libraryDirectory = projectBaseDirectory != null
                ? projectBaseDirectory.findChild(OfflineSymbolTable.LIBRARY_DIRECTORY_NAME)
                : null;

        if (libraryDirectory != null && libraryDirectory.exists()) {
            VirtualFile[] namespaceDirectories = libraryDirectory.getChildren();

            if (namespaceDirectories != null) {
                for (VirtualFile namespaceDirectory : namespaceDirectories) {
                    if (namespaceDirectory.isDirectory()) {
                        VirtualFile offlineSymbolTableFile = namespaceDirectory.findChild(OfflineSymbolTable.ARCHIVE_NAME);

                        if (offlineSymbolTableFile != null) {
                            offlineSymbolTableFile.refresh(IcUiUtil.asyncRefreshOnly(), false);

                            if (offlineSymbolTableFile.exists() && !validPaths.contains(offlineSymbolTableFile.getPath())) {
                                orphanedFiles.add(offlineSymbolTableFile);
                            }
                        }
                    }
                }
            }
        }

        return orphanedFiles;
    }

    /**
     * Asks the user whether unreferenced OST files should be removed from the project and removes them if so.
     *
     * @param project the project.
     */
    public static void removeOrphanedOfflineSymbolTables(@NotNull final Project project) {
        final Set<VirtualFile> orphanedFiles = getOrphanedOfflineSymbolTableFiles(project);

        if (!ContainerUtil.isEmpty(orphanedFiles)) {
            int response = TreeMessageDialog.showYesNoDialog(project,
                    "Orphaned Offline Symbol Tables Found",
                    "The following orphaned offline symbol table files were found in project '"
                            + project.getName() + "'. This can occur when connections are reconfigured for the project. "
                            + "Would you like to delete them?",
                    TreeMessageDialog.QUESTION_ICON,
                    new FolderHierarchyMetadataTreeViewSupport(
                            project,
                            orphanedFiles,
                            IdentityMetadataTreeNodeAccessor.create(project)
                    )
            );

            if (response == 2) {
                removeOrphanedOfflineSymbolTables(project, orphanedFiles);
            }
        }
    }

    /**
     * Deletes the given orphaned offline symbol table files and, if they become empty, their parent and
     * "grandparent" folders. Finally, orphaned Illuminated Cloud SDKs are removed.
     *
     * @param project       the project.
     * @param orphanedFiles the orphaned offline symbol table files.
     */
    private static void removeOrphanedOfflineSymbolTables(
            @NotNull Project project,
            @NotNull Set<VirtualFile> orphanedFiles
    ) {
        ApplicationManager.getApplication().runWriteAction(() -> {
            for (VirtualFile orphanedFile : orphanedFiles) {
                LOG.info("Deleting orphaned OST " + orphanedFile.getPath() + ".");

                try {
                    VirtualFile parentDirectory = orphanedFile.getParent();
                    VirtualFile grandParentDirectory = parentDirectory != null
                            ? parentDirectory.getParent()
                            : null;

                    orphanedFile.delete(RaldeVoModuleValidator.class);

                    if (parentDirectory != null) {
                        VirtualFile[] parentChildren = parentDirectory.getChildren();

                        if (parentChildren == null || parentChildren.length == 0) {
                            LOG.info("Deleting empty parent of orphaned OST " + parentDirectory.getPath() + ".");
                            parentDirectory.delete(RaldeVoModuleValidator.class);
                        }
                    }

                    if (grandParentDirectory != null) {
                        VirtualFile[] grandParentChildren = grandParentDirectory.getChildren();

                        if (grandParentChildren == null || grandParentChildren.length == 0) {
                            LOG.info("Deleting empty grandparent of orphaned OST " + grandParentDirectory.getPath() + ".");
                            grandParentDirectory.delete(RaldeVoModuleValidator.class);
                        }
                    }
                } catch (IOException e) {
                    IcExceptionUtil.handleError(project, e);
                }
            }
        });

        RaldeVoSdkType.removeOrphanedSdks();
    }

    /**
     * Returns true if the given module is using an outdated OST for its connection.
     *
     * @param module the module to check.
     * @return true if the OST used by the given module is outdated; otherwise false.
     */
    public static boolean hasOutOfDateOfflineSymbolTable(@NotNull Module module) {
        List<VersionUpdateDetail> outOfDateVersionUpdateDetails =
                getOutOfDateVersionUpdateDetails(module, VersionUpdateRequirementLevel.RECOMMENDED);

        return !outOfDateVersionUpdateDetails.isEmpty();
    }

    /**
     * Gets the version update details with a version greater than the version of the offline symbol table used by
     * the module's connection, provided that at least one of them meets the minimum requirement level.
     *
     * @param module the module.
     * @param minimumRequirementLevel the minimum requirement level that at least one newer detail must meet.
     * @return a list of update details that have a version higher than the one provided by the offline symbol
     * table reported in the module's connection.
     */
    @NotNull
    public static List<VersionUpdateDetail> getOutOfDateVersionUpdateDetails(
            @NotNull Module module,
            @NotNull VersionUpdateRequirementLevel minimumRequirementLevel
    )
    {
        List<VersionUpdateDetail> versionUpdateDetails = new LinkedList<>();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking for an out-of-date OST for module " + module.getName() + '.');
        }

        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);

        if (connection != null && connection.config().isValid()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Module uses connection " + connection.getConnectionName() + '.');
            }

            String ostPath = connection.getOfflineSymbolTablePath();

            if (StringUtil.isNotEmpty(ostPath)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Connection OST located at " + ostPath + '.');
                }

                File ostFile = new File(ostPath);

                if (ostFile.exists()) {
                    try {
                        int version = 0;

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Looking for OST version.");
                        }

                        VirtualFile virtualFile = VfsUtil.findFileByIoFile(ostFile, true);

                        if (virtualFile != null) {
                            String virtualFilePath = virtualFile.getUrl();
                            String urlPath = virtualFilePath.replaceFirst("^file://", "jar://");
                            String versionFilePath = urlPath + "!/" + META_INF_DIRECTORY_NAME + '/' + VERSION_FILENAME;
                            VirtualFileManager virtualFileManager = VirtualFileManager.getInstance();

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Searching for version file with URL " + versionFilePath + '.');
                            }

                            VirtualFile versionVirtualFile = virtualFileManager.findFileByUrl(versionFilePath);

                            if (versionVirtualFile != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Found version file " + versionVirtualFile.getPath() + '.');
                                }

                                // Read the version.
                                String text;
                                Properties properties = new Properties();

                                text = ApplicationManager.getApplication().runReadAction(
                                        (ThrowableComputable<String, IOException>) () -> VfsUtil.loadText(
                                                versionVirtualFile
                                        )
                                );

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Version file body is:\n" + text);
                                }

                                properties.load(
                                        new ByteArrayInputStream(text.getBytes(RaldeVoConstants.DEFAULT_ENCODING))
                                );

                                String versionNumber = properties.getProperty(VERSION_PROPERTY_NAME, "0");

                                version = Integer.parseInt(versionNumber);

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Found version number " + version + '.');
                                }
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  No version file found.");
                                }
                            }
                        } else {
                            LOG.warn("Failed to find a virtual file for file '" + ostFile.getPath() + "'.");
                        }

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Comparing " + version + " to " + VERSION + '.');
                        }

                        // The version is out of date if it's less than the current version.
                        if (version < VERSION) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    The current OST version is lower." +
                                        " Checking to see if there are any update details higher than that version that also meet the minimum requirement level " +
                                        minimumRequirementLevel.name() + '.');
                            }

                            List<VersionUpdateDetail> filteredUpdateDetails = new LinkedList<>();

                            for (VersionUpdateDetail updateDetail : VERSION_UPDATE_DETAILS) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Checking " + updateDetail.details() + '.');
                                }

                                if (updateDetail.version > version) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("      This version update detail exceeds the version.");
                                    }

                                    filteredUpdateDetails.add(updateDetail);
                                }
                            }

                            if (!ContainerUtil.isEmpty(filteredUpdateDetails)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("      Found " + filteredUpdateDetails.size() +
                                            " updates that exceed the version. Checking to see if any meet or exceed the minimum requirement level.");
                                }

                                List<VersionUpdateDetail> minimumUpdateDetails = new ArrayList<>(filteredUpdateDetails);

                                minimumUpdateDetails.removeIf(
                                        updateDetail -> updateDetail.requirementLevel.compareTo(minimumRequirementLevel) < 0
                                );

                                if (!ContainerUtil.isEmpty(minimumUpdateDetails)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("      Found " + minimumUpdateDetails.size() +
                                                " updates that meet or exceed the minimum requirement level.");
                                    }

                                    ContainerUtil.addAllNotNull(versionUpdateDetails, filteredUpdateDetails);
                                } else {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("      No updates meet or exceed the minimum requirement level.");
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        if (LOG.isDebugEnabled()) {
                            LOG.warn("Failed to load OST version information.", e);
                        } else {
                            LOG.warn("Failed to load OST version information: " + e.getMessage());
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  No OST found.");
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  No OST path found.");
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                if (connection == null) {
                    LOG.debug("  Connection is null.");
                } else {
                    LOG.debug("  Connection is invalid: " + connection);
                }
            }
        }

        return versionUpdateDetails;
    }

    private static void closeCoverage() {
        try {
            ApexCoverageEngine.closeCoverage();
        } catch (Throwable e) {
            String message = "Failed to close coverage data.";

            if (LOG.isDebugEnabled()) {
                LOG.debug(message, e);
            } else {
                LOG.info(message);
            }
        }
    }

}
