/*
 * Checks whether a module is set up for this plugin and, when it is not, posts a notification and
 * later walks the user through repairing it. validate builds a result of "needs…" flags from the
 * module type, the facet state, source roots, the project's connections, offline symbol table
 * files, the SDK and a resource-bundles folder, and validateAndNotify posts a notification when
 * that result has errors. resolve then acts on each flag in a fixed order, showing dialogs and
 * editing the facet, connections and root model. Some of its steps start background symbol table
 * generation that revalidates the module when done. A static map keyed by project and module name
 * records when resolve is running, and modules on the workspace ignore list, or every module while
 * the product is disabled, are skipped.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.action.ConfigureModuleAction;
import com.raldevo.intellij.action.ConfigureProjectAction;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleContentsSynchronizationListener;
import com.raldevo.intellij.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ModuleWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.symtab.OfflineSymbolTableGeneratorFlags;
import com.raldevo.util.CompletionCallback;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.facet.FacetManager;
import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless singleton apart from the static resolve guard, so every caller shares one instance and
 * one guard map.
 */
public final class RaldeVoModuleValidator {

    /**
     * Debug messages are wrapped in isDebugEnabled checks so their strings are only built when
     * debug logging is on.
     */
    private static Logger LOG = Logger.getInstance(RaldeVoModuleValidator.class);

    /**
     * Created eagerly; the private constructor means getInstance always hands back this one
     * object.
     */
    private static final RaldeVoModuleValidator INSTANCE = new RaldeVoModuleValidator();

    /**
     * Title shared by the info and question dialogs raised in resolve.
     */
    private static final String DEFAULT_MESSAGE_DIALOG_TITLE = "Resolve Configuration Issues";

    /**
     * Maps the "project.module" key from getModuleKey to true while resolve runs for that module
     * and to false afterwards; entries are flipped, never removed, so a module that was resolved
     * once keeps a false entry.
     */
    private static final Map<String,Boolean> RESOLVE_REENTRANCY_GUARD = new HashMap<String,Boolean>();

    /**
     * Returns the shared instance; there is no lazy creation or locking.
     */
    public static RaldeVoModuleValidator getInstance() {
        return INSTANCE;
    }

    private RaldeVoModuleValidator() {
    }

    /**
     * Ignored modules produce nothing. Otherwise the module is validated, and a
     * RaldeVoInvalidModuleNotification is posted to its project only when the result has errors.
     * Earlier notifications are not expired here; revalidateAndNotify(Module) does that before
     * calling this method.
     */
    public void validateAndNotify(@NotNull Module module) {
        // isIgnored also returns true while the product is disabled, so no notification is posted
        // then.
        if (isIgnored(module)) {
            return;
        }
        RaldeVoModuleValidationResult validationResult = validate(module);
        if (validationResult.hasErrors()) {
            Notification notification = new RaldeVoInvalidModuleNotification(module, validationResult);
            Notifications.Bus.notify(notification, module.getProject());
        }
    }

    /**
     * Fans out over every open project, and from there over every module in each one.
     */
    public void revalidateAndNotify() {
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            revalidateAndNotify(project);
        }
    }

    /**
     * Disposed projects are skipped before their ModuleManager is requested.
     */
    public void revalidateAndNotify(@NotNull Project project) {
        if (!project.isDisposed()) {
            ModuleManager moduleManager = ModuleManager.getInstance(project);
            for (Module module : moduleManager.getModules()) {
                revalidateAndNotify(module);
            }
        }
    }

    /**
     * Only live modules that already carry the facet state are revalidated, so modules without the
     * facet are not revisited through this path, even though validate itself could flag them as
     * needing one.
     */
    public void revalidateAndNotify(@NotNull Module module) {
        if (!module.isDisposed() && RaldeVoModuleFacetState.get(module) != null) {
            // The old notification is expired first, so a fresh result replaces it rather than
            // sitting beside it.
            RaldeVoInvalidModuleNotification.expire(module);
            validateAndNotify(module);
        }
    }

    /**
     * Builds the result in layers. Modules lacking the module type or facet are checked for
     * recognizable source files. Modules with both are checked for source roots, connection name
     * and config, the project's connections and their credentials, the metadata subscription,
     * symbol table files, the SDK, symbol table freshness and resource bundles. Flags are only
     * ever set to true here, so a later check never clears an earlier one.
     */
    @NotNull
    public RaldeVoModuleValidationResult validate(@NotNull Module module) {
        // While the product is disabled, a freshly created result is returned with none of the
        // checks below applied.
        if (LicenseValidator.isProductDisabled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Skipping module validation because the product is disabled.");
            }
            RaldeVoModuleValidationResult result = RaldeVoModuleValidationResult.create(module);
            return result;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Validating module " + module.getName() + ".");
        }
        // A single result object is shared by every check below, and each check only turns flags
        // on.
        RaldeVoModuleValidationResult validationResult = RaldeVoModuleValidationResult.create(module);
        Project project = module.getProject();
        if (project != null) {
            // Comparing.equal tolerates a null module type, which simply counts as not having the
            // expected type.
            boolean hasModuleType = Comparing.equal(RaldeVoModuleType.getInstance(), ModuleType.get(module));
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            boolean hasFacet = facetState != null;
            // The detailed checks further down only run when the module has both the module type
            // and the facet state.
            boolean isIcModule = hasModuleType && hasFacet;
            if (LOG.isDebugEnabled()) {
                LOG.debug("  hasFacet = " + hasFacet + "; isIcModule = " + isIcModule);
            }
            if (!isIgnored(module)) {
                // Either piece missing can be fixed by resolve, but only if the module looks like
                // it holds this plugin's sources. Otherwise unrelated modules in the same project
                // would be flagged.
                boolean mayNeedModuleType = !hasModuleType;
                boolean mayNeedFacet = !hasFacet;
                if (mayNeedModuleType || mayNeedFacet) {
                    // hasSourceFiles queries the filename index once per indicator pair, so it is
                    // only called when a module type or facet is missing.
                    boolean hasSourceFiles = hasSourceFiles(module);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  hasSourceFiles = " + hasSourceFiles);
                    }
                    // Example: a module with the module type but no facet and a classes/Foo.cls
                    // under its content root gets needsModuleType false and needsFacet true.
                    // needsConnection, needsOfflineSymbolTable and needsSdk are then copied from
                    // needsFacet, and needsModuleContents is copied too only in an SFDX project.
                    validationResult.setNeedsModuleType(mayNeedModuleType && hasSourceFiles);
                    validationResult.setNeedsFacet(mayNeedFacet && hasSourceFiles);
                    // A module that still needs a facet has no connection, subscription, symbol
                    // table or SDK configured either, so those flags follow needsFacet.
                    validationResult.setNeedsConnection(validationResult.needsFacet());
                    if (SfdxUtil.isSfdxProject(project)) {
                        validationResult.setNeedsModuleContents(validationResult.needsFacet());
                    }
                    validationResult.setNeedsOfflineSymbolTable(validationResult.needsFacet());
                    validationResult.setNeedsSdk(validationResult.needsFacet());
                }
                // From here on facetState is non-null, because isIcModule requires hasFacet.
                if (isIcModule) {
                    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                    if (moduleRootManager != null) {
                        // getSourceRoots(false) leaves test roots out, so a module whose only
                        // source roots are test roots is still flagged as needing a source root.
                        VirtualFile[] sourceRoots = moduleRootManager.getSourceRoots(false);
                        if (sourceRoots == null || sourceRoots.length == 0) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module has no source roots. Setting needsSourceRoot = true.");
                            }
                            validationResult.setNeedsSourceRoot(true);
                        }
                    } else {
                        LOG.warn("Failed to get the module root manager for module " + module.getName() + ".");
                    }
                    // The connection name stored on the facet links the module to one of the
                    // project's connections.
                    String connectionName = facetState.getConnectionName();
                    // With no connection name, every setting that depends on a connection is
                    // flagged. Contents are flagged here only for SFDX projects, because non-SFDX
                    // contents are checked separately further down.
                    if (StringUtil.isEmpty(connectionName)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module is not configured for a connection. Setting needsConnection/OfflineSymbolTable/SDK = true.");
                        }
                        validationResult.setNeedsConnection(true);
                        if (SfdxUtil.isSfdxProject(project)) {
                            validationResult.setNeedsModuleContents(true);
                        }
                        validationResult.setNeedsOfflineSymbolTable(true);
                        validationResult.setNeedsSdk(true);
                    }
                    // The name is looked up in the project's connection configs. When the lookup
                    // finds nothing, needsConnectionConfig is raised, and resolve answers it by
                    // opening the project configuration.
                    RaldeVoConnectionConfig connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName);
                    if (connectionConfig == null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module is configured for a connection that does not exist. Setting needsConnection/OfflineSymbolTable/SDK = true.");
                        }
                        validationResult.setNeedsConnectionConfig(true);
                    }
                    // The list of project connections drives both the association count and the
                    // credential check below.
                    List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
                    // With no connections at all, the same set of flags is raised as for a missing
                    // connection name, and the association and subscription checks in the else
                    // branch are skipped.
                    if (ContainerUtil.isEmpty(connections)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Project has no configured connections. Setting needsConnection/OfflineSymbolTable/SDK = true.");
                        }
                        validationResult.setNeedsConnection(true);
                        if (SfdxUtil.isSfdxProject(project)) {
                            validationResult.setNeedsModuleContents(true);
                        }
                        validationResult.setNeedsOfflineSymbolTable(true);
                        validationResult.setNeedsSdk(true);
                    } else {
                        // The set holds each connection at most once, while
                        // numAssociationsForModule counts every reference. Example: connection A
                        // has default module "m" and also a development package mapped to "m",
                        // which gives a set of size 1 but a count of 2, and so
                        // needsUniqueConnection.
                        Set<RaldeVoConnection> connectionsForModule = new HashSet<RaldeVoConnection>();
                        int numAssociationsForModule = 0;
                        for (RaldeVoConnection connection : connections) {
                            // A connection can point at this module either through its default
                            // module name or through any of its development packages; both matches
                            // below are case-sensitive.
                            String defaultModuleName = connection.getDefaultModuleName();
                            if (StringUtil.equals(module.getName(), defaultModuleName)) {
                                connectionsForModule.add(connection);
                                numAssociationsForModule++;
                            }
                            List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
                            if (!ContainerUtil.isEmpty(developmentPackages)) {
                                for (DevelopmentPackageExt developmentPackage : developmentPackages) {
                                    String packageModuleName = developmentPackage.getModuleName();
                                    if (StringUtil.equals(module.getName(), packageModuleName)) {
                                        connectionsForModule.add(connection);
                                        numAssociationsForModule++;
                                    }
                                }
                            }
                            // Credentials are checked for every named connection in the project,
                            // not only those tied to this module. SFDX connections need only a
                            // username, while others also need a non-empty decoded password.
                            if (StringUtil.isNotEmpty(connection.config().getConnectionName())) {
                                if (StringUtil.isEmpty(connection.config().getUsername())
                                        || (!connection.config().isSfdx() && StringUtil.isEmpty(connection.config().decodePassword()))) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Connection " + connection.config().getConnectionName() + " has empty username and/or password. Setting needsCredentials = true.");
                                    }
                                    validationResult.setNeedsCredentials(true);
                                }
                            }
                        }
                        // When more than one connection references the module, the subscription
                        // and symbol table checks are skipped and only the uniqueness problem is
                        // reported.
                        if (numAssociationsForModule > 1) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module is associated with more than one connection. Setting needsUniqueConnection = true.");
                            }
                            validationResult.setNeedsUniqueConnection(true);
                        } else {
                            ModuleContents moduleContents = facetState.getModuleContents();
                            // In non-SFDX projects a missing subscription is an error; in SFDX
                            // projects a null subscription is accepted here.
                            if (moduleContents == null && !SfdxUtil.isSfdxProject(project)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module does not have a configured metadata subscription. Settings needsModuleContents = true.");
                                }
                                validationResult.setNeedsModuleContents(true);
                            } else if (!SfdxUtil.isSfdxProject(project)) {
                                ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                                // A package.xml subscription is valid only if its file can be
                                // found. The stored path is first resolved under the project base
                                // dir by splitting it on "/", so "src/package.xml" becomes
                                // findRelativeFile(base, ["src", "package.xml"]). It is then tried
                                // as a plain java.io path.
                                if (contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML) {
                                    VirtualFile packageXmlFile = null;
                                    String packageXmlRelativePath = moduleContents.getPackageXmlRelativePath();
                                    if (StringUtil.isNotEmpty(packageXmlRelativePath)) {
                                        VirtualFile projectDir = project.getBaseDir();
                                        if (projectDir != null) {
                                            String[] packageXmlPathComponents = packageXmlRelativePath.split("/");
                                            packageXmlFile = VfsUtil.findRelativeFile(projectDir, packageXmlPathComponents);
                                        }
                                        // Fallback for paths that do not resolve under the base
                                        // dir, such as absolute paths; the plain File is
                                        // interpreted by java.io, so relative names resolve
                                        // against the process working directory.
                                        if (packageXmlFile == null) {
                                            File packageXmlIoFile = new File(packageXmlRelativePath);
                                            if (packageXmlIoFile.exists()) {
                                                // refreshIfNeeded is true so that a file present on
                                                // disk but not yet seen by the virtual file system
                                                // can still be found.
                                                packageXmlFile = VfsUtil.findFileByIoFile(packageXmlIoFile, true);
                                            }
                                        }
                                    }
                                    if (packageXmlFile == null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Module is configured for a Package.xml metadata subscription but has no configured package.xml file. Settings needsModuleContents = true.");
                                        }
                                        validationResult.setNeedsModuleContents(true);
                                    }
                                } else if (contentSelectionType == ModuleContents.ContentSelectionType.SELECTED) {
                                    boolean hasManifestContents = false;
                                    ModuleContents.Manifest manifest = moduleContents.getManifest();
                                    if (manifest != null) {
                                        Set<ModuleContents.MetadataType> metadataTypes = manifest.getTypes();
                                        if (!ContainerUtil.isEmpty(metadataTypes)) {
                                            for (ModuleContents.MetadataType metadataType : metadataTypes) {
                                                if (metadataType.isWildcard()) {
                                                    hasManifestContents = true;
                                                } else {
                                                    List<ModuleContents.MetadataEntry> metadataEntries = metadataType.getEntries();
                                                    if (!ContainerUtil.isEmpty(metadataEntries)) {
                                                        for (ModuleContents.MetadataEntry metadataEntry : metadataEntries) {
                                                            if (metadataEntry.isSelected()) {
                                                                hasManifestContents = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // An empty manifest, a null manifest or a manifest with only
                                    // unselected entries all leave hasManifestContents false.
                                    if (!hasManifestContents) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Module is configured for a Selected metadata subscription has no configured metadata. Settings needsModuleContents = true.");
                                        }
                                        validationResult.setNeedsModuleContents(true);
                                    }
                                }
                            }
                            // Each connection tied to this module must have a readable symbol
                            // table file. An empty path, or a path that cannot be read after
                            // expansion, flags both the symbol table and the SDK.
                            for (RaldeVoConnection connection : connectionsForModule) {
                                String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
                                if (StringUtil.isEmpty(offlineSymbolTablePath)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Connection " + connection.config().getConnectionName() + " does not have a generated OST. Setting needsOfflineSymbolTable/SDK = true.");
                                    }
                                    validationResult.setNeedsOfflineSymbolTable(true);
                                    validationResult.setNeedsSdk(true);
                                } else {
                                    // The stored path may use the $PROJECT_DIR$ macro. For example
                                    // "$PROJECT_DIR$/ost/OfflineSymbolTable.zip" with base path
                                    // "/work/p" becomes "/work/p/ost/OfflineSymbolTable.zip".
                                    offlineSymbolTablePath = offlineSymbolTablePath.replace("$PROJECT_DIR$", project.getBasePath());
                                    File offlineSymbolTableFile = new File(offlineSymbolTablePath);
                                    if (!offlineSymbolTableFile.canRead()) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  OST for connection " + connection.config().getConnectionName() + " cannot be accessed. Setting needsOfflineSymbolTable/SDK = true.");
                                        }
                                        validationResult.setNeedsOfflineSymbolTable(true);
                                        validationResult.setNeedsSdk(true);
                                    }
                                }
                            }
                        }
                    }
                    // SDK checks run independently of the connection checks above: no SDK, an SDK
                    // of a different type, or an SDK other than the one registered for the facet's
                    // connection name each raise needsSdk.
                    if (moduleRootManager != null) {
                        Sdk sdk = moduleRootManager.getSdk();
                        if (sdk == null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module does not have an SDK. Setting needsSDK = true.");
                            }
                            validationResult.setNeedsSdk(true);
                        } else {
                            SdkTypeId sdkType = sdk.getSdkType();
                            if (!(sdkType instanceof RaldeVoSdkType)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module does not have an Illuminated Cloud SDK. Setting needsSDK = true.");
                                }
                                validationResult.setNeedsSdk(true);
                            }
                            if (facetState != null) {
                                connectionName = facetState.getConnectionName();
                                if (StringUtil.isNotEmpty(connectionName)) {
                                    // When no SDK is registered under the connection name, only a
                                    // warning is logged and needsSdk is not raised by this
                                    // particular check.
                                    Sdk connectionSdk = RaldeVoSdkType.getSdk(project, connectionName);
                                    if (connectionSdk != null) {
                                        if (!Comparing.equal(connectionSdk, sdk)) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  Connection " + connectionName + " does not use the expected Illuminated Cloud SDK. Setting needsSDK = true.");
                                            }
                                            validationResult.setNeedsSdk(true);
                                        }
                                    } else {
                                        LOG.warn("Connection " + connectionName + " does not use an Illuminated cloud SDK.");
                                    }
                                }
                            }
                        }
                    } else {
                        LOG.warn("Failed to get the module root manager for module " + module.getName() + ".");
                    }
                    // Any exception from the freshness check is logged and leaves
                    // hasOutOfDateOfflineSymbolTable unset, so validation still completes.
                    try {
                        if (OfflineSymbolTable.hasOutOfDateOfflineSymbolTable(module)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module has an out-of-date OST. Setting hasOutOfDateOfflineSymbolTable = true.");
                            }
                            validationResult.setHasOutOfDateOfflineSymbolTable(true);
                        }
                    } catch (Exception e) {
                        LOG.warn("Failed to determine whether the module has an out-of-date OST.");
                    }
                    try {
                        // This check runs when separate resource-bundle roots are turned off, or
                        // when the module has no resource-bundles source root yet. It looks for a
                        // "resource-bundles" folder in the project base dir for SFDX projects, or
                        // in the module's main content root otherwise.
                        if (!StaticResourceBundleUtil.useSeparateSourceRoot(project) || StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, false) == null) {
                            VirtualFile resourceBundlesSourceRootParent = SfdxUtil.isSfdxProject(project) ? project.getBaseDir() : RaldeVoProjectUtil.getMainContentRoot(module);
                            if (resourceBundlesSourceRootParent != null) {
                                VirtualFile resourceBundlesSourceRoot = resourceBundlesSourceRootParent.findChild("resource-bundles");
                                if (resourceBundlesSourceRoot != null) {
                                    boolean hasResourceBundles = false;
                                    VirtualFile[] bundleDirectoryCandidates = resourceBundlesSourceRoot.getChildren();
                                    if (bundleDirectoryCandidates != null) {
                                        for (VirtualFile bundleDirectoryCandidate : bundleDirectoryCandidates) {
                                            // A bundle is a directory whose extension is
                                            // "resource". For example
                                            // "resource-bundles/Logo.resource/" sets
                                            // hasResourceBundles, while a plain file with that
                                            // name does not.
                                            if (bundleDirectoryCandidate.isDirectory() && StringUtil.equals("resource", bundleDirectoryCandidate.getExtension())) {
                                                hasResourceBundles = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hasResourceBundles) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Module " + module.getName() + " appears to have static resource bundles in another source root but isn't configured properly.");
                                        }
                                        validationResult.setNeedsResourceBundlesConfig(true);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        LOG.warn("Failed to determine whether the module " + module.getName() + " is configured properly for static resource bundles.");
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Module " + module.getName() + " has been ignored. No validation will occur.");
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
     * Decides whether a module looks like it holds this plugin's sources. In SFDX projects the
     * answer is true without inspecting anything. Otherwise, for each folder-and-extension pair,
     * it asks the filename index for project files with that extension and keeps those that belong
     * to this module and sit in a folder of that name. It then returns true at the first kept file
     * lying strictly under one of the module's content roots, and false if no root manager, no
     * content roots or no match exists.
     */
    private boolean hasSourceFiles(@NotNull Module module) {
        final Project project = module.getProject();
        VirtualFile projectBaseDir = project.getBaseDir();
        if (SfdxUtil.isSfdxProject(projectBaseDir)) {
            return true;
        }
        ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        if (moduleRootManager != null) {
            VirtualFile[] contentRoots = moduleRootManager.getContentRoots();
            if (contentRoots != null) {
                // Each pair is a parent folder name and a file extension without the dot. For
                // example ".../src/classes/Foo.cls" matches ("classes", "cls"), and aura bundles
                // are matched through their grandparent folder, as in "aura/MyCmp/MyCmp.cmp".
                Pair<String,String>[] sourceFileIndicators = new Pair[] {
                        Pair.create("classes", "cls"),
                        Pair.create("triggers", "trigger"),
                        Pair.create("pages", "page"),
                        Pair.create("components", "component"),
                        Pair.create("staticresources", "resource"),
                        Pair.create("aura", "app"),
                        Pair.create("aura", "cmp"),
                };
                for (final Pair<String,String> sourceFileIndicator : sourceFileIndicators) {
                    final String directory = sourceFileIndicator.getFirst();
                    final String extension = sourceFileIndicator.getSecond();

                    // Filename index and module lookups run inside a read action, which the
                    // platform requires for index access from outside one.
                    Collection<VirtualFile> allSourceFiles = ApplicationManager.getApplication().runReadAction(new Computable<Collection<VirtualFile>>() {
                        @Override
                        public Collection<VirtualFile> compute() {
                            Set<VirtualFile> sourceFilesForModule = new LinkedHashSet<VirtualFile>();
                            GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
                            // The search uses project scope, so library files with the same
                            // extension are not returned.
                            Collection<VirtualFile> sourceFiles = FilenameIndex.getAllFilesByExt(project, extension, searchScope);
                            if (sourceFiles != null) {
                                for (VirtualFile sourceFile : sourceFiles) {
                                    Module moduleForSourceFile = ModuleUtilCore.findModuleForFile(sourceFile, project);
                                    // Files that belong to another module, or to no module, are
                                    // dropped before their folder names are checked.
                                    if (moduleForSourceFile != null && Comparing.equal(module, moduleForSourceFile)) {
                                        VirtualFile parentDirectory = sourceFile.getParent();
                                        // Aura bundle files live one directory below the "aura" folder
                                        parentDirectory = (StringUtil.equals("aura", directory) && parentDirectory != null) ? parentDirectory.getParent() : parentDirectory;
                                        // The folder name comparison ignores case, so
                                        // "Classes/Foo.cls" also matches.
                                        if (parentDirectory != null && StringUtil.equalsIgnoreCase(directory, parentDirectory.getName())) {
                                            sourceFilesForModule.add(sourceFile);
                                        }
                                    }
                                }
                            }
                            return sourceFilesForModule;
                        }
                    });
                    // The index step already ties files to this module; this second step also
                    // requires each file to sit inside one of the content roots the root manager
                    // reports.
                    if (!ContainerUtil.isEmpty(allSourceFiles)) {
                        for (VirtualFile sourceFile : allSourceFiles) {
                            for (VirtualFile contentRoot : contentRoots) {
                                //noinspection ConstantConditions
                                if (VfsUtilCore.isAncestor(contentRoot, sourceFile, true)) {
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
     * Builds the guard key from the project and module names. For example project "proj" and
     * module "core" give "proj.core".
     */
    @NotNull
    private static String getModuleKey(@NotNull Module module) {
        Project project = module.getProject();
        String s = project.getName() + "." + module.getName();
        return s;
    }

    /**
     * Marks the module as being resolved; resolve calls this first and undoes it in its finally
     * block.
     */
    private static void startResolving(@NotNull Module module) {
        RESOLVE_REENTRANCY_GUARD.put(getModuleKey(module), true);
    }

    /**
     * Stores false rather than removing the key, which isResolving reads the same way as a missing
     * entry.
     */
    private static void stopResolving(@NotNull Module module) {
        RESOLVE_REENTRANCY_GUARD.put(getModuleKey(module), false);
    }

    /**
     * A missing entry or a false value both mean the module is not being resolved.
     */
    public static boolean isResolving(@NotNull Module module) {
        Boolean resolving = RESOLVE_REENTRANCY_GUARD.get(getModuleKey(module));
        return resolving != null && resolving;
    }

    /**
     * Works through the flags in a fixed order: source roots, facet, connection, connection
     * config, unique connection, credentials, module type, contents, symbol table, SDK, symbol
     * table refresh and resource bundles. It returns true when it hands off to a project reopen or
     * to background symbol table generation, and skips every later step and the cache rebuild in
     * that case. It returns false after handling everything in the same call. Steps that change
     * configuration set rebuildCachesAndIndices so the rebuild runs once at the end.
     */
    public static boolean resolve(@NotNull Module module, @NotNull RaldeVoModuleValidationResult validationResult) {
        boolean rebuildCachesAndIndices = false;
        // The guard is set before any work and cleared in finally, so it is reset on every return
        // path and on exceptions.
        startResolving(module);
        try {
            final Project project = module.getProject();
            // Existing non-test source folders are collected from the modifiable model first, and
            // nothing is added when any already exist.
            if (validationResult.needsSourceRoot()) {
                ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                if (moduleRootManager != null) {
                    final ModifiableRootModel modifiableRootModel = moduleRootManager.getModifiableModel();
                    if (modifiableRootModel != null) {
                        ContentEntry[] contentEntries = modifiableRootModel.getContentEntries();
                        // Without any content entry there is nowhere to attach source folders, so
                        // the user is sent to module configuration.
                        if (contentEntries != null && contentEntries.length != 0) {
                            List<VirtualFile> sourceRoots = new LinkedList<VirtualFile>();
                            for (ContentEntry contentEntry : contentEntries) {
                                SourceFolder[] sourceFolders = contentEntry.getSourceFolders();
                                if (sourceFolders != null) {
                                    for (SourceFolder sourceFolder : sourceFolders) {
                                        if (!sourceFolder.isTestSource()) {
                                            sourceRoots.add(sourceFolder.getFile());
                                        }
                                    }
                                }
                            }
                            if (ContainerUtil.isEmpty(sourceRoots)) {
                                // Candidate source roots are grouped by content root. With no
                                // candidates the user is told a source root is required and module
                                // configuration is opened; a confirmed configuration triggers a
                                // rebuild.
                                MultiMap<VirtualFile,VirtualFile> sourceRootsByContentRoot = RaldeVoProjectUtil.getCandidateSourceRootsByContentRoot(module, module.getProject().getBaseDir(), true, true);
                                if (sourceRootsByContentRoot.isEmpty()) {
                                    Messages.showInfoMessage(project, "Module '" + module.getName() + "' must have at least one source root.", DEFAULT_MESSAGE_DIALOG_TITLE);
                                    // ConfigureModuleAction.configureModule returns true when the
                                    // user saves changes, and only then is a rebuild scheduled.
                                    if (ConfigureModuleAction.configureModule(module, 0)) {
                                        rebuildCachesAndIndices = true;
                                    }
                                } else {
                                    String message = "Adding the following as source folders for '" + module.getName() + "':" + RaldeVoConstants.LINE_SEPARATOR;
                                    // Candidates are sorted by path, ignoring case, so the dialog
                                    // lists one bullet per folder in a stable order.
                                    List<VirtualFile> autoAddSourceFolders = new ArrayList<VirtualFile>(sourceRootsByContentRoot.values());
                                    autoAddSourceFolders.sort(new Comparator<VirtualFile>() {
                                        @Override
                                        public int compare(VirtualFile sourceRoot1, VirtualFile sourceRoot2) {
                                            return StringUtil.compare(sourceRoot1.getPath(), sourceRoot2.getPath(), true);
                                        }
                                    });
                                    message += RaldeVoConstants.LINE_SEPARATOR;
                                    for (VirtualFile autoAddSourceFolder : autoAddSourceFolders) {
                                        message += "\u2022 " + autoAddSourceFolder.getPath() + RaldeVoConstants.LINE_SEPARATOR;
                                    }
                                    message += RaldeVoConstants.LINE_SEPARATOR;
                                    message += "You may accept these or configure source roots manually.";
                                    int result = Messages.showYesNoDialog(project, message, DEFAULT_MESSAGE_DIALOG_TITLE, "Accept", "Configure Manually", Messages.getQuestionIcon());
                                    // Accepting adds each candidate to its content root's entry,
                                    // creating a new content entry when the model has none for
                                    // that root. A folder is marked as a test root when its path
                                    // contains "/test/", so "/p/src/test/classes" becomes a test
                                    // root and "/p/src/main/classes" does not.
                                    if (result == Messages.YES) {
                                        boolean needsCommit = false;
                                        // Existing entries are indexed by their root file so that
                                        // candidates reuse them instead of adding duplicate
                                        // content entries.
                                        Map<VirtualFile,ContentEntry> contentEntriesByContentRoot = new HashMap<VirtualFile,ContentEntry>();
                                        for (ContentEntry contentEntry : contentEntries) {
                                            VirtualFile contentRoot = contentEntry.getFile();
                                            if (contentRoot != null) {
                                                contentEntriesByContentRoot.put(contentRoot, contentEntry);
                                            }
                                        }
                                        for (Map.Entry<VirtualFile,Collection<VirtualFile>> entry : sourceRootsByContentRoot.entrySet()) {
                                            VirtualFile contentRoot = entry.getKey();
                                            Collection<VirtualFile> sourceRootsForContentEntry = entry.getValue();
                                            if (!ContainerUtil.isEmpty(sourceRootsForContentEntry)) {
                                                ContentEntry contentEntry = contentEntriesByContentRoot.get(contentRoot);
                                                if (contentEntry == null) {
                                                    contentEntry = modifiableRootModel.addContentEntry(contentRoot);
                                                    needsCommit = true;
                                                }
                                                for (VirtualFile sourceRoot : sourceRootsForContentEntry) {
                                                    contentEntry.addSourceFolder(sourceRoot, sourceRoot.getPath().contains("/test/"));
                                                    needsCommit = true;
                                                }
                                            }
                                        }
                                        // The model is committed inside a write action, and only
                                        // when at least one entry or folder was added.
                                        if (needsCommit) {
                                            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    modifiableRootModel.commit();
                                                }
                                            });
                                            rebuildCachesAndIndices = true;
                                        }
                                    } else {
                                        if (ConfigureModuleAction.configureModule(module, 0)) {
                                            rebuildCachesAndIndices = true;
                                        }
                                    }
                                }
                            }
                        } else {
                            Messages.showInfoMessage(project, "Module '" + module.getName() + "' must have at least one content root and at least one source root.", DEFAULT_MESSAGE_DIALOG_TITLE);
                            if (ConfigureModuleAction.configureModule(module, 0)) {
                                rebuildCachesAndIndices = true;
                            }
                        }
                    }
                }
            }
            // Creates the facet in a write action with a "selected" subscription by default. If
            // any deployable source root directly holds a package.xml, the first one found is used
            // instead, stored as a "/"-separated path relative to the project dir, such as
            // "src/package.xml".
            if (validationResult.needsFacet()) {
                FacetManager facetManager = FacetManager.getInstance(module);
                if (facetManager != null) {
                    ApplicationManager.getApplication().runWriteAction(new Runnable() {
                        @Override
                        public void run() {
                            RaldeVoModuleFacetState facetState = RaldeVoFacet.createFacet(module);
                            ModuleContents moduleContents = facetState.getModuleContents();
                            if (moduleContents == null) {
                                moduleContents = new ModuleContents();
                                facetState.setModuleContents(moduleContents);
                            }
                            moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.SELECTED);
                            VirtualFile packageXmlFile = null;
                            for (VirtualFile deployableSourceRoot : RaldeVoProjectUtil.getDeployableSourceRoots(module)) {
                                packageXmlFile = deployableSourceRoot.findChild("package.xml");
                                if (packageXmlFile != null) {
                                    break;
                                }
                            }
                            if (packageXmlFile != null) {
                                moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                                VirtualFile projectDir = project.getBaseDir();
                                String packageXmlRelativePath = VfsUtil.getRelativePath(packageXmlFile, projectDir, '/');
                                moduleContents.setPackageXmlRelativePath(packageXmlRelativePath);
                            }
                        }
                    });
                    // A rebuild is scheduled whenever a facet manager is available, because the
                    // facet was created in the write action above.
                    rebuildCachesAndIndices = true;
                }
            }
            // An automatic link is tried first. If that fails, the user is told and the project
            // configuration is opened, and after a confirmed configuration the automatic link is
            // tried once more.
            if (validationResult.needsConnection()) {
                if (!tryAutoWireConnection(module)) {
                    Messages.showInfoMessage(project, "Modules must be associated with connections/development packages.", DEFAULT_MESSAGE_DIALOG_TITLE);
                    if (ConfigureProjectAction.configureProject(project)) {
                        if (tryAutoWireConnection(module)) {
                            rebuildCachesAndIndices = true;
                        }
                        // After the user has been through project configuration, the config and
                        // credential steps below are cleared so the same dialog is not opened
                        // again in this call.
                        validationResult.setNeedsConnectionConfig(false);
                        validationResult.setNeedsCredentials(false);
                    }
                } else {
                    rebuildCachesAndIndices = true;
                }
            }
            // Reached when the facet names a connection whose config cannot be found. A confirmed
            // project configuration retries the automatic link, and needsCredentials is cleared
            // because that dialog has already been shown.
            if (validationResult.needsConnectionConfig()) {
                Messages.showInfoMessage(project, "The module's connection cannot be resolved. Please choose or create a new connection.", DEFAULT_MESSAGE_DIALOG_TITLE);
                if (ConfigureProjectAction.configureProject(project)) {
                    if (tryAutoWireConnection(module)) {
                        rebuildCachesAndIndices = true;
                    }
                    validationResult.setNeedsCredentials(false);
                }
            }
            // Stray references are first removed automatically, keeping only those from the
            // facet's own connection. If nothing could be removed, the user is asked to clean up
            // in project configuration and the fix is retried afterwards.
            if (validationResult.needsUniqueConnection()) {
                if (!tryFixModuleConnectionReferences(module)) {
                    Messages.showInfoMessage(project, "More than one connection references module " + module.getName() + ". Please remove extraneous references.", DEFAULT_MESSAGE_DIALOG_TITLE);
                    if (ConfigureProjectAction.configureProject(project)) {
                        if (tryFixModuleConnectionReferences(module)) {
                            rebuildCachesAndIndices = true;
                        }
                    }
                } else {
                    rebuildCachesAndIndices = true;
                }
            }
            // The user is sent to project configuration to fix credentials; whether they confirm
            // does not affect any later step.
            if (validationResult.needsCredentials()) {
                Messages.showInfoMessage(project, "Please ensure that all connections have valid credentials.", DEFAULT_MESSAGE_DIALOG_TITLE);
                ConfigureProjectAction.configureProject(project);
            }
            // The module type is not changed within this call. A project close and reopen is
            // scheduled with smartInvokeLater, which runs once indexing finishes, and the method
            // returns at once without handling contents, symbol tables, the SDK, bundles or the
            // rebuild.
            if (validationResult.needsModuleType()) {
                Messages.showInfoMessage(project, "The project will be closed and reopened so that the module type can be updated.", DEFAULT_MESSAGE_DIALOG_TITLE);
                DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                    @Override
                    public void run() {
                        RaldeVoProjectUtil.closeAndReopenProject(project);
                    }
                });
                RaldeVoInvalidModuleNotification.expire(module);
                return true;
            }
            // Applies only when the facet exists; a missing subscription is first filled in as
            // "selected".
            if (validationResult.needsModuleContents()) {
                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                if (facetState != null) {
                    ModuleContents moduleContents = facetState.getModuleContents();
                    if (moduleContents == null) {
                        moduleContents = new ModuleContents();
                        moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.SELECTED);
                        facetState.setModuleContents(moduleContents);
                    }
                    ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                    // For package.xml subscriptions the first package.xml directly inside a
                    // deployable source root is used. Without one, the subscription editor opens
                    // through ConfigureModuleAction with argument 1.
                    if (contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML) {
                        VirtualFile packageXmlFile = null;
                        for (VirtualFile deployableSourceRoot : RaldeVoProjectUtil.getDeployableSourceRoots(module)) {
                            packageXmlFile = deployableSourceRoot.findChild("package.xml");
                            if (packageXmlFile != null) {
                                break;
                            }
                        }
                        if (packageXmlFile != null) {
                            moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                            VirtualFile projectDir = project.getBaseDir();
                            String packageXmlRelativePath = VfsUtil.getRelativePath(packageXmlFile, projectDir, '/');
                            moduleContents.setPackageXmlRelativePath(packageXmlRelativePath);
                            Messages.showInfoMessage(project, "Using the file '" + packageXmlRelativePath + "' for the metadata subscription.", DEFAULT_MESSAGE_DIALOG_TITLE);
                            RaldeVoInvalidModuleNotification.expire(module);
                        } else {
                            Messages.showInfoMessage(project, "The metadata subscription editor will be opened. Please configure a valid metadata subscription.", DEFAULT_MESSAGE_DIALOG_TITLE);
                            ConfigureModuleAction.configureModule(module, 1);
                            RaldeVoInvalidModuleNotification.expire(module);
                        }
                    } else if (contentSelectionType == ModuleContents.ContentSelectionType.SELECTED) {
                        Set<VirtualFile> metadataFiles = new HashSet<VirtualFile>();
                        for (VirtualFile deployableSourceRoot : RaldeVoProjectUtil.getDeployableSourceRoots(module)) {
                            ContainerUtil.addAllNotNull(metadataFiles, VfsUtil.collectChildrenRecursively(deployableSourceRoot));
                        }
                        if (!ContainerUtil.isEmpty(metadataFiles)) {
                            ModuleContentsSynchronizationListener.getInstance().addModuleContents(metadataFiles, false);
                            DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    RaldeVoInvalidModuleNotification.expire(module);
                                }
                            });
                        }
                        // The module's server-metadata timestamp is set back to 0; both the
                        // workspace settings and the module settings may be null, in which case
                        // this is skipped.
                        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
                        if (workspaceSettings != null) {
                            ModuleWorkspaceSettings moduleWorkspaceSettings = workspaceSettings.getModuleWorkspaceSettings(module);
                            if (moduleWorkspaceSettings != null) {
                                moduleWorkspaceSettings.setServerMetadataLastPopulated(0);
                            }
                        }
                    }
                }
            }
            // The table counts as present only when its path names a readable regular file called
            // exactly "OfflineSymbolTable.zip". Otherwise an orphaned table from another
            // connection is offered for reuse, and failing that a new one is generated in the
            // background.
            if (validationResult.needsOfflineSymbolTable()) {
                RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                if (connection != null) {
                    boolean offlineSymbolTableExists = false;
                    String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
                    if (StringUtil.isNotEmpty(offlineSymbolTablePath)) {
                        File offlineSymbolTableFile = new File(offlineSymbolTablePath);
                        offlineSymbolTableExists = offlineSymbolTableFile.exists() && offlineSymbolTableFile.isFile() && offlineSymbolTableFile.canRead() &&
                                StringUtil.equals("OfflineSymbolTable.zip", offlineSymbolTableFile.getName());
                    }
                    if (!offlineSymbolTableExists) {
                        // A successful reuse clears needsOfflineSymbolTable, which lets the SDK
                        // step below run in this same call.
                        if (tryToUseExistingOfflineSymbolTable(project, connection)) {
                            validationResult.setNeedsOfflineSymbolTable(false);
                            offlineSymbolTableExists = true;
                        }
                    }
                    // Generation runs in the background, and its callback revalidates the module
                    // after indexing. The method returns true at once, so the SDK step, the
                    // refresh step and the cache rebuild are skipped in this call.
                    if (!offlineSymbolTableExists) {
                        Messages.showInfoMessage(project, "The offline symbol table will be generated for connection '" + connection.config().getConnectionName() + "'.", DEFAULT_MESSAGE_DIALOG_TITLE);
                        OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(project, connection);
                        offlineSymbolTableGenerator.generateOfflineSymbolTable(new CompletionCallback<File>() {
                            @Override
                            public void completed(@Nullable File offlineSymbolTableFile) {
                                DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                                    }
                                });
                            }
                        });
                        RaldeVoInvalidModuleNotification.expire(module);
                        return true;
                    }
                }
            }
            // Runs only when no symbol table work is still outstanding, meaning the flag was never
            // raised or was cleared by reuse. The SDK is set from the module's connection config
            // in a write action.
            if (validationResult.needsSdk()) {
                if (!validationResult.needsOfflineSymbolTable()) {
                    RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                    if (connection != null) {
                        final RaldeVoConnectionConfig connectionConfig = connection.config();
                        Messages.showInfoMessage(project, "Setting the SDK for '" + connectionConfig.getConnectionName() + "'.", DEFAULT_MESSAGE_DIALOG_TITLE);
                        ApplicationManager.getApplication().runWriteAction(new Runnable() {
                            @Override
                            public void run() {
                                RaldeVoSdkType.setSdk(project, connectionConfig);
                            }
                        });
                        rebuildCachesAndIndices = true;
                    }
                }
            }
            // Regenerates with system classes, sObject classes, refresh and reindex turned on,
            // revalidates the module when generation completes, and returns true so the bundle
            // step and the rebuild are skipped.
            if (validationResult.hasOutOfDateOfflineSymbolTable()) {
                RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                if (connection != null) {
                    Messages.showInfoMessage(project, "The offline symbol table will be regenerated for connection '" + connection.config().getConnectionName() + "'.", DEFAULT_MESSAGE_DIALOG_TITLE);
                    OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(project, connection);
                    OfflineSymbolTableGeneratorFlags generatorFlags = new OfflineSymbolTableGeneratorFlags().systemClasses().sobjectClasses().refresh().reindex();
                    offlineSymbolTableGenerator.generateOfflineSymbolTable(generatorFlags, new CompletionCallback<File>() {
                        @Override
                        public void completed(@Nullable File offlineSymbolTableFile) {
                            DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                                }
                            });
                        }
                    });
                    RaldeVoInvalidModuleNotification.expire(module);
                    return true;
                }
            }
            // If the user agrees, separate bundle roots are turned on in the application settings,
            // which apply to all projects. The bundle root is then requested with true as its
            // second argument; a null result brings up a warning.
            if (validationResult.needsResourceBundlesConfig()) {
                try {
                    if (Messages.showYesNoDialog(project, "Found static resource bundles under the resource-bundles directory.\nWould you like Illuminated Cloud to manage them?", "Static Resource Bundles Found", Messages.getQuestionIcon()) == Messages.YES) {
                        if (!StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
                            RaldeVoApplicationSettings.getInstance().setUseSeparateSourceRootForStaticResourceBundles(true);
                        }
                        VirtualFile resourceBundlesSourceRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, true);
                        if (resourceBundlesSourceRoot == null) {
                            Messages.showWarningDialog(project, "Failed to add resource-bundles as a source root.", "Error");
                        }
                    }
                } catch (IOException e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
            // Every step that changed configuration on this path is covered by this single
            // rebuild.
            if (rebuildCachesAndIndices) {
                RaldeVoIndexUtil.getInstance().rebuildCachesAndIndices(module.getProject());
            }
            // The notification is expired even when the user cancelled some steps; the next
            // validation will raise a new one if problems remain.
            RaldeVoInvalidModuleNotification.expire(module);
            return false;
        } finally {
            stopResolving(module);
        }
    }

    /**
     * Links the module automatically only in the unambiguous case: the facet exists and the
     * project has exactly one connection. With no development packages, the connection's default
     * module is set when it is empty or already this module. With exactly one package, that
     * package's module is set under the same rule, and the facet records both connection and
     * package names. Any other case returns false without changes; for example two connections, or
     * a single connection whose default module is "other".
     */
    private static boolean tryAutoWireConnection(@NotNull Module module) {
        boolean autoWiredConnection = false;
        Project project = module.getProject();
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState != null) {
            java.util.List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
            if (!ContainerUtil.isEmpty(connections)) {
                if (connections.size() == 1) {
                    RaldeVoConnection connection = ContainerUtil.getFirstItem(connections);
                    if (connection != null) {
                        List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
                        if (ContainerUtil.isEmpty(developmentPackages)) {
                            String defaultModuleName = connection.getDefaultModuleName();
                            if (StringUtil.isEmpty(defaultModuleName) || StringUtil.equals(module.getName(), defaultModuleName)) {
                                Messages.showInfoMessage(project, "Setting the default module for connection '" + connection.config().getConnectionName() + "' to '" + module.getName() + "'.", DEFAULT_MESSAGE_DIALOG_TITLE);
                                connection.setDefaultModuleName(module.getName());
                                facetState.setConnectionName(connection.getConnectionName());
                                // Clears any package name so the facet points at the connection's
                                // default module rather than a package.
                                facetState.setPackageName(null);
                                autoWiredConnection = true;
                            }
                        } else if (developmentPackages.size() == 1) {
                            DevelopmentPackageExt developmentPackage = ContainerUtil.getFirstItem(developmentPackages);
                            if (developmentPackage != null) {
                                String packageModuleName = developmentPackage.getModuleName();
                                if (StringUtil.isEmpty(packageModuleName) || StringUtil.equals(module.getName(), packageModuleName)) {
                                    Messages.showInfoMessage(project, "Setting the module for development package '" + developmentPackage.getName() + "' of connection '" + connection.config().getConnectionName() + "' to '" + module.getName() + "'.", DEFAULT_MESSAGE_DIALOG_TITLE);
                                    developmentPackage.setModuleName(module.getName());
                                    facetState.setConnectionName(connection.getConnectionName());
                                    facetState.setPackageName(developmentPackage.getName());
                                    autoWiredConnection = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return autoWiredConnection;
    }

    /**
     * Drops references to this module from every connection other than the one the facet names.
     * Both the default module and any package module matching the module name are cleared, and
     * names are compared ignoring case. For example, with the facet on "A" and both A and B
     * defaulting to module "m", B's default is cleared and true is returned. Returns false when
     * nothing was cleared or the facet is missing.
     */
    private static boolean tryFixModuleConnectionReferences(@NotNull Module module) {
        boolean fixedModuleConnectionReferences = false;
        Project project = module.getProject();
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState != null) {
            String facetStateConnectionName = facetState.getConnectionName();
            String moduleName = module.getName();
            java.util.List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
            if (!ContainerUtil.isEmpty(connections)) {
                for (RaldeVoConnection connection : connections) {
                    String connectionName = connection.getConnectionName();
                    String defaultModuleName = connection.getDefaultModuleName();
                    if (StringUtil.equalsIgnoreCase(moduleName, defaultModuleName)) {
                        if (!StringUtil.equalsIgnoreCase(facetStateConnectionName, connectionName)) {
                            connection.setDefaultModuleName(null);
                            fixedModuleConnectionReferences = true;
                        }
                    }
                    java.util.List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
                    if (!ContainerUtil.isEmpty(developmentPackages)) {
                        for (DevelopmentPackageExt developmentPackage : developmentPackages) {
                            String developmentPackageModuleName = developmentPackage.getModuleName();
                            if (StringUtil.equalsIgnoreCase(moduleName, developmentPackageModuleName)) {
                                if (!StringUtil.equalsIgnoreCase(facetStateConnectionName, connectionName)) {
                                    developmentPackage.setModuleName(null);
                                    fixedModuleConnectionReferences = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return fixedModuleConnectionReferences;
    }

    /**
     * Offers to copy a symbol table left behind by another connection. The parent folder name of
     * each orphaned file stands for its connection. With one candidate the user answers yes or no;
     * with several, a selection dialog lists those folder names, and files sharing a folder name
     * keep only one entry. The chosen file is copied into a sibling folder named after this
     * connection, and that copy becomes the connection's symbol table path.
     */
    private static boolean tryToUseExistingOfflineSymbolTable(@NotNull Project project, @NotNull RaldeVoConnection connection) {
        Set<VirtualFile> orphanedOfflineSymbolTableFiles = OfflineSymbolTable.getOrphanedOfflineSymbolTableFiles(project);
        if (!ContainerUtil.isEmpty(orphanedOfflineSymbolTableFiles)) {
            VirtualFile orphanedOfflineSymbolTableFile = null;
            String connectionName = connection.config().getConnectionName();
            if (orphanedOfflineSymbolTableFiles.size() == 1) {
                VirtualFile orphanedOfflineSymbolTableFileCandidate = ContainerUtil.getFirstItem(orphanedOfflineSymbolTableFiles);
                VirtualFile orphanedConnectionDir = orphanedOfflineSymbolTableFileCandidate.getParent();
                if (orphanedConnectionDir != null) {
                    String orphanedConnectionName = orphanedConnectionDir.getName();
                    // Declining leaves orphanedOfflineSymbolTableFile null, so the method returns
                    // false and the caller generates a new table.
                    if (Messages.showYesNoDialog(project, "An existing offline symbol table was found for connection " + orphanedConnectionName + ".\nWould you like to copy it for use with connection " + connectionName + "?", "Use Existing Offline Symbol Table", Messages.getQuestionIcon()) == Messages.YES) {
                        orphanedOfflineSymbolTableFile = ContainerUtil.getFirstItem(orphanedOfflineSymbolTableFiles);
                    }
                }
            } else if (orphanedOfflineSymbolTableFiles.size() > 1) {
                Map<String,VirtualFile> orphanedOfflineSymbolTableFilesByName = new HashMap<String,VirtualFile>();
                for (VirtualFile offlineSymbolTableFile : orphanedOfflineSymbolTableFiles) {
                    VirtualFile orphanedConnectionDir = offlineSymbolTableFile.getParent();
                    if (orphanedConnectionDir != null) {
                        orphanedOfflineSymbolTableFilesByName.put(orphanedConnectionDir.getName(), offlineSymbolTableFile);
                    }
                }
                ExistingOfflineSymbolTableSelectionDialog selectionDialog = new ExistingOfflineSymbolTableSelectionDialog(connection, orphanedOfflineSymbolTableFilesByName.keySet());
                selectionDialog.setTitle("Use Existing Offline Symbol Table");
                selectionDialog.setResizable(false);
                selectionDialog.pack();
                selectionDialog.show();
                // Only an OK exit with a non-empty selection picks a file; cancelling returns
                // false.
                if (selectionDialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
                    String selectedOfflineSymbolTableName = selectionDialog.getSelectedOfflineSymbolTableName();
                    if (StringUtil.isNotEmpty(selectedOfflineSymbolTableName)) {
                        orphanedOfflineSymbolTableFile = orphanedOfflineSymbolTableFilesByName.get(selectedOfflineSymbolTableName);
                    }
                }
            }
            if (orphanedOfflineSymbolTableFile != null) {
                VirtualFile orphanedConnectionDir = orphanedOfflineSymbolTableFile.getParent();
                if (orphanedConnectionDir != null) {
                    try {
                        // The copy goes next to the orphan's folder. For example
                        // ".../tables/Old/OfflineSymbolTable.zip" for connection "New" is copied
                        // to ".../tables/New/OfflineSymbolTable.zip".
                        VirtualFile offlineSymbolTablesDir = orphanedConnectionDir.getParent();
                        if (offlineSymbolTablesDir == null) {
                            return false;
                        }
                        final String requestor = RaldeVoModuleValidator.class.getSimpleName();
                        final VirtualFile finalOrphanedOfflineSymbolTableFile = orphanedOfflineSymbolTableFile;
                        // Virtual file writes must run inside a write action; the
                        // ThrowableComputable lets the IOException from creating or copying reach
                        // the catch below.
                        VirtualFile offlineSymbolTableFile = ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<VirtualFile, IOException>() {
                            @Override
                            public VirtualFile compute() throws IOException {
                                // The connection name is sanitized so it can be used as a
                                // directory name, and an existing folder of that name is reused.
                                String connectionDirName = FileUtil.sanitizeFileName(connectionName);
                                VirtualFile connectionDir = offlineSymbolTablesDir.findChild(connectionDirName);
                                if (connectionDir == null) {
                                    connectionDir = offlineSymbolTablesDir.createChildDirectory(requestor, connectionDirName);
                                }
                                VirtualFile offlineSymbolTableFile = finalOrphanedOfflineSymbolTableFile.copy(requestor, connectionDir, finalOrphanedOfflineSymbolTableFile.getName());
                                return offlineSymbolTableFile;
                            }
                        });
                        // The connection now points at the copy's absolute path, which resolve
                        // then relies on when it clears needsOfflineSymbolTable.
                        connection.setOfflineSymbolTablePath(offlineSymbolTableFile.getPath());
                        return true;
                    } catch (IOException e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds the module name to the project's workspace ignore set by changing the set the settings
     * return. Nothing happens when that set is null, and any notification already shown is left in
     * place.
     */
    public static void ignore(@NotNull Module module) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(module.getProject());
        ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
        Set<String> ignoredModuleNames = projectWorkspaceSettings.getIgnoredModuleNames();
        if (ignoredModuleNames != null) {
            ignoredModuleNames.add(module.getName());
        }
    }

    /**
     * While the product is disabled every module counts as ignored. Otherwise a module is ignored
     * only when its exact name is in the workspace ignore set.
     */
    public static boolean isIgnored(@NotNull Module module) {
        if (LicenseValidator.isProductDisabled()) {
            return true;
        }
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(module.getProject());
        ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
        Set<String> ignoredModuleNames = projectWorkspaceSettings.getIgnoredModuleNames();
        return ignoredModuleNames != null && ignoredModuleNames.contains(module.getName());
    }

}
