/*
 * Checks whether a module's facet, source roots, tool-directory exclusions, connection, metadata
 * subscription, SDK and offline symbol table are set up, and records each gap as a flag on a
 * RaldeVoModuleValidationResult. validate only reads configuration. validateAndNotify either posts
 * a notification or, for auto-resolvable results, schedules resolve once indexing is finished.
 * resolve walks the flags in a fixed order: it edits root models and facet settings, opens
 * dialogs, and may start a push, a retrieve or a symbol-table generation whose callbacks
 * revalidate the module later. Two static registries keyed by project and module name carry state
 * between calls: a guard that suppresses validation while resolve runs for a module, and a set of
 * modules syncing metadata ahead of symbol-table generation.
 */
package com.raldevo.intellij.plugin.moduleType.validation;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.retrieve.AbstractForceComMetadataRetriever.PostRetrieveAction;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.builder.subscription.settings.module.Manifest;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.ui.tree.FlatMetadataTreeModel;
import com.raldevo.intellij.common.ui.tree.FlatMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.MetadataTreeNode;
import com.raldevo.intellij.common.ui.tree.MetadataTreeNodes;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerator;
import com.raldevo.intellij.ost.OfflineSymbolTableGeneratorFlags;
import com.raldevo.intellij.ost.VersionUpdateDetail;
import com.raldevo.intellij.ost.VersionUpdateRequirementLevel;
import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacet;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.module.action.ConfigureModuleAction;
import com.raldevo.intellij.plugin.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.project.action.ConfigureProjectAction;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.CompletionCallback;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.facet.FacetManager;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ExcludeFolder;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.OSAgnosticPathUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;

/**
 * A singleton with no instance fields. All per-module state lives in the result objects, the
 * module's facet state, and the two static registries below.
 */
public final class RaldeVoModuleValidator {

    private static final Logger LOG = Logger.getInstance(RaldeVoModuleValidator.class);
    /**
     * The sole instance, handed out by getInstance; the private constructor keeps others from
     * being created. Static helpers call getInstance() when they need the instance methods
     * hasSourceFiles and revalidateAndNotify.
     */
    private static final RaldeVoModuleValidator INSTANCE = new RaldeVoModuleValidator();

    /**
     * Used as the title of every dialog and notification raised during resolution, so all of them
     * appear under one heading.
     */
    private static final String DEFAULT_MESSAGE_DIALOG_TITLE = "Resolve Configuration Issues";
    /**
     * Maps the key from getModuleKey to whether resolve is running for that module. When
     * resolution ends the entry is set to false rather than removed, so a missing key and a false
     * value both mean the module is not being resolved.
     */
    private static final Map<String, Boolean> RESOLVE_REENTRANCY_GUARD = new HashMap<>();
    /**
     * Keys of modules whose push or retrieve was started ahead of symbol-table generation. A key
     * is added before the builder call and removed in that call's completion callback, which runs
     * on a later event. While a key is present, resolve will not start another generation for that
     * module.
     */
    private static final Set<String> MODULES_SYNCING_BEFORE_OST_GENERATION = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Name of a directory directly under the project base directory. validate flags it when it
     * exists and is not excluded, and resolve then marks it excluded.
     */
    static final String JETFORCER_DIR_NAME = ".jetforcer";

    public static RaldeVoModuleValidator getInstance() {
        return INSTANCE;
    }

    private RaldeVoModuleValidator() {
    }

    /**
     * Entry point for a single module. Ignored modules return at once. So do modules whose resolve
     * is in progress, so that root-model and facet changes made by resolve cannot start a second,
     * overlapping pass. Otherwise the module is validated, and a result without errors produces
     * nothing.
     */
    public void validateAndNotify(@NotNull final Module module) {
        if (isIgnored(module)) {
            return;
        }

        if (isResolving(module)) {
            return;
        }

        RaldeVoModuleValidationResult validationResult = validate(module);
        if (validationResult.hasErrors()) {
            if (validationResult.canAutoResolve()) {
                // Resolution shows dialogs and edits the module model, so it is deferred until
                // indexing is finished and runs on a later event. It uses the result computed now,
                // even if the configuration has changed by then; resolve rechecks some conditions
                // for that reason.
                DumbService.getInstance(module.getProject()).smartInvokeLater(new Runnable() {
                    @Override
                    public void run() {
                        resolve(module, validationResult);
                    }
                });
            } else {
                // A result that cannot be auto-resolved is shown as a notification that carries
                // the result, so the user can act on it.
                Notifications.Bus.notify(new RaldeVoInvalidModuleNotification(module, validationResult), module.getProject());
            }
        }
    }

    public void revalidateAndNotify() {
        // Revalidates every module of every open project, one project at a time, through the
        // per-project overload.
        Project[] projects = ProjectManager.getInstance().getOpenProjects();
        for (Project project : projects) {
            revalidateAndNotify(project);
        }
    }

    public void revalidateAndNotify(final @NotNull Project project) {
        // A disposed project has no usable module manager, so it is skipped.
        if (project.isDisposed()) { return; }
        Module[] modules = ModuleManager.getInstance(project).getModules();
        for (Module module : modules) {
            revalidateAndNotify(module);
        }
    }

    public void revalidateAndNotify(final @NotNull Module module) {
        if (module.isDisposed()) { return; }
        // Only modules that already have a facet state are revalidated here. A module without a
        // facet is not examined by this method, although validate itself would flag it as needing
        // a facet.
        RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
        if (state != null) {
            // The previous notification is expired first, so the new validation replaces it rather
            // than adding a second one for the same module.
            RaldeVoInvalidModuleNotification.expire(module);
            validateAndNotify(module);
        }
    }

    /**
     * Validate the module's Illuminated Cloud facet.
     *
     * @param module the module whose facet to validate.
     * @return a validation result.
     */
    public @NotNull RaldeVoModuleValidationResult validate(final @NotNull Module module) {

        // When the product is disabled, a freshly created result is returned with no flag set
        // here, so nothing downstream is reported or resolved.
        if (LicenseValidator.isProductDisabled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Skipping module validation because the product is disabled.");
            }
            return RaldeVoModuleValidationResult.create(module);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Validating module " + module.getName() + ".");
        }
        
        RaldeVoModuleValidationResult validationResult = RaldeVoModuleValidationResult.create(module);
        Project project = module.getProject();
        // Every check below depends on the project. Without a project only a warning is logged and
        // the empty result is returned.
        if (project != null) {
            
            RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
            boolean hasFacet = state != null;
            
            if (LOG.isDebugEnabled()) {
                LOG.debug("  hasFacet = " + hasFacet);
            }

            // This check repeats the early return in validateAndNotify because validate is public
            // and can be called directly. An ignored module gets a result with no flag set here.
            if (isIgnored(module)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Module " + module.getName() + " has been ignored. No validation will occur.");
                }
            } else {

                // Without a facet, the module needs one only if it looks like Salesforce source:
                // either an SFDX module, or a module in which hasSourceFiles finds metadata files.
                // Every other need then mirrors needsFacet, and module contents are flagged only
                // for SFDX modules. As a result, a plain Java module yields an all-false result.
                if (!hasFacet) {
                    boolean hasSourceFiles = SfdxUtil.isSfdxModule(module) || hasSourceFiles(module);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  hasSourceFiles = " + hasSourceFiles);
                    }
                    validationResult.setNeedsFacet(hasSourceFiles);
                    validationResult.setNeedsConnection(validationResult.needsFacet());
                    if (SfdxUtil.isSfdxModule(module)) {
                        validationResult.setNeedsModuleContents(validationResult.needsFacet());
                    }
                    validationResult.setNeedsOfflineSymbolTable(validationResult.needsFacet());
                    validationResult.setNeedsSdk(validationResult.needsFacet());
                } else {
                    // With a facet present, source roots are checked first. An empty set flags
                    // needsSourceRoot, which resolve handles before any of its other steps.
                    Set<VirtualFile> sourceRoots = IcProjectUtil.getSourceRoots(module, false, false, false);
                    if (ContainerUtil.isEmpty(sourceRoots)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module has no source roots. Setting needsSourceRoot = true.");
                        }
                        validationResult.setNeedsSourceRoot(true);
                        // For an SFDX module with no source roots, the .sfdx and .sf exclusions
                        // are flagged as well. resolve's source-root step can then add both to the
                        // SFDX project's content entry while it sets that entry up, and it clears
                        // these flags when it does.
                        if (SfdxUtil.isSfdxModule(module)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Also setting needSf[dx]Exclusion = true for source format module.");
                            }
                            validationResult.setNeedsSfdxExclusion(SfdxUtil.isSfdxModule(module));
                            validationResult.setNeedsSfExclusion(SfdxUtil.isSfdxModule(module));
                        }
                    }

                    // Each of the tool directories is flagged only when it exists and neither it
                    // nor one of its ancestors is already an exclude root of the module; see
                    // needsExclusion.
                    VirtualFile sfdxDir = SfdxUtil.getModuleSfdxConfigDir(module);
                    if (sfdxDir != null && needsExclusion(module, sfdxDir)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module does not exclude " + sfdxDir.getPath() + ". Setting needsSfdxExclusion = true.");
                        }
                        validationResult.setNeedsSfdxExclusion(true);
                    }

                    VirtualFile sfDir = SfdxUtil.getModuleSfConfigDir(module);
                    if (sfDir != null && needsExclusion(module, sfDir)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module does not exclude " + sfDir.getPath() + ". Setting needsSfExclusion = true.");
                        }
                        validationResult.setNeedsSfExclusion(true);
                    }

                    VirtualFile localDevServerDir = SfdxUtil.getLocalDevServerDir(module);
                    if (localDevServerDir != null && needsExclusion(module, localDevServerDir)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module does not exclude " + localDevServerDir.getPath() + ". Setting needsLocalDevServerExclusion = true.");
                        }
                        validationResult.setNeedsLocalDevServerExclusion(true);
                    }

                    // This directory is looked up under the project base directory, not under the
                    // module's content root, so a missing base directory skips the check.
                    VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
                    VirtualFile jetForcerDir = baseDir != null ? baseDir.findChild(JETFORCER_DIR_NAME) : null;
                    if (jetForcerDir != null && needsExclusion(module, jetForcerDir)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module does not exclude " + jetForcerDir.getPath() + ". Setting needsJetForcerExclusion = true.");
                        }
                        validationResult.setNeedsJetForcerExclusion(true);
                    }

                    // An empty connection name flags the same set of needs as a missing facet
                    // does, again with module contents only for SFDX modules. The checks below
                    // still run.
                    String connectionName = state.getConnectionName();
                    if (StringUtil.isEmpty(connectionName)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module is not configured for a connection. Setting needsConnection/OfflineSymbolTable/SDK = true.");
                        }
                        validationResult.setNeedsConnection(true);
                        if (SfdxUtil.isSfdxModule(module)) {
                            validationResult.setNeedsModuleContents(true);
                        }
                        validationResult.setNeedsOfflineSymbolTable(true);
                        validationResult.setNeedsSdk(true);
                    }
                    
                    // The configuration is looked up by the stored name and type. A null result
                    // sets only needsConnectionConfig, and connectionConfig stays null. The
                    // SFDX-specific checks below that require a non-null configuration then do not
                    // fire.
                    ConnectionType connectionType = state.getConnectionType();
                    RaldeVoConnectionConfig connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName, connectionType);
                    if (connectionConfig == null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module is configured for a connection that does not exist. Setting needsConnection/OfflineSymbolTable/SDK = true.");
                        }
                        validationResult.setNeedsConnectionConfig(true);
                    }

                    // A project without connections flags connection, symbol table and SDK. The
                    // reference, subscription and symbol-table checks below are skipped because
                    // they iterate the connections.
                    List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
                    if (ContainerUtil.isEmpty(connections)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Project has no configured connections. Setting needsConnection/OfflineSymbolTable/SDK = true.");
                        }
                        validationResult.setNeedsConnection(true);
                        if (SfdxUtil.isSfdxModule(module)) {
                            validationResult.setNeedsModuleContents(true);
                        }
                        validationResult.setNeedsOfflineSymbolTable(true);
                        validationResult.setNeedsSdk(true);
                    } else {
                        // Counts every reference to this module by name across all connections:
                        // one for each connection whose default module is this module, and one for
                        // each development package mapped to it. A connection is added to the set
                        // once, but each reference adds to the count. Example: a connection with
                        // default module 'app' and one package also mapped to 'app' gives a count
                        // of 2 and a set size of 1, which still flags needsUniqueConnection.
                        Set<RaldeVoConnection> referencingConnectionSet = new HashSet<>();
                        int referenceCount = 0;
                        for (RaldeVoConnection connection : connections) {
                            String defaultModuleName = connection.getDefaultModuleName();

                            if (StringUtil.equals(module.getName(), defaultModuleName)) {
                                referencingConnectionSet.add(connection);
                                referenceCount++;
                            }

                            List<DevelopmentPackageExt> pkgs = connection.getDevelopmentPackages();
                            if (!ContainerUtil.isEmpty(pkgs)) {
                                for (DevelopmentPackageExt pkg : pkgs) {
                                    String moduleName = pkg.getModuleName();
                                    if (StringUtil.equals(module.getName(), moduleName)) {
                                        referencingConnectionSet.add(connection);
                                        referenceCount++;
                                    }
                                }
                            }

                            // Check for invalid configurations.
                            if (StringUtil.isNotEmpty(connection.config().getConnectionName()) &&
                                    (StringUtil.isEmpty(connection.config().getUsername()) ||
                                            (!connection.config().isSfdx() && StringUtil.isEmpty(connection.config().loadPassword())))) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Connection " + connection.config().getConnectionName() + " has empty username and/or password. Setting needsCredentials = true.");
                                }
                                // Credentials are checked on every named connection in the
                                // project, not only on those referencing this module. An empty
                                // username, or a non-SFDX connection whose stored password loads
                                // as empty, sets needsCredentials.
                                validationResult.setNeedsCredentials(true);
                            }
                        }

                        // The subscription and symbol-table checks run only when the module has
                        // zero or one reference. With more than one, they wait until the duplicate
                        // references are removed.
                        if (referenceCount > 1) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module is associated with more than one connection. Setting needsUniqueConnection = true.");
                            }
                            validationResult.setNeedsUniqueConnection(true);
                        } else {
                            // The four branches below are tried in order, and at most one of them
                            // flags needsModuleContents: (1) a non-SFDX module with no contents;
                            // (2) an SFDX module on an OAuth connection whose non-local
                            // subscription names no package.xml, or names one that cannot be
                            // found; (3) an SFDX manifest module whose contents are not
                            // PACKAGE_XML pointing at the manifest; (4) a non-SFDX PACKAGE_XML
                            // subscription whose file cannot be found.
                            ModuleContents moduleContents = state.getModuleContents();
                            if (moduleContents == null && !SfdxUtil.isSfdxModule(module)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module does not have a configured metadata subscription. Setting needsModuleContents = true.");
                                }
                                validationResult.setNeedsModuleContents(true);
                            } else if (SfdxUtil.isSfdxModule(module) && connectionConfig != null &&
                                    connectionConfig.getEffectiveConnectionType() == ConnectionType.OAUTH && moduleContents != null &&
                                    moduleContents.getContentSelectionType() != ModuleContents.ContentSelectionType.LOCAL_FILES &&
                                    ((moduleContents != null && StringUtil.isEmpty(moduleContents.getPackageXmlRelativePath())) ||
                                            (IcMetadataUtil.getPackageXmlFile(project, moduleContents.getPackageXmlRelativePath()) == null))) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module does not have a properly configured manifest (package.xml file unspecified or missing). Setting needsModuleContents = true.");
                                }
                                validationResult.setNeedsModuleContents(true);
                            } else if (SfdxUtil.isSfdxManifestModule(module) && SfdxUtil.getSfdxManifestFile(module) != null &&
                                    (moduleContents == null || moduleContents.getContentSelectionType() != ModuleContents.ContentSelectionType.PACKAGE_XML ||
                                            StringUtil.isEmpty(moduleContents.getPackageXmlRelativePath()) ||
                                            (IcProjectUtil.getBaseDir(project) != null && !StringUtil.equals(moduleContents.getPackageXmlRelativePath(),
                                                    VfsUtil.getRelativePath(SfdxUtil.getSfdxManifestFile(module), IcProjectUtil.getBaseDir(project), '/'))))) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module does not have a properly configured manifest. Setting needsModuleContents = true.");
                                }
                                // Branch three compares the stored path with the manifest's path
                                // relative to the base directory, and makes that comparison only
                                // when the base directory is known. Example: a manifest at
                                // <base>/manifest/package.xml gives 'manifest/package.xml'; a
                                // stored 'pkg/package.xml' does not match, so the contents are
                                // flagged.
                                validationResult.setNeedsModuleContents(true);
                            } else if (!SfdxUtil.isSfdxModule(module) && moduleContents.getContentSelectionType() == ModuleContents.ContentSelectionType.PACKAGE_XML &&
                                    IcMetadataUtil.getPackageXmlFile(project, moduleContents.getPackageXmlRelativePath()) == null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module is configured for a Package.xml metadata subscription but has no configured package.xml file. Setting needsModuleContents = true.");
                                }
                                validationResult.setNeedsModuleContents(true);
                            }

                            // At most one connection is in the set at this point. An empty
                            // symbol-table path, or a path whose file cannot be read, flags both
                            // the symbol table and the SDK.
                            for (RaldeVoConnection referencingConnection : referencingConnectionSet) {
                                String offlineSymbolTablePath = referencingConnection.getOfflineSymbolTablePath();
                                if (StringUtil.isEmpty(offlineSymbolTablePath)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Connection " + referencingConnection.config().getConnectionName() + " does not have a generated OST. Setting needsOfflineSymbolTable/SDK = true.");
                                    }
                                    validationResult.setNeedsOfflineSymbolTable(true);
                                    validationResult.setNeedsSdk(true);
                                } else {
                                    // A stored path may contain the $PROJECT_DIR$ macro, which is
                                    // replaced by the project base path. For example,
                                    // '$PROJECT_DIR$/ost/x.zip' with base '/work/p' becomes
                                    // '/work/p/ost/x.zip'.
                                    String absolutePath = offlineSymbolTablePath.replace("$PROJECT_DIR$", project.getBasePath());
                                    File offlineSymbolTableFile = new File(absolutePath);
                                    if (!offlineSymbolTableFile.canRead()) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  OST for connection " + referencingConnection.config().getConnectionName() + " cannot be accessed. Setting needsOfflineSymbolTable/SDK = true.");
                                        }
                                        validationResult.setNeedsOfflineSymbolTable(true);
                                        validationResult.setNeedsSdk(true);
                                    }
                                }
                            }
                        }

                        // This check runs whatever the reference count. A scratch-org module must
                        // use LOCAL_FILES, and a null selection type is never accepted. Either
                        // case, or any stored Manifest object, flags needsSubscriptionUpdates.
                        // resolve fixes this by resetting the type and converting and dropping the
                        // manifest.
                        ModuleContents moduleContents = state.getModuleContents();
                        if (moduleContents != null) {
                            ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                            if ((SfdxUtil.isSfdxScratchOrgModule(module, true) && contentSelectionType != ModuleContents.ContentSelectionType.LOCAL_FILES) || contentSelectionType == null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module is configured for an invalid content selection type (" + contentSelectionType + "). Setting needsContentSelectionType = true.");
                                }
                                validationResult.setNeedsSubscriptionUpdates(true);
                            }

                            Manifest manifest = moduleContents != null ? moduleContents.getManifest() : null;
                            if (manifest != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module has an out-of-date subscription config. Setting needsSubscriptionUpdates = true.");
                                }
                                validationResult.setNeedsSubscriptionUpdates(true);
                            }
                        }
                    }

                    // The SDK checks run whether or not a connection was found. Each of these sets
                    // needsSdk: a missing SDK, an SDK of another type, or one that differs from
                    // the SDK registered for the module's connection name and type. When no SDK is
                    // registered for that connection, the mismatch is only logged.
                    ModuleRootManager moduleRootManager = !module.isDisposed() ? ModuleRootManager.getInstance(module) : null;
                    if (moduleRootManager != null) {
                        Sdk sdk = moduleRootManager.getSdk();
                        if (sdk == null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module does not have an SDK. Setting needsSDK = true.");
                            }
                            validationResult.setNeedsSdk(true);
                        } else {
                            SdkTypeId sdkType = sdk.getSdkType();
                            // Any SDK that isn't an RaldeVoSdkType is flagged. So is an
                            // Illuminated Cloud SDK other than the one registered for the module's
                            // connection.
                            if (!(sdkType instanceof RaldeVoSdkType)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module does not have an Illuminated Cloud SDK. Setting needsSDK = true.");
                                }
                                validationResult.setNeedsSdk(true);
                            }

                            if (state != null) {
                                String moduleConnectionName = state.getConnectionName();
                                if (StringUtil.isNotEmpty(moduleConnectionName)) {
                                    Sdk connectionSdk = RaldeVoSdkType.getSdk(project, moduleConnectionName, state.getConnectionType());
                                    if (connectionSdk != null) {
                                        if (!Comparing.equal(connectionSdk, sdk)) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  Connection " + moduleConnectionName + " does not use the expected Illuminated Cloud SDK. Setting needsSDK = true.");
                                            }
                                            validationResult.setNeedsSdk(true);
                                        }
                                    } else {
                                        LOG.warn("Connection " + moduleConnectionName + " does not use an Illuminated cloud SDK.");
                                    }
                                }
                            }
                        }
                    } else {
                        LOG.warn("Failed to get the module root manager for module " + module.getName() + ".");
                    }

                    try {
                        // Asks for symbol-table version updates at the RECOMMENDED level, and
                        // stores a non-empty list on the result so resolve can regenerate. Any
                        // exception is logged and leaves the result as it was, so a failing check
                        // cannot hide the other findings.
                        List<VersionUpdateDetail> ostVersionUpdateDetails = OfflineSymbolTable.getOutOfDateVersionUpdateDetails(module, VersionUpdateRequirementLevel.RECOMMENDED);
                        if (!ostVersionUpdateDetails.isEmpty()) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module has an out-of-date OST. Setting offlineSymbolTableVersionUpdateDetails = { " + StringUtil.join(ostVersionUpdateDetails, osv -> osv.details(), ", ") + " }");
                            }
                            validationResult.setOfflineSymbolTableVersionUpdateDetails(ostVersionUpdateDetails);
                        }
                    } catch (Exception e) {
                        LOG.warn("Failed to determine whether the module has an out-of-date OST.");
                    }

                    // Static resource bundle check, for non-SFDX modules only, and only when
                    // bundles are not already served from a separate source root. It looks in the
                    // main content root's resource-bundles directory for a child directory with
                    // extension 'resource', such as 'logo.resource'. The first match sets
                    // needsResourceBundlesConfig.
                    if (!SfdxUtil.isSfdxModule(module)) {
                        if (!StaticResourceBundleUtil.useSeparateSourceRoot(module) || StaticResourceBundleUtil.getResourceBundlesSourceRoot(module) == null) {
                            VirtualFile moduleRoot = SfdxUtil.isSfdxModule(module) ? IcProjectUtil.getBaseDir(project) : IcProjectUtil.getMainContentRoot(module);
                            if (moduleRoot != null) {
                                VirtualFile resourceBundlesDir = moduleRoot.findChild("resource-bundles");
                                if (resourceBundlesDir != null) {
                                    boolean foundStaticResourceBundle = false;
                                    VirtualFile[] children = resourceBundlesDir.getChildren();
                                    if (children != null) {
                                        for (VirtualFile child : children) {
                                            if (child.isDirectory() && StringUtil.equals("resource", child.getExtension())) {
                                                foundStaticResourceBundle = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (foundStaticResourceBundle) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Module " + module.getName() + " appears to have static resource bundles in another source root but isn't configured properly.");
                                        }
                                        validationResult.setNeedsResourceBundlesConfig(true);
                                    }
                                }
                            }
                        }
                    }

                    // Check default username for SFDX modules.
                    if (RaldeVoApplicationSettings.getInstance().isSfdxSetDefaultUsername() &&
                            SfdxUtil.hasSfdxConfig() && SfdxUtil.isSfdxModule(module) && connectionConfig != null && connectionConfig.isSfdx()) {
                        // Runs only when the application setting for default usernames is on, SFDX
                        // configuration is present, the module is an SFDX module and its
                        // connection is an SFDX one. An empty default username, or one that
                        // differs from the connection name, sets needsDefaultUsername. Lookup
                        // failures are logged and otherwise ignored.
                        try {
                            String defaultUsername = IcProjectUtil.getDefaultUsername(module);
                            if (StringUtil.isEmpty(defaultUsername)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module " + module.getName() + " does not have a configured default username.");
                                }
                                validationResult.setNeedsDefaultUsername(true);
                            } else if (!StringUtil.equals(defaultUsername, connectionConfig.getConnectionName())) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module "  + module.getName() + " has a configured default username that does not match the one for its connection: " + defaultUsername + " != " + connectionConfig.getConnectionName());
                                }
                                validationResult.setNeedsDefaultUsername(true);
                            }
                        } catch (Exception e) {
                            LOG.warn(e.getMessage());
                        }
                    }
                }
            }
        } else {
            LOG.warn("No project found for module " + module.getName() + ".");
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Validation result for module " + module.getName() + ": " + validationResult);
        }
        return validationResult;
    }

    /**
     * Reports whether the module holds a metadata file inside a folder of its type. For each
     * folder/extension pair it queries the filename index across the whole project. It keeps files
     * that belong to this module and whose folder name matches, ignoring case. It returns true for
     * the first kept file strictly under one of the module's content roots. A disposed module, or
     * one without content roots, yields false.
     */
    private boolean hasSourceFiles(final @NotNull Module module) {
        Project project = module.getProject();

        ModuleRootManager moduleRootManager = !module.isDisposed() ? ModuleRootManager.getInstance(module) : null;
        if (moduleRootManager != null) {
            VirtualFile[] contentRoots = moduleRootManager.getContentRoots();
            if (contentRoots != null) {
                // 'aura' appears twice, so that both .app and .cmp bundle files count. Each pair
                // runs its own index query, and the pairs are tried in the listed order until one
                // matches.
                for (Pair<String,String> typeAndExt : new Pair[] {
                        Pair.create("classes", "cls"),
                        Pair.create("triggers", "trigger"),
                        Pair.create("pages", "page"),
                        Pair.create("components", "component"),
                        Pair.create("staticresources", "resource"),
                        Pair.create("aura", "app"),
                        Pair.create("aura", "cmp")
                }) {
                    String typeName = typeAndExt.getFirst();
                    String ext = typeAndExt.getSecond();
                    // The index query and the module lookup run inside a read action, as the
                    // platform requires for index access.
                    Collection<VirtualFile> files = ApplicationManager.getApplication().runReadAction(new Computable<Collection<VirtualFile>>() {
                        @Override
                        public Collection<VirtualFile> compute() {
                            Set<VirtualFile> files = new LinkedHashSet<>();
                            Collection<VirtualFile> fileSet = FilenameIndex.getAllFilesByExt(project, ext, GlobalSearchScope.projectScope(project));
                            if (fileSet != null) {
                                for (VirtualFile file : fileSet) {
                                    Module virtualFileModule = IcFileUtil.findModuleForFile(file, project);
                                    if (virtualFileModule != null && Comparing.equal(module, virtualFileModule)) {
                                        VirtualFile directory = file.getParent();
                                        // Aura files sit one level deeper, inside their bundle
                                        // directory, so for 'aura' the grandparent is matched. For
                                        // example, aura/myCmp/myCmp.cmp matches through 'aura',
                                        // while classes/Foo.cls matches through its parent
                                        // 'classes'.
                                        directory = StringUtil.equals("aura", typeName) &&
                                                directory != null ? directory.getParent() : directory;
                                        if (directory != null) {
                                            if (StringUtil.equalsIgnoreCase(typeName, directory.getName())) {
                                                files.add(file);
                                            }
                                        }
                                    }
                                }
                            }
                            return files;
                        }
                    });
                    if (!ContainerUtil.isEmpty(files)) {
                        for (VirtualFile file : files) {
                            for (VirtualFile contentRoot : contentRoots) {
                                // The strict ancestor check skips a file that is itself a content
                                // root. Any file inside one ends the search with true.
                                if (VfsUtilCore.isAncestor(contentRoot, file, true)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds the key used by both registries from the project name and module name joined by a
     * dot; project 'proj' with module 'app' gives 'proj.app'.
     */
    private static @NotNull String getModuleKey(final @NotNull Module module) {
        return module.getProject().getName() + "." + module.getName();
    }

    private static void startResolving(final @NotNull Module module) {
        // Marks the module as being resolved. Paired with stopResolving only through
        // runAsResolver.
        RESOLVE_REENTRANCY_GUARD.put(getModuleKey(module), true);
    }

    private static void stopResolving(final @NotNull Module module) {
        // Writes false instead of removing the key; isResolving treats false and a missing key the
        // same way.
        RESOLVE_REENTRANCY_GUARD.put(getModuleKey(module), false);
    }

    /**
     * True only while a runAsResolver call for this module is in progress. Checked by
     * validateAndNotify and resolve so that neither runs while a resolution is active.
     */
    public static boolean isResolving(final @NotNull Module module) {
        Boolean isResolving = RESOLVE_REENTRANCY_GUARD.get(getModuleKey(module));
        return isResolving != null && isResolving;
    }

    /**
     * Marks the module as resolving for the duration of the computation and clears the mark in
     * finally, so an exception thrown inside still releases the guard. A null module runs the
     * computation without marking anything. The clear always writes false and does not restore any
     * earlier value.
     */
    private static <T> T runAsResolver(final @Nullable Module module, final @NotNull Computable<T> computable) {
        if (module != null) {
            startResolving(module);
        }
        try {
            return computable.compute();
        } finally {
            if (module != null) {
                stopResolving(module);
            }
        }
    }

    /**
     * Adapts a Runnable to the Computable overload; the returned value is discarded.
     */
    public static void runAsResolver(final @Nullable Module module, final @NotNull Runnable runnable) {
        runAsResolver(module, new Computable<Object>() {
            @Override
            @Nullable
            public Object compute() {
                runnable.run();
                return null;
            }
        });
    }

    /**
     * Attempts to resolve any automatically resolvable configuration issues with the module. Only issues
     * of the most basic nature will be addressed. For example:
     * <ul>
     *     <li>If the module is the only one supported by a single connection, the association will be made.</li>
     *     <li>If the module has a configuration issue specified in the validation result (may be a stale result),
     *     the module's configuration will be automatically populated.</li>
     * </ul>
     *
     * @param module           the module to resolve issues for. Cannot be null.
     * @param validationResult the validation result.
     * @return true if resolution continues asynchronously or has been restarted; false otherwise, including when
     * the module is already being resolved.
     */
    public static boolean resolve(final @NotNull Module module, final @NotNull RaldeVoModuleValidationResult validationResult) {
        // Refuses to start while the same module is already being resolved; the caller gets false
        // and nothing is changed.
        if (isResolving(module)) {
            return false;
        }

        return runAsResolver(module, new Computable<Boolean>() {
            @Override
            @Nullable
            public Boolean compute() {
                // needsValidation records whether any step changed configuration synchronously; if
                // one did, caches and indices are rebuilt at the end. The steps run in a fixed
                // order. Several of them return true early after starting asynchronous work whose
                // callback revalidates, which leaves the later steps for that next pass.
                boolean needsValidation = false;

                Project project = module.getProject();

                // The source-root step acts only when the module has content entries and still has
                // no source roots at this moment, because the validation result may be stale.
                if (validationResult.needsSourceRoot()) {
                    ModuleRootManager moduleRootManager = !module.isDisposed() ? ModuleRootManager.getInstance(module) : null;
                    if (moduleRootManager != null) {
                        ModifiableRootModel rootModel = moduleRootManager.getModifiableModel();
                        if (rootModel != null) {
                            ContentEntry[] contentEntries = rootModel.getContentEntries();
                            if (contentEntries != null && contentEntries.length > 0) {
                                if (ContainerUtil.isEmpty(IcProjectUtil.getSourceRoots(module, false, false, false))) {
                                    // When there are no candidate directories under the base
                                    // directory, the user is told that a source root is required
                                    // and the module configuration opens with argument 0.
                                    // Confirming that dialog marks the module for revalidation.
                                    if (IcProjectUtil.getCandidateSourceRootsByContentRoot(module, IcProjectUtil.getBaseDir(module.getProject()), false, false, false).isEmpty()) {
                                        Messages.showInfoMessage(project,
                                                "Module '" + module.getName() + "' must have at least one product source root.",
                                                DEFAULT_MESSAGE_DIALOG_TITLE);
                                        if (ConfigureModuleAction.configureModule(module, 0)) {
                                            needsValidation = true;
                                        }
                                    } else {
                                        VirtualFile baseDir = IcProjectUtil.getBaseDir(module.getProject());
                                        // Candidate roots are grouped by the content root that
                                        // would hold them. New roots are candidates that are not
                                        // already source roots, sorted by path ignoring case.
                                        // Exclude roots come from the base directory compared
                                        // against the union of existing and new roots. The dialog
                                        // lists new and exclude roots together, sorted by the path
                                        // comparator.
                                        MultiMap<VirtualFile, VirtualFile> candidateRoots = IcProjectUtil.getCandidateSourceRootsByContentRoot(module, baseDir, true, true, true);

                                        List<VirtualFile> newRoots = new ArrayList<>(candidateRoots.values());
                                        Set<VirtualFile> sourceRoots = IcProjectUtil.getSourceRoots(module, true, true, true);
                                        newRoots.removeAll(sourceRoots);

                                        newRoots.sort(((o1, o2) -> StringUtil.compare(o1.getPath(), o2.getPath(), true)));

                                        Set<VirtualFile> allRoots = new HashSet<>(sourceRoots);
                                        ContainerUtil.addAllNotNull(allRoots, newRoots);

                                        List<VirtualFile> excludeRoots = IcProjectUtil.getExcludeRoots(baseDir, allRoots.toArray(VirtualFile.EMPTY_ARRAY));

                                        List<VirtualFile> allNewRoots = new ArrayList<>(newRoots.size() + excludeRoots.size());
                                        ContainerUtil.addAllNotNull(allNewRoots, newRoots);
                                        ContainerUtil.addAllNotNull(allNewRoots, excludeRoots);

                                        allNewRoots.sort(IcFileUtil.VIRTUAL_FILE_PATH_COMPARATOR);

                                        int result = TreeMessageDialog.showYesNoDialog(project,
                                                DEFAULT_MESSAGE_DIALOG_TITLE,
                                                "Added the following directories to '" + module.getName() + "'. You may accept them or configure the source roots manually.",
                                                Messages.getQuestionIcon(),
                                                new FlatMetadataTreeViewSupport<VirtualFile>(project, allNewRoots, new FlatMetadataTreeModel.NodeTransformer<VirtualFile>() {
                                                    @Override
                                                    public MetadataTreeNode transform(VirtualFile source) {
                                                        // Each listed directory becomes a leaf node whose id
                                                        // is its path, with the description 'exclude' for
                                                        // exclude roots. Attributes and parent are built on
                                                        // first request and cached in the node's fields.
                                                        return new MetadataTreeNode() {

                                                            MetadataTreeNode parent;
                                                            Map<String, Object> attributes;

                                                            @Override
                                                            public Map<String, Object> getAttributes() {
                                                                if (attributes == null) {
                                                                    attributes = MetadataTreeNodes.createAttributes(source, project, getParent());
                                                                }
                                                                return attributes;
                                                            }

                                                            @Override
                                                            public String getDescription() {
                                                                if (excludeRoots.contains(source)) {
                                                                    return "exclude";
                                                                }
                                                                return null;
                                                            }

                                                            @Override
                                                            public String getId() {
                                                                return source.getPath();
                                                            }

                                                            @Override
                                                            public List<? extends MetadataTreeNode> getChildren() {
                                                                return null;
                                                            }

                                                            @Override
                                                            public Object getSource() {
                                                                return source;
                                                            }

                                                            @Override
                                                            public MetadataTreeNode getParent() {
                                                                if (parent == null) {
                                                                    // Each leaf gets its own synthetic parent standing
                                                                    // for the base directory. That parent has empty
                                                                    // attributes, no children and no parent of its own,
                                                                    // and is passed to attribute creation above.
                                                                    parent = new MetadataTreeNode() {
                                                                        @Override
                                                                        public Map<String, Object> getAttributes() {
                                                                            return new HashMap<>();
                                                                        }

                                                                        @Override
                                                                        public String getDescription() {
                                                                            return null;
                                                                        }

                                                                        @Override
                                                                        public String getId() {
                                                                            return baseDir.getPath();
                                                                        }

                                                                        @Override
                                                                        public List<? extends MetadataTreeNode> getChildren() {
                                                                            return null;
                                                                        }

                                                                        @Override
                                                                        public Object getSource() {
                                                                            return baseDir;
                                                                        }

                                                                        @Override
                                                                        public MetadataTreeNode getParent() {
                                                                            return null;
                                                                        }
                                                                    };
                                                                }
                                                                return parent;
                                                            }
                                                        };
                                                    }
                                                }), "Accept", "Configure Manually");
                                        // A result of 2 writes the proposed roots into the
                                        // modifiable model. Any other result opens the module
                                        // configuration with argument 0 instead.
                                        if (result == 2) {
                                            boolean added = false;
                                            VirtualFile sfdxProjectDir = SfdxUtil.isSfdxModule(module) ? SfdxUtil.getSfdxProjectRoot(module) : null;

                                            // Existing content entries are indexed by directory so
                                            // that a candidate's content root reuses its entry. A
                                            // content root without an entry gets a new one, which
                                            // counts as a change.
                                            Map<VirtualFile, ContentEntry> contentEntryMap = new HashMap<>();
                                            for (ContentEntry contentEntry : contentEntries) {
                                                VirtualFile contentEntryDir = contentEntry.getFile();
                                                if (contentEntryDir != null) {
                                                    contentEntryMap.put(contentEntryDir, contentEntry);
                                                }
                                            }
                                            for (Map.Entry<VirtualFile, Collection<VirtualFile>> entry : candidateRoots.entrySet()) {
                                                VirtualFile contentRootDir = entry.getKey();
                                                Collection<VirtualFile> contentRootSrcDirs = entry.getValue();
                                                if (!ContainerUtil.isEmpty(contentRootSrcDirs)) {
                                                    ContentEntry contentEntry = contentEntryMap.get(contentRootDir);
                                                    if (contentEntry == null) {
                                                        contentEntry = rootModel.addContentEntry(contentRootDir);
                                                        added = true;
                                                    }
                                                    for (VirtualFile srcRootDir : contentRootSrcDirs) {
                                                        // Resource roots are added with the resource root
                                                        // type. Other roots are added as source or test
                                                        // source, depending on the test check for that
                                                        // directory.
                                                        if (IcProjectUtil.isResourceRoot(srcRootDir)) {
                                                            contentEntry.addSourceFolder(srcRootDir, JavaResourceRootType.RESOURCE);
                                                        } else {
                                                            contentEntry.addSourceFolder(srcRootDir, IcProjectUtil.isTestSourceRoot(project, srcRootDir));
                                                        }
                                                        added = true;
                                                    }
                                                    VirtualFile contentEntryDir = contentEntry.getFile();
                                                    // On the SFDX project root's entry, .sfdx and .sf
                                                    // are excluded by URL, which needs no VirtualFile
                                                    // for the directory. The flags are then cleared on
                                                    // the result, so the exclusion steps below do not
                                                    // add them a second time.
                                                    if (sfdxProjectDir != null && Objects.equals(sfdxProjectDir, contentEntryDir)) {
                                                        String contentEntryUrl = contentEntry.getUrl();
                                                        if (validationResult.needsSfdxExclusion()) {
                                                            contentEntry.addExcludeFolder(contentEntryUrl + "/.sfdx");
                                                            validationResult.setNeedsSfdxExclusion(false);
                                                            added = true;
                                                        }
                                                        if (validationResult.needsSfExclusion()) {
                                                            contentEntry.addExcludeFolder(contentEntryUrl + "/.sf");
                                                            validationResult.setNeedsSfExclusion(false);
                                                            added = true;
                                                        }
                                                    }
                                                }
                                            }
                                            // Each exclude root goes to the first content entry
                                            // that strictly contains it. A root that lies under no
                                            // entry is skipped.
                                            for (VirtualFile excludeRoot : excludeRoots) {
                                                for (ContentEntry contentEntry : rootModel.getContentEntries()) {
                                                    VirtualFile contentRoot = contentEntry.getFile();
                                                    if (VfsUtil.isAncestor(contentRoot, excludeRoot, true)) {
                                                        contentEntry.addExcludeFolder(excludeRoot);
                                                        added = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            // Only a changed model is committed, inside a write
                                            // action. A fresh validate-and-resolve pass is then
                                            // scheduled and true is returned, so the remaining
                                            // steps wait for that pass, which sees the new roots.
                                            // An unchanged model is not committed, and the steps
                                            // below continue.
                                            if (added) {
                                                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rootModel.commit();
                                                    }
                                                });
                                                RaldeVoModuleValidator.revalidateAndResolve(module);
                                                return true;
                                            }
                                        } else {
                                            if (ConfigureModuleAction.configureModule(module, 0)) {
                                                needsValidation = true;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A module with no content entries cannot take source roots, so
                                // the user is told and the module configuration opens with
                                // argument 0.
                                Messages.showInfoMessage(project,
                                        "Module '" + module.getName() + "' must have at least one content root and at least one product source root.",
                                        DEFAULT_MESSAGE_DIALOG_TITLE);
                                if (ConfigureModuleAction.configureModule(module, 0)) {
                                    needsValidation = true;
                                }
                            }
                        }
                    }
                }

                // Each exclusion step looks its directory up again, since the directory may have
                // changed since validation. addExclusion does nothing when no content entry
                // contains the directory.
                if (validationResult.needsSfdxExclusion()) {
                    VirtualFile sfdxConfigDir = SfdxUtil.getModuleSfdxConfigDir(module);
                    if (sfdxConfigDir != null) {
                        addExclusion(module, sfdxConfigDir);
                    }
                }

                if (validationResult.needsSfExclusion()) {
                    VirtualFile sfConfigDir = SfdxUtil.getModuleSfConfigDir(module);
                    if (sfConfigDir != null) {
                        addExclusion(module, sfConfigDir);
                    }
                }

                if (validationResult.needsLocalDevServerExclusion()) {
                    VirtualFile localDevServerDir = SfdxUtil.getLocalDevServerDir(module);
                    if (localDevServerDir != null) {
                        addExclusion(module, localDevServerDir);
                    }
                }

                if (validationResult.needsJetForcerExclusion()) {
                    VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
                    VirtualFile jetForcerDir = baseDir != null ? baseDir.findChild(JETFORCER_DIR_NAME) : null;
                    if (jetForcerDir != null) {
                        addExclusion(module, jetForcerDir);
                    }
                }

                // Creates the facet in a write action and seeds its subscription. It is
                // LOCAL_FILES by default, and switches to PACKAGE_XML with a base-relative path
                // when a package.xml is found. For ordinary modules that is the first deployable
                // source root holding one; for manifest modules it is the SFDX manifest file.
                if (validationResult.needsFacet()) {
                    FacetManager facetManager = !module.isDisposed() ? FacetManager.getInstance(module) : null;
                    if (facetManager != null) {
                        ApplicationManager.getApplication().runWriteAction(new Runnable() {
                            @Override
                            public void run() {
                                ModuleContents moduleContents = RaldeVoFacet.createFacet(module).getModuleContents();
                                moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.LOCAL_FILES);

                                VirtualFile packgeXmlFile = null;
                                if (!SfdxUtil.isSfdxManifestModule(module)) {
                                    for (VirtualFile sourceRoot : IcProjectUtil.getDeployableSourceRoots(module)) {
                                        packgeXmlFile = sourceRoot.findChild("package.xml");
                                        if (packgeXmlFile != null) {
                                            break;
                                        }
                                    }
                                } else {
                                    packgeXmlFile = SfdxUtil.getSfdxManifestFile(module);
                                }

                                if (packgeXmlFile != null) {
                                    moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                                    moduleContents.setPackageXmlRelativePath(VfsUtil.getRelativePath(packgeXmlFile, IcProjectUtil.getBaseDir(project), '/'));
                                }
                            }
                        });
                        needsValidation = true;
                    }
                }

                // The facet state is looked up after the facet step. Every remaining step needs a
                // facet state and is skipped when there is none.
                RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
                if (state != null) {
                    // If auto-wiring fails, the user is sent to the project configuration. Once
                    // that is confirmed, needsConnectionConfig and needsCredentials are cleared
                    // whether or not auto-wiring then succeeds, which skips the two later steps
                    // that would open the same dialog again. A successful wiring may lead straight
                    // into a push, which ends this pass with true.
                    if (validationResult.needsConnection()) {
                        // Attempt to automatically wire up the connection.
                        if (!tryAutoWireConnection(module)) {
                            Messages.showInfoMessage(project,
                                    "Modules must be associated with connections/development packages.",
                                    DEFAULT_MESSAGE_DIALOG_TITLE);
                            if (ConfigureProjectAction.configureProject(project)) {
                                if (tryAutoWireConnection(module)) {
                                    if (promptToPushAndGenerateOfflineSymbolTable(validationResult)) {
                                        return true;
                                    } else {
                                        needsValidation = true;
                                    }
                                }
                                validationResult.setNeedsConnectionConfig(false);
                                validationResult.setNeedsCredentials(false);
                            }
                        } else {
                            // If we were able to autowire, just push or update the Offline Symbol Table.
                            if (promptToPushAndGenerateOfflineSymbolTable(validationResult)) {
                                return true;
                            } else {
                                needsValidation = true;
                            }
                        }
                    }

                    // An unresolvable connection sends the user to the project configuration.
                    // After confirmation, wiring is retried, and needsCredentials is cleared so
                    // that dialog is not opened a second time.
                    if (validationResult.needsConnectionConfig()) {
                        Messages.showInfoMessage(project, "The module's connection cannot be resolved. Please choose or create a new connection.", DEFAULT_MESSAGE_DIALOG_TITLE);
                        if (ConfigureProjectAction.configureProject(project)) {
                            if (tryAutoWireConnection(module)) {
                                if (promptToPushAndGenerateOfflineSymbolTable(validationResult)) {
                                    return true;
                                } else {
                                    needsValidation = true;
                                }
                            }
                            validationResult.setNeedsCredentials(false);
                        }
                    }

                    // First tries to drop references held by connections that do not match the
                    // module's stored connection. Only if nothing changes is the user asked to
                    // edit the project configuration, after which the fix is tried again.
                    if (validationResult.needsUniqueConnection()) {
                        if (!tryFixModuleConnectionReferences(module)) {
                            Messages.showInfoMessage(project,
                                    "More than one connection references module '" + module.getName() + "'. Please remove extraneous references.",
                                    DEFAULT_MESSAGE_DIALOG_TITLE);
                            if (ConfigureProjectAction.configureProject(project)) {
                                if (tryFixModuleConnectionReferences(module)) {
                                    needsValidation = true;
                                }
                            }
                        } else {
                            needsValidation = true;
                        }
                    }

                    // Opens the project configuration without checking its outcome, and does not
                    // mark the module for revalidation.
                    if (validationResult.needsCredentials()) {
                        Messages.showInfoMessage(project, "Please ensure that all connections have valid credentials.", DEFAULT_MESSAGE_DIALOG_TITLE);
                        ConfigureProjectAction.configureProject(project);
                    }

                    if (validationResult.needsModuleContents()) {
                        // Missing contents are created as LOCAL_FILES and attached to the state,
                        // so the branches below always have an object to update. The state is
                        // saved at the end of this step whichever branch ran.
                        ModuleContents moduleContents = state.getModuleContents();
                        if (moduleContents == null) {
                            moduleContents = new ModuleContents();
                            moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.LOCAL_FILES);
                            state.setModuleContents(moduleContents);
                        }

                        ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                        // Without a connection the type is null, so the OAuth branch cannot match
                        // and only the PACKAGE_XML branch below may apply.
                        ConnectionType connectionType = connection != null ? connection.config().getEffectiveConnectionType() : null;

                        if (SfdxUtil.isSfdxModule(module) && connectionType == ConnectionType.OAUTH) {
                            // OAuth connections for SFDX modules use a manifest file as their metadata
                            // subscription. Attempt to find the manifest. If it's not found, prompt the
                            // user to create a new manifest.
                            VirtualFile manifestFile = SfdxUtil.getSfdxManifestFile(module);
                            if (manifestFile != null) {
                                moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                                String relativePath = VfsUtil.getRelativePath(manifestFile, IcProjectUtil.getBaseDir(project), '/');
                                moduleContents.setPackageXmlRelativePath(relativePath);
                                IcNotificationUtil.notify(project, DEFAULT_MESSAGE_DIALOG_TITLE,
                                        "Using file '" + relativePath + "' for the metadata subscription.",
                                        NotificationType.INFORMATION,
                                        IcNotificationUtil.EVENT_LOG);
                                RaldeVoInvalidModuleNotification.expire(module);
                            } else {
                                // If there's no manifest, tell the user why we need one and give them
                                // a chance to do something useful.
                                String packageXmlRelativePath = moduleContents.getPackageXmlRelativePath();
                                // With no stored path, the default path 'manifest/package.xml' is
                                // offered and then used for creation.
                                if (StringUtil.isEmpty(packageXmlRelativePath)) {
                                    packageXmlRelativePath = "manifest/package.xml";
                                }
                                if (Messages.showYesNoDialog(project,
                                        "Metadata subscription file '" + packageXmlRelativePath +
                                                "' not found. Would you like to create it or use a metadata subscription based on local metadata files?",
                                        DEFAULT_MESSAGE_DIALOG_TITLE,
                                        "Create package.xml file",
                                        "Use local files",
                                        Messages.getQuestionIcon()) == Messages.YES) {
                                    // User wants to create the manifest file. Make sure we have a package file.
                                    try {
                                        File packageXmlFile = null;
                                        // An absolute path is used as is; a relative one is
                                        // resolved against the project base directory. A missing
                                        // base directory leaves the file null and reaches the
                                        // IllegalStateException at the end, which the catch below
                                        // reports through handleError, like every other failure in
                                        // this block.
                                        if (OSAgnosticPathUtil.isAbsolute(packageXmlRelativePath)) {
                                            packageXmlFile = new File(packageXmlRelativePath);
                                        } else {
                                            VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
                                            File baseDirectory = baseDir != null ? VfsUtil.virtualToIoFile(baseDir) : null;
                                            packageXmlFile = baseDirectory != null ? new File(baseDirectory, packageXmlRelativePath) : null;
                                        }
                                        if (packageXmlFile != null) {
                                            File packageXmlParent = packageXmlFile.getParentFile();
                                            if (packageXmlParent != null) {
                                                if (!packageXmlParent.exists()) {
                                                    if (!packageXmlParent.mkdirs()) {
                                                        throw new IllegalStateException("Failed to create path '" + packageXmlParent.getAbsolutePath() + "'.");
                                                    }
                                                }
                                                // The refreshing lookup makes a directory that
                                                // mkdirs has just created visible to the virtual
                                                // file system before a child is looked up in it.
                                                VirtualFile parent = VfsUtil.findFileByIoFile(packageXmlParent, true);
                                                if (parent != null) {
                                                    String name = "package.xml";
                                                    VirtualFile packageXmlVirtualFile = parent.findChild(name);
                                                    if (packageXmlVirtualFile == null) {
                                                        // Create an empty package.xml.
                                                        packageXmlVirtualFile = ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<VirtualFile, Exception>() {
                                                            @Override
                                                            public VirtualFile compute() throws Exception {
                                                                VirtualFile file = parent.createChildData(RaldeVoModuleValidator.class, name);

                                                                com.sforce.soap.metadata.Package metadataPackage = new com.sforce.soap.metadata.Package();
                                                                metadataPackage.setVersion(connection != null ? connection.config().getApiVersion() : "60.0");

                                                                String packageXmlContents = IcXmlUtil.writeXmlDocument(metadataPackage, "http://soap.sforce.com/2006/04/metadata");

                                                                VfsUtil.saveText(file, packageXmlContents);

                                                                return file;
                                                            }
                                                        });
                                                    }
                                                    moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                                                    String relativePath = VfsUtil.getRelativePath(packageXmlVirtualFile, IcProjectUtil.getBaseDir(project), '/');
                                                    moduleContents.setPackageXmlRelativePath(relativePath);
                                                    IcNotificationUtil.notify(project, DEFAULT_MESSAGE_DIALOG_TITLE,
                                                            "Using file '" + relativePath + "' for the metadata subscription.",
                                                            NotificationType.INFORMATION,
                                                            IcNotificationUtil.EVENT_LOG);

                                                    // Populate the new manifest with metadata from the module.
                                                    Set<VirtualFile> moduleResources = new HashSet<>();
                                                    // Collects every file under each deployable source
                                                    // root, recursively; an empty collection skips the
                                                    // subscription update and the deferred expiry.
                                                    for (VirtualFile sourceRoot : IcProjectUtil.getDeployableSourceRoots(module)) {
                                                        ContainerUtil.addAllNotNull(moduleResources, VfsUtil.collectChildrenRecursively(sourceRoot));
                                                    }
                                                    if (!ContainerUtil.isEmpty(moduleResources)) {
                                                        MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).addToMetadataSubscription(moduleResources, false);
                                                        // Expire notifications shortly after the metadata subscription is populated.
                                                        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                RaldeVoInvalidModuleNotification.expire(module);
                                                            }
                                                        });
                                                    }

                                                    RaldeVoInvalidModuleNotification.expire(module);
                                                } else {
                                                    throw new IllegalStateException("Failed to find the parent directory '" + packageXmlParent.getAbsolutePath() + "'.");
                                                }
                                            } else {
                                                throw new IllegalStateException("Failed to find the parent of file '" + packageXmlFile.getAbsolutePath() + "'.");
                                            }
                                        } else {
                                            throw new IllegalStateException("Failed to find a file for '" + packageXmlRelativePath + "'.");
                                        }
                                    } catch (Exception e) {
                                        IcExceptionUtil.handleError(project, e);
                                    }
                                } else {
                                    // User wants to use local files. Set the ContentSelectionType to LOCAL_FILES
                                    // and clear the package XML RelativePath.
                                    moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.LOCAL_FILES);
                                    moduleContents.setPackageXmlRelativePath(null);
                                    RaldeVoInvalidModuleNotification.expire(module);
                                }
                            }
                        } else if (contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML && !SfdxUtil.isSfdxScratchOrgModule(module, true) ||
                                SfdxUtil.isSfdxManifestModule(module, true)) {
                            VirtualFile packgeXmlFile = null;
                            // The file is located the same way as in the facet step: the first
                            // deployable source root holding package.xml, or the manifest file for
                            // manifest modules.
                            if (!SfdxUtil.isSfdxManifestModule(module, true)) {
                                for (VirtualFile sourceRoot : IcProjectUtil.getDeployableSourceRoots(module)) {
                                    packgeXmlFile = sourceRoot.findChild("package.xml");
                                    if (packgeXmlFile != null) {
                                        break;
                                    }
                                }
                            } else {
                                packgeXmlFile = SfdxUtil.getSfdxManifestFile(module);
                            }

                            if (packgeXmlFile != null) {
                                moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                                String relativePath = VfsUtil.getRelativePath(packgeXmlFile, IcProjectUtil.getBaseDir(project), '/');
                                moduleContents.setPackageXmlRelativePath(relativePath);
                                IcNotificationUtil.notify(project, DEFAULT_MESSAGE_DIALOG_TITLE,
                                        "Using file '" + relativePath + "' for the metadata subscription.",
                                        NotificationType.INFORMATION,
                                        IcNotificationUtil.EVENT_LOG);
                                // Expire the notification in case another needs to be generated.
                                RaldeVoInvalidModuleNotification.expire(module);
                            } else {
                                Messages.showInfoMessage(project,
                                        "The metadata subscription editor will be opened. Please configure a valid metadata subscription.",
                                        DEFAULT_MESSAGE_DIALOG_TITLE);
                                // When no file is found, the subscription editor opens with
                                // argument 1. Its outcome is not checked.
                                ConfigureModuleAction.configureModule(module, 1);
                                // Expire the notification in case another needs to be generated.
                                RaldeVoInvalidModuleNotification.expire(module);
                            }
                        }
                        // The facet state is saved even when no branch above changed it, for
                        // example a LOCAL_FILES contents object created a few lines earlier.
                        RaldeVoFacetConfiguration.saveFacetConfiguration(module, state);
                    }

                    if (validationResult.needsSubscriptionUpdates()) {
                        ModuleContents moduleContents = state.getModuleContents();
                        if (moduleContents != null) {
                            // Two independent fixes are made here. The state is saved and a
                            // notification shown only if at least one of them changed something.
                            boolean modified = false;

                            // The content selection type must be set to LOCAL_FILES for SFDX scratch org modules.
                            ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                            if ((SfdxUtil.isSfdxScratchOrgModule(module, true) && contentSelectionType != ModuleContents.ContentSelectionType.LOCAL_FILES) || contentSelectionType == null) {
                                moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.LOCAL_FILES);
                                modified = true;
                            }

                            // Update the module contents.
                            Manifest manifest = moduleContents != null ? moduleContents.getManifest() : null;
                            if (manifest != null) {
                                // Convert the manifest to wildcard metadata types if possible.
                                if (moduleContents.getContentSelectionType() == ModuleContents.ContentSelectionType.LOCAL_FILES) {
                                    // Example: a manifest with ApexClass as a wildcard type and
                                    // CustomObject with named members yields the wildcard list
                                    // [ApexClass]. The stored list is replaced only when at least
                                    // one wildcard type exists.
                                    Set<Manifest.MetadataType> metadataTypes = manifest.getTypes();
                                    if (!ContainerUtil.isEmpty(metadataTypes)) {
                                        List<String> wildcardMetadataTypes = new LinkedList<String>();
                                        for (Manifest.MetadataType metadataType : metadataTypes) {
                                            if (metadataType.isWildcard()) {
                                                wildcardMetadataTypes.add(metadataType.getName());
                                            }
                                        }
                                        if (!ContainerUtil.isEmpty(wildcardMetadataTypes)) {
                                            moduleContents.setWildcardMetadataTypes(wildcardMetadataTypes);
                                        }
                                    }
                                }

                                // The manifest is dropped in every case, including PACKAGE_XML
                                // subscriptions, where nothing is converted.
                                moduleContents.setManifest(null);
                                modified = true;
                            }

                            if (modified) {
                                RaldeVoFacetConfiguration.saveFacetConfiguration(module, state);
                                IcNotificationUtil.notify(project, DEFAULT_MESSAGE_DIALOG_TITLE,
                                        "Updated the subscription type for module '" + module.getName() + "'.",
                                        NotificationType.INFORMATION,
                                        IcNotificationUtil.EVENT_LOG);
                                RaldeVoInvalidModuleNotification.expire(module);
                            }
                        }
                    }

                    if (validationResult.needsDefaultUsername()) {
                        // The default username is written only for a connection whose
                        // configuration is valid; otherwise the flag is left as it was.
                        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                        if (connection != null && connection.config().isValid()) {
                            IcProjectUtil.setDefaultUsername(module, connection.config());
                        }
                    }

                    if (validationResult.needsOfflineSymbolTable()) {
                        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                        // Skipped while a generation is already running for this connection, or
                        // while the module is syncing before generation, so a second generation is
                        // not started from here.
                        if (connection != null && connection.config().isValid() && !OfflineSymbolTableGenerator.isGenerating(project, connection) && !isSyncingBeforeOstGeneration(module)) {
                            boolean useExistingOst = false;
                            String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
                            if (StringUtil.isNotEmpty(offlineSymbolTablePath)) {
                                File offlineSymbolTableFile = new File(offlineSymbolTablePath);
                                // A configured path is reused only when it names an existing,
                                // readable regular file called OfflineSymbolTable.zip. In that
                                // case needsOfflineSymbolTable stays set, and the SDK step below
                                // is skipped.
                                if (offlineSymbolTableFile.exists() && offlineSymbolTableFile.isFile() && offlineSymbolTableFile.canRead() &&
                                        StringUtil.equals("OfflineSymbolTable.zip", offlineSymbolTableFile.getName())) {
                                    useExistingOst = true;
                                }
                            }

                            // Otherwise, an orphaned table may be adopted. That path clears
                            // needsOfflineSymbolTable, which lets the SDK step below run in this
                            // same pass.
                            if (!useExistingOst && tryToUseExistingOfflineSymbolTable(project, connection)) {
                                validationResult.setNeedsOfflineSymbolTable(false);
                                useExistingOst = true;
                            }

                            if (!useExistingOst) {
                                // Without a table, a recently created SFDX connection may push
                                // first, or an OAuth connection with no local source may retrieve
                                // first. Each of those returns true because its callback generates
                                // the table. If neither applies, generation starts now, and its
                                // callback revalidates after indexing finishes.
                                if (promptToPushAndGenerateOfflineSymbolTable(validationResult)) {
                                    return true;
                                }

                                if (promptToRetrieveAndGenerateOfflineSymbolTable(validationResult)) {
                                    return true;
                                }

                                new OfflineSymbolTableGenerator(project, connection).generateOfflineSymbolTable(new CompletionCallback<File>() {
                                    @Override
                                    public void completed(File offlineSymbolTableFile) {
                                        // Need to delay validation so that other systems have a chance
                                        // to index the new OST.
                                        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                getInstance().revalidateAndNotify(module);
                                            }
                                        });
                                    }
                                });
                                // Expire the notification in case another needs to be generated.
                                RaldeVoInvalidModuleNotification.expire(module);
                                return true;
                            }
                        }
                    }

                    // The SDK is set on a later event, inside a write action, for the module's
                    // connection. Setting needsValidation here makes the final step rebuild caches
                    // and indices.
                    if (validationResult.needsSdk() && !validationResult.needsOfflineSymbolTable()) {
                        // Attempt to repair the Sdk if we're not in the middle of pushing and
                        // generating a new OST.
                        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                        if (connection != null && connection.config().isValid()) {
                            final RaldeVoConnectionConfig _connectionConfig = connection.config();
                            ApplicationManager.getApplication().invokeLater(new Runnable() {
                                public void run() {
                                    ApplicationManager.getApplication().runWriteAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            RaldeVoSdkType.setSdk(project, _connectionConfig);
                                        }
                                    });

                                    IcNotificationUtil.notify(project,
                                            DEFAULT_MESSAGE_DIALOG_TITLE,
                                            "Set the SDK for '" + _connectionConfig.getConnectionName() + "'.", NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
                                }
                            });
                            needsValidation = true;
                        }
                    }

                    // Both the stored result and a fresh query must agree, so a table regenerated
                    // since validation is not rebuilt again. Regeneration uses all generator flags
                    // and is skipped under the same busy conditions as the missing-table step.
                    if (validationResult.hasOutOfDateOfflineSymbolTable() && OfflineSymbolTable.hasOutOfDateOfflineSymbolTable(module)) {
                        // If we have out-of-date OSTs and it is recommended or required that we regenerate them,
                        // generate all of them.
                        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                        if (connection != null && connection.config().isValid() && !OfflineSymbolTableGenerator.isGenerating(project, connection) && !isSyncingBeforeOstGeneration(module)) {
                                new OfflineSymbolTableGenerator(project, connection).generateOfflineSymbolTable(OfflineSymbolTableGeneratorFlags.all(),
                                        new CompletionCallback<File>() {
                                    @Override
                                    public void completed(File offlineSymbolTableFile) {
                                        // Need to delay validation so that other systems have a chance
                                        // to index the new OST.
                                        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                getInstance().revalidateAndNotify(module);
                                            }
                                        });
                                    }
                                });
                                // Expire the notification in case another needs to be generated.
                                RaldeVoInvalidModuleNotification.expire(module);
                                return true;
                        }
                    }

                    if (validationResult.needsResourceBundlesConfig()) {
                        try {
                            int result = Messages.showYesNoDialog(project,
                                    "Found static resource bundles under the resource-bundles directory.\n" +
                                            "Would you like Illuminated Cloud to manage them?",
                                    "Static Resource Bundles Found",
                                    Messages.getQuestionIcon());

                            if (result == Messages.YES) {
                                // The separate source root is an application setting, so enabling
                                // it applies beyond this module. It is switched on only when this
                                // module does not already use one.
                                if (!StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                                    RaldeVoApplicationSettings.getInstance().setUseSeparateSourceRootForStaticResourceBundles(true);
                                }
                                // The bundles root is then looked up with the flag true. A null
                                // result is reported as a warning dialog, and any IOException goes
                                // to the error handler.
                                VirtualFile resourceSourceRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, true);
                                if (resourceSourceRoot == null) {
                                    Messages.showWarningDialog(project,
                                            "Failed to add resource-bundles as a source root.",
                                            "Error");
                                }
                            }
                        } catch (IOException e) {
                            IcExceptionUtil.handleError(project, e);
                        }
                    }
                }

                // Synchronous configuration changes are followed by a rebuild of caches and
                // indices once indexing mode has ended.
                if (needsValidation) {
                    DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                        @Override
                        public void run() {
                            IcIndexUtil.getInstance().rebuildCachesAndIndices(module.getProject());
                        }
                    });
                }

                // Reaching this point means no asynchronous work is pending, so the notification
                // is expired and false is returned.
                RaldeVoInvalidModuleNotification.expire(module);
                return false;
            }
        });
    }

    /**
     * Returns false when the directory or any of its ancestors is already among the module's
     * exclude roots, because the non-strict check also matches the directory itself. A disposed
     * module reports that an exclusion is needed.
     */
    private boolean needsExclusion(@NotNull Module module, @NotNull VirtualFile excludeDir) {
        ModuleRootManager moduleRootManager = !module.isDisposed() ? ModuleRootManager.getInstance(module) : null;
        if (moduleRootManager != null) {
            VirtualFile[] excludedDirs = moduleRootManager.getExcludeRoots();
            for (VirtualFile excludedDir : excludedDirs) {
                if (VfsUtil.isAncestor(excludedDir, excludeDir, false)) {
                    // This directory or one of its ancestors has already been excluded.
                    // This directory does not need an exclusion.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Adds the directory as an exclude folder on the outermost content entry that contains it,
     * drops existing exclusions that lie strictly inside it, commits, and notifies. Nothing
     * happens for a disposed module or when no content entry contains the directory.
     */
    private static void addExclusion(final @NotNull Module module, final @NotNull VirtualFile excludeDir) {
        ModuleRootManager moduleRootManager = !module.isDisposed() ? ModuleRootManager.getInstance(module) : null;
        if (moduleRootManager != null) {
            ContentEntry contentEntry = null;
            final ModifiableRootModel rootModel = moduleRootManager.getModifiableModel();
            ContentEntry[] contentEntries = rootModel.getContentEntries();
            for (ContentEntry entry : contentEntries) {
                VirtualFile entryFile = entry.getFile();
                if (entryFile != null) {
                    if (VfsUtil.isAncestor(entryFile, excludeDir, false)) {
                        // An entry replaces the current choice only when it is an ancestor of it,
                        // so the outermost entry wins. With entries /p/sub and then /p, and
                        // directory /p/sub/.sf, /p replaces /p/sub; with /p first, /p is kept.
                        if (contentEntry == null || VfsUtil.isAncestor(entryFile, contentEntry.getFile(), true)) {
                            contentEntry = entry;
                        }
                    }
                }
            }

            if (contentEntry != null) {
                // The relative path is used only in the notification text, and falls back to the
                // full path when none can be computed.
                String excludedDirRelativePath = VfsUtil.getRelativePath(excludeDir, contentEntry.getFile(), '/');
                if (excludedDirRelativePath == null) {
                    excludedDirRelativePath = excludeDir.getPath();
                }
                contentEntry.addExcludeFolder(excludeDir);

                // Drop exclusions that are now covered by the new one.
                for (ContentEntry entry : contentEntries) {
                    for (ExcludeFolder excludedFolder : entry.getExcludeFolders()) {
                        VirtualFile folder = excludedFolder.getFile();
                        if (folder != null) {
                            if (VfsUtil.isAncestor(excludeDir, folder, true)) {
                                entry.removeExcludeFolder(excludedFolder);
                            }
                        }
                    }
                }

                // The root model is committed inside a write action, as the platform requires for
                // changes to the module model.
                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    @Override
                    public void run() {
                        rootModel.commit();
                    }
                });

                IcNotificationUtil.notify(module.getProject(),
                        DEFAULT_MESSAGE_DIALOG_TITLE,
                        "Marked directory '" + excludedDirRelativePath + "' as an exclusion for module '" + module.getName() + "'.",
                        NotificationType.INFORMATION,
                        IcNotificationUtil.EVENT_LOG);
            }
        }
    }

    /**
     * Validates on one smart-mode event and resolves on a later one. Both hops wait until indexing
     * has finished, and resolve is skipped when the fresh result has no errors.
     */
    private static void validateAndResolve(final @NotNull Module module) {
        DumbService.getInstance(module.getProject()).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                RaldeVoModuleValidationResult result = RaldeVoModuleValidator.getInstance().validate(module);
                if (result.hasErrors()) {
                    DumbService.getInstance(module.getProject()).smartInvokeLater(new Runnable() {
                        @Override
                        public void run() {
                            RaldeVoModuleValidator.resolve(module, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Expires the current notification before scheduling, so a resolution that ends cleanly leaves
     * no outdated message behind.
     */
    public static void revalidateAndResolve(final @NotNull Module module) {
        RaldeVoInvalidModuleNotification.expire(module);
        validateAndResolve(module);
    }

    /**
     * Links the module to the project's connection when the choice is unambiguous. On success the
     * facet state gets the connection name and type, plus the package name when a package was
     * used. A notification records what was set. The return value reports whether wiring happened.
     */
    private static boolean tryAutoWireConnection(final @NotNull Module module) {
        boolean connectionAutoWired = false;
        Project project = module.getProject();
        RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
        if (state != null) {
            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);

            // Wiring is attempted only when the project has exactly one connection and that
            // connection is valid; with two or more, the user has to choose.
            if (!ContainerUtil.isEmpty(connections) && connections.size() == 1) {
                RaldeVoConnection connection = ContainerUtil.getFirstItem(connections);
                if (connection != null && connection.config().isValid()) {
                    List<DevelopmentPackageExt> pkgs = connection.getDevelopmentPackages();
                    if (ContainerUtil.isEmpty(pkgs)) {
                        String defaultModuleName = connection.getDefaultModuleName();
                        // A connection with no default module, or one already naming this module,
                        // is claimed, and the package name is cleared. A connection pointing at
                        // another module is left alone.
                        if (StringUtil.isEmpty(defaultModuleName) || StringUtil.equals(module.getName(), defaultModuleName)) {
                            connection.setDefaultModuleName(module.getName());
                            state.setConnectionName(connection.getConnectionName());
                            state.setConnectionType(connection.getConnectionType());
                            state.setPackageName(null);
                            connectionAutoWired = true;
                            IcNotificationUtil.notify(project, DEFAULT_MESSAGE_DIALOG_TITLE,
                                    "Set the default module for connection '" + connection.config().getConnectionName() + "' to '" + module.getName() + "'.",
                                    NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
                        }
                    } else if (pkgs.size() == 1) {
                        DevelopmentPackageExt pkg = ContainerUtil.getFirstItem(pkgs);
                        if (pkg != null) {
                            String moduleName = pkg.getModuleName();
                            if (StringUtil.isEmpty(moduleName) || StringUtil.equals(module.getName(), moduleName)) {
                                pkg.setModuleName(module.getName());
                                state.setConnectionName(connection.getConnectionName());
                                state.setConnectionType(connection.getConnectionType());
                                state.setPackageName(pkg.getName());
                                connectionAutoWired = true;
                                IcNotificationUtil.notify(project, DEFAULT_MESSAGE_DIALOG_TITLE,
                                        "Set the module for development package '" + pkg.getName() + "' of connection '" + connection.config().getConnectionName() + "' to '" + module.getName() + "'.",
                                        NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
                            }
                        }
                    }
                }
            }

            // The state is saved whenever it exists, even when nothing was wired.
            RaldeVoFacetConfiguration.saveFacetConfiguration(module, state);
        }
        return connectionAutoWired;
    }

    /**
     * Removes this module from connections other than the one its facet state names. A reference
     * is kept only when the connection's name matches the stored name (ignoring case) and its type
     * matches the stored type. Returns whether any reference was cleared.
     */
    private static boolean tryFixModuleConnectionReferences(final @NotNull Module module) {
        boolean modified = false;

        Project project = module.getProject();
        RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
        if (state != null) {
            String connectionName = state.getConnectionName();
            ConnectionType connectionType = state.getConnectionType();

            String moduleName = module.getName();

            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
            if (!ContainerUtil.isEmpty(connections)) {
                for (RaldeVoConnection connection : connections) {
                    String refConnectionName = connection.getConnectionName();
                    ConnectionType refConnectionType = connection.getConnectionType();

                    // Example: the state names connection 'dev' of type SFDX; connection 'qa' with
                    // default module 'app' has that reference cleared, while 'dev' keeps its own.
                    // Development-package mappings are treated the same way below.
                    if (StringUtil.equalsIgnoreCase(moduleName, connection.getDefaultModuleName())) {
                        if (!StringUtil.equalsIgnoreCase(connectionName, refConnectionName) || connectionType != refConnectionType) {
                            connection.setDefaultModuleName(null);
                            modified = true;
                        }
                    }

                    List<DevelopmentPackageExt> pkgs = connection.getDevelopmentPackages();
                    if (!ContainerUtil.isEmpty(pkgs)) {
                        for (DevelopmentPackageExt pkg : pkgs) {
                            if (StringUtil.equalsIgnoreCase(moduleName, pkg.getModuleName())) {
                                if (!StringUtil.equalsIgnoreCase(connectionName, refConnectionName) || connectionType != refConnectionType) {
                                    pkg.setModuleName(null);
                                    modified = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return modified;
    }

    /**
     * Offers an orphaned symbol table for the connection and, if one is chosen, copies it into a
     * directory named after the connection. It returns true only after the path has been recorded
     * on the connection.
     */
    private static boolean tryToUseExistingOfflineSymbolTable(@NotNull Project project, @NotNull RaldeVoConnection connection) {
        // If we have multiple orphaned offline symbol table files, prompt the user to select one.
        // If we have one orphaned offline symbol table file, prompt the user to copy and use it.
        Set<VirtualFile> existingOfflineSymbolTableFiles = OfflineSymbolTable.getOrphanedOfflineSymbolTableFiles(project);
        if (!ContainerUtil.isEmpty(existingOfflineSymbolTableFiles)) {
            VirtualFile existingOfflineSymbolTableFile = null;

            String connectionName = connection.config().getConnectionName();
            String sanitizedConnectionName = FileUtil.sanitizeFileName(connectionName);

            VirtualFile defaultOfflineSymbolTable = null;
            // A single orphan is the default candidate. With several, the default is the one whose
            // parent directory has the connection's sanitized name, ignoring case, if any.
            if (existingOfflineSymbolTableFiles.size() == 1) {
                defaultOfflineSymbolTable = ContainerUtil.getFirstItem(existingOfflineSymbolTableFiles);
            } else {
                for (VirtualFile file : existingOfflineSymbolTableFiles) {
                    VirtualFile directory = file.getParent();
                    if (directory != null && StringUtil.equalsIgnoreCase(sanitizedConnectionName, directory.getName())) {
                        defaultOfflineSymbolTable = file;
                        break;
                    }
                }
            }

            if (defaultOfflineSymbolTable != null) {
                VirtualFile directory = defaultOfflineSymbolTable.getParent();
                if (directory != null) {
                    String usernameOfDefault = directory.getName();
                    // The prompt offers to use the table when its directory already matches the
                    // connection, and to copy it otherwise. Declining leaves no file chosen, and
                    // the selection dialog below is not shown.
                    if (Messages.showYesNoDialog(project,
                            "An " + "existing offline symbol table was found" + " for connection '" + usernameOfDefault + "'.\n" +
                                    (StringUtil.equalsIgnoreCase(sanitizedConnectionName, usernameOfDefault) ?
                                            "Would you like to use it?" :
                                            "Would you like to copy it for use with connection '" + connectionName + "'?"),
                            "Use Existing Offline Symbol Table",
                            Messages.getQuestionIcon()) == Messages.YES) {
                        existingOfflineSymbolTableFile = defaultOfflineSymbolTable;
                    }
                }
            } else if (existingOfflineSymbolTableFiles.size() > 1) {
                // Orphans are keyed by their parent directory's name for the selection dialog. Two
                // orphans whose directories share a name keep only the one put last.
                Map<String, VirtualFile> offlineSymbolTablesMap = new HashMap<>();
                for (VirtualFile file : existingOfflineSymbolTableFiles) {
                    VirtualFile directory = file.getParent();
                    if (directory != null) {
                        offlineSymbolTablesMap.put(directory.getName(), file);
                    }
                }

                ExistingOfflineSymbolTableSelectionDialog existingOfflineSymbolTableSelectionDialog =
                        new ExistingOfflineSymbolTableSelectionDialog(connection, offlineSymbolTablesMap.keySet());

                int dialogExitCode = existingOfflineSymbolTableSelectionDialog.showAndGetExitCode();

                if (dialogExitCode == DialogWrapper.OK_EXIT_CODE) {
                    String selectedKey = existingOfflineSymbolTableSelectionDialog.getSelectedOfflineSymbolTableName();
                    if (StringUtil.isNotEmpty(selectedKey)) {
                        existingOfflineSymbolTableFile = offlineSymbolTablesMap.get(selectedKey);
                    }
                }
            }

            if (existingOfflineSymbolTableFile != null) {
                VirtualFile license = existingOfflineSymbolTableFile.getParent();
                if (license != null) {
                    try {
                        VirtualFile offlineSymbolTablesDir = license.getParent();
                        // The copy target sits beside the orphan's directory, under its
                        // grandparent; a file without a grandparent is abandoned with false.
                        if (offlineSymbolTablesDir == null) {
                            return false;
                        }

                        String raldeVoDirName = FileUtil.sanitizeFileName(connection.config().getConnectionName());

                        String requestor = RaldeVoModuleValidator.class.getSimpleName();
                        VirtualFile finalExistingOfflineSymbolTableFile = existingOfflineSymbolTableFile;
                        // Inside a write action, an existing target directory or file is reused
                        // rather than overwritten. Example: orphan
                        // .../ost/alpha/OfflineSymbolTable.zip for connection 'beta' becomes
                        // .../ost/beta/OfflineSymbolTable.zip.
                        existingOfflineSymbolTableFile = ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<VirtualFile, IOException>() {
                            @Override
                            public VirtualFile compute() throws IOException {
                                VirtualFile raldeVoDir = offlineSymbolTablesDir.findChild(raldeVoDirName);
                                if (raldeVoDir == null) {
                                    raldeVoDir = offlineSymbolTablesDir.createChildDirectory(requestor, raldeVoDirName);
                                }

                                String offlineSymbolTableFileName = finalExistingOfflineSymbolTableFile.getName();
                                VirtualFile newOfflineSymbolTableFile = raldeVoDir.findChild(offlineSymbolTableFileName);
                                if (newOfflineSymbolTableFile == null) {
                                    newOfflineSymbolTableFile = finalExistingOfflineSymbolTableFile.copy(requestor, raldeVoDir, offlineSymbolTableFileName);
                                }

                                return newOfflineSymbolTableFile;
                            }
                        });
                        connection.setOfflineSymbolTablePath(existingOfflineSymbolTableFile.getPath());
                        return true;
                    } catch (IOException e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Offers to push local source before generating the symbol table. It returns true only once a
     * push has started, whose callback then generates the table if needed and revalidates.
     */
    private static boolean promptToPushAndGenerateOfflineSymbolTable(@NotNull RaldeVoModuleValidationResult validationResult) {
        Module module = validationResult.getModule();
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);

        // Applies only to SFDX connections created less than one hour ago. For example, a
        // connection created 40 minutes earlier gives 2,400,000 ms, which is below 3,600,000 ms.
        // The module must also be an SFDX module with source files.
        if (connection != null && connection.config().getEffectiveConnectionType() == ConnectionType.SFDX &&
                connection.config().getCreatedDate() != null && (System.currentTimeMillis() - connection.config().getCreatedDate().getTime()) < TimeUnit.HOURS.toMillis(1)) {
            if (SfdxUtil.isSfdxModule(module) && getInstance().hasSourceFiles(module)) {
                Project project = module.getProject();
                if (Messages.showYesNoDialog(project,
                        "Would you like to push '" + module.getName() + "' metadata to '" + connection.config().getConnectionName() + "'" +
                                (validationResult.needsOfflineSymbolTable() ? " before generating the offline symbol table" : "") + "?",
                        DEFAULT_MESSAGE_DIALOG_TITLE,
                        Messages.getQuestionIcon()) == Messages.YES) {
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                    if (forceComBuilder != null) {
                        // Generating the table on a successful deployment is switched off during
                        // the push and restored from the saved value in the callback, so the table
                        // is generated only once, by this flow.
                        boolean generateOst = RaldeVoApplicationSettings.getInstance().isUpdateOstOnSuccessfulDeployment();
                        RaldeVoApplicationSettings.getInstance().setUpdateOstOnSuccessfulDeployment(false);
                        // While the module is marked as syncing, resolve does not start its own
                        // generation for it. The mark is cleared in the callback before generation
                        // starts.
                        startSyncingBeforeOstGeneration(module);
                        forceComBuilder.sfdxPush(module, false, true, () -> {
                            DumbService.getInstance(project).smartInvokeLater(() -> {
                                RaldeVoApplicationSettings.getInstance().setUpdateOstOnSuccessfulDeployment(generateOst);
                                stopSyncingBeforeOstGeneration(module);
                                if (validationResult.needsOfflineSymbolTable()) {
                                    new OfflineSymbolTableGenerator(project, connection).generateOfflineSymbolTable(new CompletionCallback<File>() {
                                        @Override
                                        public void completed(File offlineSymbolTableFile) {
                                            // Need to delay validation so that other systems have a chance
                                            // to index the new OST.
                                            DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getInstance().revalidateAndNotify(module);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    getInstance().revalidateAndNotify(module);
                                }
                            });
                        });
                        // Expire the notification in case another needs to be generated.
                        RaldeVoInvalidModuleNotification.expire(module);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Offers to retrieve metadata into an SFDX module on an OAuth connection that has no local
     * source files but does have a non-empty subscription. It returns true once the retrieve has
     * started, and the callback generates the table if needed and revalidates.
     */
    private static boolean promptToRetrieveAndGenerateOfflineSymbolTable(@NotNull RaldeVoModuleValidationResult validationResult) {
        Module module = validationResult.getModule();
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);

        if (connection.config().getEffectiveConnectionType() == ConnectionType.OAUTH && SfdxUtil.isSfdxModule(module) &&
                !getInstance().hasSourceFiles(module) && hasSubscription(module)) {
            Project project = module.getProject();
            if (Messages.showYesNoDialog(project,
                    "Would you like to retrieve metadata from '" + connection.config().getConnectionName() + "'" +
                            (validationResult.needsOfflineSymbolTable() ? " before generating the offline symbol table" : "") + "?",
                    DEFAULT_MESSAGE_DIALOG_TITLE,
                    Messages.getQuestionIcon()) == Messages.YES) {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                if (forceComBuilder != null) {
                    startSyncingBeforeOstGeneration(module);
                    forceComBuilder.retrieve( module, PostRetrieveAction.POPULATE, () -> {
                        DumbService.getInstance(project).smartInvokeLater(() -> {
                            stopSyncingBeforeOstGeneration(module);
                            if (validationResult.needsOfflineSymbolTable()) {
                                new OfflineSymbolTableGenerator(project, connection).generateOfflineSymbolTable(new CompletionCallback<File>() {
                                    @Override
                                    public void completed(File offlineSymbolTableFile) {
                                        // Need to delay validation so that other systems have a chance
                                        // to index the new OST.
                                        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                getInstance().revalidateAndNotify(module);
                                            }
                                        });
                                    }
                                });
                            } else {
                                getInstance().revalidateAndNotify(module);
                            }
                        });
                    });
                    // Expire the notification in case another needs to be generated.
                    RaldeVoInvalidModuleNotification.expire(module);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the builder's metadata package has at least one type with members. A missing
     * builder, a null package or a failure while building the package all yield false, and a
     * failure is logged.
     */
    private static boolean hasSubscription(@NotNull Module module) {
        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
        if (forceComBuilder != null) {
            try {
                com.sforce.soap.metadata.Package metadataPackage = forceComBuilder.createMetadataPackage(module);
                if (metadataPackage != null) {
                    for (PackageTypeMembers typeMembers : metadataPackage.getTypes()) {
                        if (!ContainerUtil.isEmpty(typeMembers.getMembers())) {
                            return true;
                        }
                    }
                }
            } catch (Exception ex) {
                LOG.warn("Failed to create a metadata package for module '" + module.getName() + "'.", ex);
            }
        }
        return false;
    }

    public static void ignore(final @NotNull Module module) {
        // Adds the module name to the project's workspace set of ignored names, if that set
        // exists. isIgnored reads the same set.
        Set<String> ignoredModuleNames = RaldeVoWorkspaceSettings.getInstance(module.getProject()).getProjectWorkspaceSettings().getIgnoredModuleNames();
        if (ignoredModuleNames != null) {
            ignoredModuleNames.add(module.getName());
        }
    }

    /**
     * A module is ignored when the product is disabled, when it is a Salesforce Functions module,
     * or when its name is in the workspace ignored set. A missing set means not ignored.
     */
    public static boolean isIgnored(final @NotNull Module module) {

        if (LicenseValidator.isProductDisabled()) {
            return true;
        }

        if (SalesforceFunctionsUtil.isSalesforceFunctionModule(module)) {
            return true;
        }

        Set<String> ignoredModuleNames = RaldeVoWorkspaceSettings.getInstance(module.getProject()).getProjectWorkspaceSettings().getIgnoredModuleNames();
        if (ignoredModuleNames != null) {
            return ignoredModuleNames.contains(module.getName());
        }
        return false;
    }

    /**
     * Public so that other code can tell whether a push or retrieve is under way before generating
     * a symbol table for this module.
     */
    public static boolean isSyncingBeforeOstGeneration(final @NotNull Module module) {
        return MODULES_SYNCING_BEFORE_OST_GENERATION.contains(getModuleKey(module));
    }

    private static void startSyncingBeforeOstGeneration(final @NotNull Module module) {
        MODULES_SYNCING_BEFORE_OST_GENERATION.add(getModuleKey(module));
    }

    private static void stopSyncingBeforeOstGeneration(final @NotNull Module module) {
        MODULES_SYNCING_BEFORE_OST_GENERATION.remove(getModuleKey(module));
    }
}
