/*
 * Checks whether a module is set up for the plugin and walks the user through repairing whatever
 * is missing. validate only reads state. It looks at the module type, the facet, the source roots,
 * how the module is tied to connections in the project settings, the offline symbol table on disk,
 * the SDK and the static resource bundle layout, and records each problem as a flag on a
 * RaldeVoModuleValidationResult. resolve takes that result and handles the flags in a fixed order:
 * it shows dialogs, creates the facet, wires connections, generates the symbol table or sets the
 * SDK, and finally rebuilds caches when something changed. The connection helpers and
 * ignore/isIgnored read and mutate the shared project settings objects: connections, development
 * packages and the ignored module names.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectConfigurable;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.symtab.OfflineSymbolTableGeneratorFlags;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.NotNull;

/**
 * A validator that determines if {@link Module}s are configured properly.
 *
 */
public final class RaldeVoModuleValidator {

    /**
     * Every debug message in this class is wrapped in isDebugEnabled, so the string concatenation
     * is skipped when debug logging is off.
     */
    private static Logger LOG = Logger.getInstance(RaldeVoModuleValidator.class);

    /**
     * Created eagerly and handed out by getInstance; the private constructor below makes this the
     * only instance, and the class keeps no per-call state, so one instance serves every module.
     */
    private static final RaldeVoModuleValidator INSTANCE = new RaldeVoModuleValidator();
    /**
     * Title shared by the dialogs in resolve, except the resource bundle question and its failure
     * warning, which use their own titles.
     */
    private static final String DEFAULT_MESSAGE_DIALOG_TITLE = "Resolve Configuration Issues";

    public static RaldeVoModuleValidator getInstance() {
        return INSTANCE;
    }

    private RaldeVoModuleValidator() {}

    /**
     * Validates the given module.
     *
     * @param   module  The module to validate.
     *
     * @return  The result.
     */
    public final RaldeVoModuleValidationResult validate(@NotNull Module module) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("Validating module " + module.getName() + ".");
        }

        // The checks below set flags to true as they find problems; only the first block can set a
        // flag to false. As a result, a later check can never clear what an earlier one found.
        RaldeVoModuleValidationResult result = RaldeVoModuleValidationResult.create(module);
        Project project = module.getProject();
        // With no project, no check runs and the freshly created result is returned after a
        // warning.
        if (project != null) {

            // ObjectUtils.equals tolerates a null module type, which then simply counts as not
            // matching.
            boolean isIcModuleType = ObjectUtils.equals(RaldeVoModuleType.getInstance(), ModuleType.get(module));
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            boolean hasFacet = facetState != null;
            // The detailed checks further down run only when both the module type and the facet
            // are present.
            boolean isIcModule = isIcModuleType && hasFacet;

            if (LOG.isDebugEnabled()) {
                LOG.debug("  hasFacet = " + hasFacet + "; isIcModule = " + isIcModule);
            }

            // An ignored module gets no flags at all, so resolve has nothing to act on for it.
            if (!isIgnored(module)) {

                boolean missingIcModuleType = !isIcModuleType;
                boolean missingFacet = !hasFacet;

                //  If this module hasn't been added yet, don't flag problems unless
                //  it contains source files.
                if (missingIcModuleType || missingFacet) {
                    // The index scan runs only when the type or facet is missing. A module without
                    // any of the four known source file kinds is then left unflagged. For example,
                    // a module with the right type but no facet and a file classes/Foo.cls gets
                    // needsFacet, needsConnection, needsOfflineSymbolTable and needsSdk true, and
                    // needsModuleType false.
                    boolean hasSourceFiles = hasSourceFiles(module);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  hasSourceFiles = " + hasSourceFiles);
                    }
                    result.setNeedsModuleType(missingIcModuleType && hasSourceFiles);
                    result.setNeedsFacet(missingFacet && hasSourceFiles);
                    // The connection name is read from the facet state, so without a facet there
                    // is no connection, symbol table or SDK to check; all three simply copy
                    // needsFacet.
                    result.setNeedsConnection(result.needsFacet());
                    result.setNeedsOfflineSymbolTable(result.needsFacet());
                    result.setNeedsSdk(result.needsFacet());
                }

                // This block and the one above are exclusive: isIcModule implies neither the type
                // nor the facet is missing.
                if (isIcModule) {

                    //  Check source root.
                    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                    if (moduleRootManager != null) {
                        // Passing false leaves test source roots out, so a module with only test
                        // roots is flagged as needing a source root.
                        VirtualFile[] sourceRoots = moduleRootManager.getSourceRoots(false);
                        if (sourceRoots == null || sourceRoots.length == 0) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module has no source roots. Setting needsSourceRoot = true.");
                            }
                            result.setNeedsSourceRoot(true);
                        }
                    }
                    else {
                        LOG.warn("Failed to get the module root manager for module " + module.getName() + ".");
                    }

                    //  Check connection.
                    String connectionName = facetState.getConnectionName();
                    // An empty connection name flags three needs, but checking continues; the SDK
                    // check further down only compares against a connection SDK when this name is
                    // non-empty.
                    if (StringUtil.isEmpty(connectionName)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Module is not configured for a connection. Setting needsConnection/OfflineSymbolTable/SDK = true.");
                        }
                        result.setNeedsConnection(true);
                        result.setNeedsOfflineSymbolTable(true);
                        result.setNeedsSdk(true);
                    }

                    // Without project settings, every connection and symbol table check is skipped
                    // and only a debug line is written.
                    RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
                    if (projectSettings != null) {

                        List<RaldeVoConnection> connections = projectSettings.getConnections();
                        if (ContainerUtil.isEmpty(connections)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Project has no configured connections. Setting needsConnection/OfflineSymbolTable/SDK = true.");
                            }
                            result.setNeedsConnection(true);
                            result.setNeedsOfflineSymbolTable(true);
                            result.setNeedsSdk(true);
                        }
                        else {

                            // The count and the set differ on purpose. The count adds one per
                            // matching reference, while the set holds each matching connection
                            // once. For example, a single connection whose default module is
                            // "core" and which also has a package bound to "core" gives count 2
                            // and set size 1, and is still reported as not unique.
                            int matchedConnectionCount = 0;
                            Set<RaldeVoConnection> matchedConnection = new HashSet<RaldeVoConnection>();
                            for (RaldeVoConnection connection : connections) {

                                //  Check default module name.
                                String defaultModuleName = connection.getDefaultModuleName();
                                // Module names are matched case-sensitively here.
                                if (StringUtil.equals(module.getName(), defaultModuleName)) {
                                    matchedConnection.add(connection);
                                    matchedConnectionCount ++;
                                }

                                //  Check development packages.
                                List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
                                if (!ContainerUtil.isEmpty(developmentPackages)) {
                                    for (DevelopmentPackageExt developmentPackage : developmentPackages) {
                                        String packageModuleName = developmentPackage.getModuleName();
                                        if (StringUtil.equals(module.getName(), packageModuleName)) {
                                            matchedConnection.add(connection);
                                            matchedConnectionCount ++;
                                        }
                                    }
                                }
                            }

                            //  Must have a unique association.
                            if (matchedConnectionCount > 1) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module is associated with more than one connection. Setting needsUniqueConnection = true.");
                                }
                                result.setNeedsUniqueConnection(true);
                            }
                            else {

                                // Check OST from matched connection
                                for (RaldeVoConnection connection : matchedConnection) {
                                    // A null generation date is treated as a symbol table that was
                                    // never generated.
                                    Date ostGenerationDate = connection.getOfflineSymbolTableGenerationDate();
                                    if (ostGenerationDate == null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Connection " + connection.getName() + " does not have a generated OST.  Setting needsOfflineSymbolTable/SDK = true.");
                                        }
                                        result.setNeedsOfflineSymbolTable(true);
                                        result.setNeedsSdk(true);
                                    }

                                    //  Verify that the offline symbol tables are available.
                                    String ostPath = connection.getOfflineSymbolTablePath();
                                    if (StringUtil.isEmpty(ostPath)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Connection " + connection.getName() + " does not have files for the OST.  Setting needsOfflineSymbolTable/SDK = true.");
                                        }
                                        result.setNeedsOfflineSymbolTable(true);
                                        result.setNeedsSdk(true);
                                    }
                                    else {
                                        // The stored path may contain the $PROJECT_DIR$ macro,
                                        // which is replaced by the project base path before the
                                        // path is checked on disk.
                                        ostPath = ostPath.replace("$PROJECT_DIR$", project.getBasePath());
                                        File ostDir = new File(ostPath);
                                        // canRead is false for a path that does not exist as well
                                        // as for an unreadable one, so both cases flag the symbol
                                        // table and SDK.
                                        if (!ostDir.canRead()) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  OST for connection " + connection.getName() + " cannot be accessed.  Setting needsOfflineSymbolTable/SDK = true.");
                                            }
                                            result.setNeedsOfflineSymbolTable(true);
                                            result.setNeedsSdk(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  No project settings found.");
                        }
                    }

                    //  Check SDK.
                    if (moduleRootManager != null) {
                        // The SDK checks reuse the root manager fetched for the source root check
                        // and log the same warning when it is absent.
                        Sdk moduleSdk = moduleRootManager.getSdk();
                        if (moduleSdk == null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module does not have an SDK. Setting needsSDK = true.");
                            }
                            result.setNeedsSdk(true);
                        }
                        else {

                            SdkTypeId sdkType = moduleSdk.getSdkType();
                            // A foreign SDK type sets the flag but does not stop the comparison
                            // with the connection's SDK below.
                            if (!(sdkType instanceof RaldeVoSdkType)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Module does not have an Illuminated Cloud SDK. Setting needsSDK = true.");
                                }
                                result.setNeedsSdk(true);
                            }

                            // facetState cannot be null inside this block; the real guard is the
                            // non-empty connection name.
                            if (facetState != null && StringUtil.isNotEmpty(connectionName)) {

                                // The module's SDK must be the very SDK registered for its
                                // connection; any other SDK of the right type still sets needsSdk.
                                Sdk connectionSdk = RaldeVoSdkType.getSdk(project, connectionName);
                                if (connectionSdk != null) {
                                    if (!ObjectUtils.equals(connectionSdk, moduleSdk)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Connection " + connectionName + " does not use the expected Illuminated Cloud SDK. Setting needsSDK = true.");
                                        }
                                        result.setNeedsSdk(true);
                                    }
                                }
                                else {
                                    // A connection with no SDK of its own is only logged; it
                                    // raises no flag here.
                                    LOG.warn("Connection " + connectionName + " does not use an Illuminated cloud SDK.");
                                }
                            }
                        }
                    }
                    else {
                        LOG.warn("Failed to get the module root manager for module " + module.getName() + ".");
                    }

                    try {
                        //  Check static resource bundles.
                        if (!StaticResourceBundleUtil.useSeparateSourceRoot() || StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, false) == null) {
                            VirtualFile mainSourceRoot = StaticResourceBundleUtil.getMainSourceRoot(module);
                            if (mainSourceRoot != null) {
                                // The resource-bundles folder is looked up next to the main source
                                // root, that is, inside the source root's parent directory.
                                VirtualFile projectRoot = mainSourceRoot.getParent();
                                if (projectRoot != null) {
                                    VirtualFile resourceBundlesRoot = projectRoot.findChild("resource-bundles");
                                    if (resourceBundlesRoot != null) {
                                        boolean foundStaticResourceBundle = false;
                                        VirtualFile[] files = resourceBundlesRoot.getChildren();
                                        if (files != null) {
                                            for (VirtualFile file : files) {
                                                // A bundle is any directory with the extension
                                                // "resource", such as resource-bundles/lib.resource.
                                                // The first one found ends the scan.
                                                if (file.isDirectory() && StringUtil.equals("resource", file.getExtension())) {
                                                    foundStaticResourceBundle = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (foundStaticResourceBundle) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  Module " + module.getName() + " appears to have static resource bundles in another source root but isn't configured properly.");
                                            }
                                            result.setNeedsResourceBundlesConfig(true);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // The IOException comes from the StaticResourceBundleUtil calls. It is
                        // only logged, and the resource bundle flag stays unset.
                        LOG.warn("Failed to determine whether the module " + module.getName() + " is configured properly for static resource bundles.");
                    }
                }
            }
            else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Module " + module.getName() + " has been ignored.  No validation will occur.");
                }
            }
        }
        else {
            LOG.warn("No project found for module " + module.getName() + ".");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Validation result for module " + module.getName() + ": " + result);
        }

        return result;
    }

    /**
     * Determines if the given module has source files.
     *
     * @param   module  The module.
     *
     * @return  True if so, false otherwise.
     */
    private boolean hasSourceFiles(@NotNull final Module module) {
        
        // For each folder/extension pair in turn, the filename index is queried for files with
        // that extension across the whole project. Only files belonging to this module whose
        // parent folder carries the type name, compared case-insensitively, are kept, and one of
        // those must lie strictly inside a content root. The first hit ends the search. For
        // example, classes/Foo.cls counts, while Foo.cls placed directly in src does not, because
        // its parent is "src" rather than "classes".
        final Project project = module.getProject();
        boolean hasSourceFiles = false;
        ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        if (moduleRootManager != null) {
            final VirtualFile[] contentRoots = moduleRootManager.getContentRoots();
            if (contentRoots != null) {
                // The pairs are tried in this order and the search stops at the first kind that
                // yields a file, so later kinds are not queried once an earlier one matches.
                Pair<String, String>[] typeDirs = new Pair[] {
                        Pair.create("classes", "cls"),
                        Pair.create("triggers", "trigger"),
                        Pair.create("pages", "page"),
                        Pair.create("components", "component"),
                };
                outer:
                for (Pair<String, String> typeDir : typeDirs) {
                    final String type = typeDir.getFirst();
                    final String extension = typeDir.getSecond();
                    // Index queries must run under a read lock. runReadAction takes it and returns
                    // the computed collection, so this method can be called from any thread.
                    Collection<VirtualFile> filesByExtension = ApplicationManager.getApplication().runReadAction(new Computable<Collection<VirtualFile>>() {
                        @Override
                        public Collection<VirtualFile> compute() {
                            Set<VirtualFile> filteredFiles = new LinkedHashSet<VirtualFile>();
                            // The project scope spans every module, which is why each file is then
                            // matched against this module.
                            GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
                            Collection<VirtualFile> filesByExtension = FilenameIndex.getAllFilesByExt(project, extension, scope);
                            if (filesByExtension != null) {
                                for (VirtualFile file : filesByExtension) {

                                    //  Only accept files that match the module.
                                    Module fileModule = ModuleUtilCore.findModuleForFile(file, project);
                                    if (fileModule != null && ObjectUtils.equals(module, fileModule)) {
                                        VirtualFile parentDir = file.getParent();
                                        if (type != null && StringUtil.equalsIgnoreCase(type, parentDir.getName())) {
                                            filteredFiles.add(file);
                                        }
                                    }
                                }
                            }

                            return filteredFiles;
                        }
                    });
                    if (!ContainerUtil.isEmpty(filesByExtension)) {
                        for (VirtualFile filteredFile : filesByExtension) {
                            for (VirtualFile contentRoot : contentRoots) {
                                // With strict set to true the file must lie below the content
                                // root, not be the root itself.
                                if (VfsUtilCore.isAncestor(contentRoot, filteredFile, true)) {
                                    hasSourceFiles = true;
                                    // The labeled break leaves the inner loops and the loop over
                                    // the type pairs at once.
                                    break outer;
                                }
                            }
                        }
                    }
                }
            }
        }
        return hasSourceFiles;
    }

    /**
     * Resolves issues detected with the given module.
     *
     * @param   module              The module.
     * @param   validationResult    The result from the validation for the given module.
     *
     * @return  True if this module needs to be rebuilt.
     */
    public static boolean resolve(@NotNull final Module module, @NotNull RaldeVoModuleValidationResult validationResult) {

        // The flags are handled in this order: source root, facet, connection, unique connection,
        // module type, symbol table, SDK, resource bundles. rebuildModule collects whether any
        // step changed something. Only the module type step returns true, and it returns right
        // away; on every other path the rebuild happens here and false is returned.
        final Project project = module.getProject();
        boolean rebuildModule = false;
        ModuleRootManager moduleRootManager;
        FacetManager facetManager;

        // The root manager is fetched only when a source root is actually needed; the assignment
        // inside the condition also serves as its null check.
        if (validationResult.needsSourceRoot() && (moduleRootManager = ModuleRootManager.getInstance(module)) != null) {

            // Edits to this model take effect only through commit inside the write action below.
            // If nothing is added, the model is never committed and the module stays unchanged.
            final ModifiableRootModel modifiableModel = moduleRootManager.getModifiableModel();
            if (modifiableModel != null) {

                //  Check for working source roots.
                boolean foundValidSourceRoot = true;
                ContentEntry[] contentEntries = modifiableModel.getContentEntries();
                if (contentEntries == null || contentEntries.length == 0) {
                    foundValidSourceRoot = false;
                }
                else {

                    //  Try to find source roots for any content roots we have.
                    List<VirtualFile> existingSourceRoots = new LinkedList<VirtualFile>();
                    for (ContentEntry entry : contentEntries) {
                        SourceFolder[] sourceFolders = entry.getSourceFolders();
                        if (sourceFolders != null) {
                            for (SourceFolder folder : sourceFolders) {
                                // Test source folders are ignored, matching the
                                // getSourceRoots(false) check in validate.
                                if (!folder.isTestSource()) {
                                    existingSourceRoots.add(folder.getFile());
                                }
                            }
                        }
                    }

                    if (ContainerUtil.isEmpty(existingSourceRoots)) {
                        //  Look through content roots and check for 'src' folders.  Add to mapping.
                        MultiMap<ContentEntry, VirtualFile> foundSourceRoots = new LinkedSetBasedMultiMap<ContentEntry, VirtualFile>();
                        for (ContentEntry entry : contentEntries) {
                            VirtualFile contentRoot = entry.getFile();
                            if (contentRoot != null) {
                                //  Recurse and look for folders named 'src'.
                                List<VirtualFile> allFolders = ApexPsiUtil.collectChildrenRecursively(contentRoot);
                                if (!ContainerUtil.isEmpty(allFolders)) {
                                    for (VirtualFile folder : allFolders) {
                                        if (folder.isDirectory() && "src".equalsIgnoreCase(folder.getName())) {
                                            foundSourceRoots.putValue(entry, folder);
                                        }
                                    }
                                }
                            }
                        }

                        if (foundSourceRoots.isEmpty()) {
                            //  No source roots found.  Show a dialog explaining the situation.
                            Messages.showInfoMessage(
                                    project,
                                    "Module '" + module.getName() + "' must have at least one source root.",
                                    DEFAULT_MESSAGE_DIALOG_TITLE
                            );

                            // editConfigurable returns true when the settings dialog is closed
                            // with OK, which is taken as a change that needs a rebuild.
                            if (ShowSettingsUtil.getInstance().editConfigurable(project, ProjectStructureConfigurable.getInstance(project))) {
                                rebuildModule = true;
                            }
                        }
                        else {
                            //  Source roots were able to be recognized.
                            //  Show a dialog recommending that these be added as source roots.
                            String dialogMessage = "Adding the following as source folders for '" + module.getName() + "':";
                            dialogMessage += RaldeVoConstants.LINE_SEPARATOR;

                            List<VirtualFile> allNewSourceRoots = new ArrayList<VirtualFile>(foundSourceRoots.values());
                            // The sort only orders the paths for display; the folders are later
                            // added in the order of the map.
                            Collections.sort(allNewSourceRoots, new Comparator<VirtualFile>() {
                                @Override
                                public final int compare(VirtualFile left, VirtualFile right) {
                                    return StringUtil.compare(left.getPath(), right.getPath(), true);
                                }
                            });

                            dialogMessage += RaldeVoConstants.LINE_SEPARATOR;
                            for (VirtualFile newSourceRoot : allNewSourceRoots) {
                                dialogMessage += "\u2022 " + newSourceRoot.getPath() + RaldeVoConstants.LINE_SEPARATOR;
                            }
                            dialogMessage += RaldeVoConstants.LINE_SEPARATOR;
                            dialogMessage += "You may accept these or configure source roots manually.";

                            int choice = Messages.showYesNoDialog(
                                    project,
                                    dialogMessage,
                                    DEFAULT_MESSAGE_DIALOG_TITLE,
                                    "Accept",
                                    "Configure Manually",
                                    Messages.getQuestionIcon()
                            );
                            // YES corresponds to the "Accept" button; any other choice opens the
                            // project structure settings instead.
                            if (choice == Messages.YES) {
                                boolean foundFolderToAdd = false;
                                for (Map.Entry<ContentEntry, Collection<VirtualFile>> entry : foundSourceRoots.entrySet()) {
                                    ContentEntry contentEntry = entry.getKey();
                                    Collection<VirtualFile> toAdd = entry.getValue();
                                    if (!ContainerUtil.isEmpty(toAdd)) {
                                        for (VirtualFile sourceRoot : toAdd) {
                                            // The false argument adds the folder as a production
                                            // source folder, not a test folder.
                                            contentEntry.addSourceFolder(sourceRoot, false);
                                            foundFolderToAdd = true;
                                        }
                                    }
                                }
                                if (foundFolderToAdd) {
                                    // Committing a root model changes project structure and
                                    // therefore has to run inside a write action.
                                    ApplicationManager.getApplication().runWriteAction(new Runnable() {
                                        @Override
                                        public final void run() {
                                            modifiableModel.commit();
                                        }
                                    });
                                    rebuildModule = true;
                                }
                            }
                            else {
                                if (ShowSettingsUtil.getInstance().editConfigurable(project, ProjectStructureConfigurable.getInstance(project))) {
                                    rebuildModule = true;
                                }
                            }
                        }
                    }
                }

                // Reached only when the module has no content entries at all, because source roots
                // cannot be created without one.
                if (!foundValidSourceRoot) {
                    //  No content roots found.  Show a dialog explaining the situation.
                    Messages.showInfoMessage(
                            project,
                            "Module '" + module.getName() + "' must have at least one content root and at least one source root.",
                            DEFAULT_MESSAGE_DIALOG_TITLE
                    );

                    if (ShowSettingsUtil.getInstance().editConfigurable(project, ProjectStructureConfigurable.getInstance(project))) {
                        rebuildModule = true;
                    }
                }
            }
        }

        if (validationResult.needsFacet() && (facetManager = FacetManager.getInstance(module)) != null) {
            // The facet is created inside a write action, and a rebuild is requested
            // unconditionally afterwards.
            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                @Override
                public final void run() {
                    RaldeVoFacet.createFacet(module);
                }
            });

            rebuildModule = true;
        }

        if (validationResult.needsConnection()) {

            // Auto-wiring is tried first. If it fails, the user is sent to the project settings,
            // and after an OK it is tried once more; only that second success requests a rebuild.
            if (!tryAutoWireConnection(module)) {

                //  Push the user into the settings.
                Messages.showInfoMessage(
                        project,
                        "Modules must be associated with connections/development packages.",
                        DEFAULT_MESSAGE_DIALOG_TITLE
                );

                if (ShowSettingsUtil.getInstance().editConfigurable(project, new RaldeVoProjectConfigurable(project))) {

                    //  Make sure a connection is associated with this module.
                    if (tryAutoWireConnection(module)) {
                        rebuildModule = true;
                    }
                }
            } else {
                rebuildModule = true;
            }
        }

        if (validationResult.needsUniqueConnection()) {
            // The same pattern as for connections: an automatic cleanup first, then the settings
            // dialog, then one more cleanup attempt after OK.
            if (!tryFixModuleConnectionReferences(module)) {

                //  Push the user into the settings.
                Messages.showInfoMessage(
                        project,
                        "More than one connection references module " + module.getName() + ". Please remove extraneous references.",
                        DEFAULT_MESSAGE_DIALOG_TITLE
                );

                if (ShowSettingsUtil.getInstance().editConfigurable(project, new RaldeVoProjectConfigurable(project))) {
                    //  Make sure the module is associated with exactly one connection.
                    if (tryFixModuleConnectionReferences(module)) {
                        rebuildModule = true;
                    }
                }
            } else {
                rebuildModule = true;
            }
        }

        if (validationResult.needsModuleType()) {

            Messages.showInfoMessage(
                    project,
                    "The project will be closed and reopened so that the module type can be updated.",
                    DEFAULT_MESSAGE_DIALOG_TITLE
            );

            // smartInvokeLater defers the close-and-reopen until indexing has finished, because
            // the module type is only applied when the project is reopened.
            DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                @Override
                public final void run() {
                    RaldeVoProjectUtil.closeAndReopenProject(project);
                }
            });

            // Returning here skips the symbol table, SDK and resource bundle steps and the final
            // cache rebuild, including any rebuild requested by the earlier steps.
            RaldeVoInvalidModuleNotification.expire(module);

            return true;
        }

        RaldeVoModuleFacetState facetState;
        RaldeVoConnection connection;

        if (validationResult.needsOfflineSymbolTable()) {
            // Both a facet state and a resolvable connection are needed. The facet may be the one
            // created just above, in which case its connection comes from the auto-wiring step.
            if ((facetState = RaldeVoModuleFacetState.get(module)) != null && (connection = facetState.getConnection(project)) != null) {

                Messages.showInfoMessage(
                        project,
                        "The offline symbol table will be generated for connection \'" + connection.getName() + "\'.",
                        DEFAULT_MESSAGE_DIALOG_TITLE
                );

                OfflineSymbolTableGenerator generator = new OfflineSymbolTableGenerator(project, connection);
                // The connection's class overlay setting decides whether every generator flag is
                // used or all flags except class overlays.
                generator.generateOfflineSymbolTable(connection.isApplyClassOverlays() ? OfflineSymbolTableGeneratorFlags.all() : OfflineSymbolTableGeneratorFlags.allButClassOverlays());

                //  The SDK no longer needs to be set separately.
                validationResult.setNeedsSdk(false);

                // Any rebuild requested by the earlier steps is cancelled here. Because the SDK
                // step is skipped whenever a symbol table is needed, no final cache rebuild
                // follows after generation.
                rebuildModule = false;
            }
        }

        // The SDK is set on its own only when no symbol table is needed. If one was needed but no
        // connection could be resolved, needsSdk stays true and this step is still skipped.
        if (validationResult.needsSdk() && !validationResult.needsOfflineSymbolTable()) {
            if ((facetState = RaldeVoModuleFacetState.get(module)) != null && (connection = facetState.getConnection(project)) != null) {

                // A separate final copy is needed because connection is assigned inside conditions
                // and so cannot be captured by the anonymous Runnable.
                final RaldeVoConnection sdkConnection = connection;

                Messages.showInfoMessage(
                        project,
                        "Setting the SDK for \'" + sdkConnection.getName() + "\'.",
                        DEFAULT_MESSAGE_DIALOG_TITLE
                );

                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    @Override
                    public final void run() {
                        // Setting the SDK changes project configuration, so it runs inside a write
                        // action like the other structural changes in this method.
                        RaldeVoSdkType.setSdk(project, sdkConnection);
                    }
                });
                rebuildModule = true;
            }
        }

        if (validationResult.needsResourceBundlesConfig()) {
            try {
                int choice = Messages.showYesNoDialog(
                        project,
                        "Found static resource bundles under the resource-bundles directory.\nWould you like Illuminated Cloud to manage them?",
                        "Static Resource Bundles Found",
                        Messages.getQuestionIcon()
                );
                if (choice == Messages.YES) {

                    //  Enable the separate source root setting if it isn't on already.
                    if (!StaticResourceBundleUtil.useSeparateSourceRoot()) {
                        RaldeVoApplicationSettings appSettings = RaldeVoApplicationSettings.getInstance();
                        appSettings.setUseSeparateSourceRootForStaticResourceBundles(true);
                    }

                    //  Make sure the resource-bundle source root is set up appropriately.
                    VirtualFile resourceBundlesSourceRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, true);
                    if (resourceBundlesSourceRoot == null) {
                        Messages.showWarningDialog(
                                project,
                                "Failed to add resource-bundles as a source root.",
                                "Error"
                        );
                    }
                }
            } catch (IOException e) {
                // An IOException from the dialog branch is passed to the shared error handler with
                // the project.
                RaldeVoExceptionUtil.handleError(project, e);
            }
        }

        if (rebuildModule) {
            // The rebuild covers the caches and indices of the whole project, not just this
            // module.
            RaldeVoIndexUtil.getInstance().rebuildCachesAndIndices(module.getProject());
        }

        // The notification is expired on every path that gets here, even when the user cancelled
        // every dialog along the way.
        RaldeVoInvalidModuleNotification.expire(module);

        return false;
    }

    /**
     * Attempts to auto-wire the connection for the given module.  If there is only
     * one connection for the project and it can be associated with the given module,
     * then the association is made.
     *
     * @param   module  The module to associate with the found connection.
     *
     * @return  Whether a connection was found and association was successful.
     */
    public static boolean tryAutoWireConnection(@NotNull Module module) {

        // Acts only when the project has exactly one connection. With no development packages, the
        // connection's default module name decides: if it is empty or equals this module's name,
        // it is set to the module and the facet points at the connection with no package. With
        // exactly one package, the package's module name is checked the same way and the facet
        // records both names. Two or more packages never auto-wire; for example, a lone connection
        // with packages A and B returns false.
        boolean foundModuleAssociation = false;
        Project project = module.getProject();
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState != null) {
            RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
            if (projectSettings != null) {
                List<RaldeVoConnection> connections = projectSettings.getConnections();
                // The size check alone limits auto-wiring to projects with a single connection;
                // with two connections the user always has to choose in the settings.
                if (!ContainerUtil.isEmpty(connections) && connections.size() == 1) {
                    RaldeVoConnection connection = ContainerUtil.getFirstItem(connections);
                    if (connection != null) {
                        List<DevelopmentPackageExt> packages = connection.getDevelopmentPackages();
                        //  Set associations.
                        if (ContainerUtil.isEmpty(packages)) {

                            //  Use the connection's defaultModuleName to determine the association.
                            //  Infer the association if the defaultModuleName is empty.
                            String connectionDefaultModule = connection.getDefaultModuleName();
                            // An empty default module name is treated as unclaimed, so the module
                            // takes it; a name belonging to another module blocks auto-wiring.
                            if (StringUtil.isEmpty(connectionDefaultModule) || StringUtil.equals(module.getName(), connectionDefaultModule)) {
                                Messages.showInfoMessage(
                                        project,
                                        "Setting the default module for connection \'" + connection.getName() + "\' to \'" + module.getName() + "\'.",
                                        DEFAULT_MESSAGE_DIALOG_TITLE
                                );
                                connection.setDefaultModuleName(module.getName());
                                facetState.setConnectionName(connection.getName());
                                // The package name is cleared so the facet refers to the
                                // connection as a whole rather than a stale package.
                                facetState.setPackageName(null);
                                foundModuleAssociation = true;
                            }
                        }
                        else {

                            //  Only a single development package can be associated automatically.
                            if (packages.size() == 1) {
                                DevelopmentPackageExt devPackage = ContainerUtil.getFirstItem(packages);
                                if (devPackage != null) {
                                    String packageModuleName = devPackage.getModuleName();
                                    // The same rule as for the default module: an empty module
                                    // name is claimed, while another module's name blocks the
                                    // change.
                                    if (StringUtil.isEmpty(packageModuleName) || StringUtil.equals(module.getName(), packageModuleName)) {
                                        Messages.showInfoMessage(
                                                project,
                                                "Setting the module for development package \'" + devPackage.getName() + "\' of connection \'" + connection.getName() + "\' to \'" + module.getName() + "\'.",
                                                DEFAULT_MESSAGE_DIALOG_TITLE
                                        );
                                        devPackage.setModuleName(module.getName());
                                        facetState.setConnectionName(connection.getName());
                                        // The facet records both the connection and the package,
                                        // mirroring the association just written into the package.
                                        facetState.setPackageName(devPackage.getName());
                                        foundModuleAssociation = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return foundModuleAssociation;
    }

    /**
     * Attempts to remove references to the given module from all connections other than
     * the one the module is configured for.
     *
     * @param   module  The module to associate with the found connection.
     *
     * @return  Whether references to development packages/connections were modified.
     */
    public static boolean tryFixModuleConnectionReferences(@NotNull Module module) {

        // Names are compared case-insensitively. In every connection whose name differs from the
        // facet's connection name, the default module name and any package module names equal to
        // this module are cleared, while references in the facet's own connection are kept. For
        // example, with module "core" and facet connection "dev", a connection "qa" whose default
        // module is "Core" is cleared, a "dev" package bound to "core" stays, and the method
        // returns true.
        boolean modifiedReferences = false;
        Project project = module.getProject();
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        // Without a facet state there is no connection to keep, so nothing is changed and false is
        // returned.
        if (facetState != null) {
            String desiredConnection = facetState.getConnectionName();
            RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
            if (projectSettings != null) {
                String moduleName = module.getName();
                List<RaldeVoConnection> connections = projectSettings.getConnections();
                if (!ContainerUtil.isEmpty(connections)) {
                    for (RaldeVoConnection connection : connections) {
                        String currentConnection = connection.getName();

                        //  Check default module name.
                        String connectionModuleName = connection.getDefaultModuleName();
                        if (StringUtil.equalsIgnoreCase(moduleName, connectionModuleName)) {
                            if (!StringUtil.equalsIgnoreCase(desiredConnection, currentConnection)) {
                                // Setting the name to null detaches this connection from the
                                // module.
                                connection.setDefaultModuleName(null);
                                modifiedReferences = true;
                            }
                        }

                        //  Check development packages.
                        List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
                        if (!ContainerUtil.isEmpty(developmentPackages)) {
                            for (DevelopmentPackageExt developmentPackage : developmentPackages) {
                                String packageModuleName = developmentPackage.getModuleName();
                                if (StringUtil.equalsIgnoreCase(moduleName, packageModuleName)) {
                                    if (!StringUtil.equalsIgnoreCase(desiredConnection, currentConnection)) {
                                        // Only the package's module link is removed; the package
                                        // itself stays in the connection.
                                        developmentPackage.setModuleName(null);
                                        modifiedReferences = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return modifiedReferences;
    }

    /**
     * Ignores validation for the given {@link Module}.
     *
     * @param   module                      The module.
     */
    public static void ignore(@NotNull Module module) {

        // Adds the module name to the ignored set held by the project settings; a name already in
        // the set is left as it is. When there are no settings or no set, nothing happens.
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(module.getProject());
        if (projectSettings != null) {
            Set<String> ignoredModuleNames = projectSettings.getIgnoredModuleNames();
            if (ignoredModuleNames != null) {
                ignoredModuleNames.add(module.getName());
            }
        }
    }

    /**
     * Determines whether the given module is marked to be ignored.
     *
     * @param   module  The module to check.
     *
     * @return  Whether the module is ignored.
     */
    public static boolean isIgnored(@NotNull Module module) {
        // Uses an exact, case-sensitive name match. It returns false when the settings or the
        // ignored set are absent.
        boolean ignored = false;
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(module.getProject());
        if (projectSettings != null) {
            Set<String> ignoredModuleNames = projectSettings.getIgnoredModuleNames();
            if (ignoredModuleNames != null) {
                ignored = ignoredModuleNames.contains(module.getName());
            }
        }

        return ignored;
    }
}
