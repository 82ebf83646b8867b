/*
 * Works out source, content, test and exclude roots for modules that carry the plugin facet, and
 * reads or writes the SFDX default username. getSourceRoots sorts each content entry's source
 * folders by test, resource, config and manifest flags, and most other root queries build on it:
 * the "main" queries narrow the deployable roots to a single content entry, and
 * getDefaultSourceRoot tries the stored facet URL, then a single main root, then the SFDX default
 * package directory, and finally a user prompt, saving each choice back to the facet. The only
 * shared mutable state is the static set of projects in creation. The default username comes first
 * from sfdx-config.json files and only then from the SFDX command. getExcludeRoots scans the disk
 * through findSourceFiles to find directories of source files that lie outside the given roots.
 */
package com.raldevo.intellij.util;

import com.google.gson.Gson;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.module.action.ConfigureModuleAction;
import com.raldevo.intellij.sfdx.command.SfdxForceConfigGetResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceConfigSetResponse;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

/**
 * Holds static helpers only; the private constructor blocks instantiation.
 */
public final class IcProjectUtil {

    private static final Logger LOG = Logger.getInstance(IcProjectUtil.class);

    /**
     * Directory names that are skipped wherever isExcludedDirectory is consulted: content entries
     * with these names add no source roots, and findSourceFiles does not descend into them. Names
     * must match exactly, so ".IDEA" or "Out" is not excluded.
     */
    private static final Set<String> EXCLUDED_DIRECTORY_NAMES = CollectionUtil.set(
            ".sfdx",
            ".localdevserver",
            "functions",
            ".idea",
            "node_modules",
            "out"
    );

    /**
     * Name of the directory searched for, ignoring case, when getCandidateSourceRootsByContentRoot
     * finds no configured source folders.
     */
    public static final String MAIN_SOURCE_ROOT_DIR_NAME = "src";

    /**
     * Projects currently inside runForProjectCreation. An entry is removed only after the project
     * returns to smart mode, so isInProjectCreation can stay true for a while after the runnable
     * has finished.
     */
    private static final Set<Project> PROJECTS_IN_CREATION = new HashSet<>();

    private IcProjectUtil() {
    }

    /**
     * A project counts when RaldeVoModuleFacetState.getAll finds at least one facet state for it;
     * a null project is passed straight to getAll.
     */
    public static boolean isRaldeVoProject(@Nullable Project project) {
        return !RaldeVoModuleFacetState.getAll(project).isEmpty();
    }

    /**
     * Prefers the project of the last focused IDE frame if it has the facet, and otherwise the
     * first open project that has it, in ProjectManager order. If no open project has the facet,
     * the focused project is still returned, or null when no frame has focus. Example: the focused
     * project has no facet and two other open projects do; the first of those two is returned.
     */
    public static @Nullable Project guessCurrentProject() {
        IdeFocusManager globalInstance = IdeFocusManager.getGlobalInstance();
        IdeFrame frame = globalInstance == null ? null : globalInstance.getLastFocusedFrame();
        Project project = frame == null ? null : frame.getProject();
        if (project == null || !isRaldeVoProject(project)) {
            for (Project p : ProjectManager.getInstance().getOpenProjects()) {
                if (isRaldeVoProject(p)) {
                    return p;
                }
            }
        }
        return project;
    }

    /**
     * Runs the given code while the project is marked as being in creation. The mark is cleared once the project
     * is in smart mode again.
     *
     * @param project  the project that is in creation.
     * @param runnable the code to execute.
     */
    public static void runForProjectCreation(@NotNull Project project, @NotNull Runnable runnable) {
        // Marked before the runnable starts, so isInProjectCreation is already true for any code
        // the runnable triggers.
        PROJECTS_IN_CREATION.add(project);
        try {
            runnable.run();
        } finally {
            // Unmarking is scheduled in finally, so it is queued even if the runnable throws. It
            // runs only once indexing is done, which keeps the mark through the dumb mode that
            // project setup usually starts.
            DumbService.getInstance(project).smartInvokeLater(
                    () -> PROJECTS_IN_CREATION.remove(project)
            );
        }
    }

    public static boolean isInProjectCreation(@NotNull Project project) {
        return PROJECTS_IN_CREATION.contains(project);
    }

    /**
     * Delegates to Project.getBaseDir and may return null, for example for a project with no base
     * directory; callers such as isTestSourceRoot fall back to absolute paths in that case.
     */
    @Nullable
    public static VirtualFile getBaseDir(@NotNull Project project) {
        return project.getBaseDir();
    }

    /**
     * Disposes the project right away, then reopens it later on the event thread from the base
     * path. The path is read from the same Project object after disposal. An empty path means
     * nothing is reopened, and failures while loading go to IcExceptionUtil.handleError rather
     * than to the caller.
     */
    public static void closeAndReopenProject(@NotNull Project project) {
        ProjectManager.getInstance().closeAndDispose(project);
        ApplicationManager.getApplication().invokeLater(
                () -> {
                    String projectFilePath = project.getBasePath();
                    if (StringUtil.isNotEmpty(projectFilePath)) {
                        try {
                            ProjectManager.getInstance().loadAndOpenProject(projectFilePath);
                        } catch (Exception e) {
                            IcExceptionUtil.handleError(e);
                        }
                    }
                }
        );
    }

    /**
     * Classifies each source folder of every non-excluded content entry as test, resource, SFDX
     * config directory or parent of the SFDX manifest. A folder is kept when one of its flags is
     * set and the matching include option is true, or when it has none of the four flags. A folder
     * flagged only as the manifest parent therefore never appears, whatever the options. A null
     * module gives an empty set.
     */
    @NotNull
    public static Set<VirtualFile> getSourceRoots(
            @Nullable Module module,
            boolean includeTests,
            boolean includeResources,
            boolean includeConfigs
    ) {
        // The insertion-ordered set keeps content entry order and drops a folder that is listed
        // more than once.
        Set<VirtualFile> sourceRoots = new LinkedHashSet<>();
        if (module != null) {
            Project project = module.getProject();
            for (ContentEntry contentEntry : ModuleRootManager.getInstance(module).getContentEntries()) {
                // Skips the whole entry when its file is null, is not a directory, or has an
                // excluded name.
                if (!isExcludedDirectory(contentEntry.getFile())) {
                    for (SourceFolder sourceFolder : contentEntry.getSourceFolders()) {
                        VirtualFile folder = sourceFolder.getFile();
                        if (folder != null) {
                            boolean test = sourceFolder.isTestSource();
                            // The root type comes from ProjectFileIndex, which needs read access,
                            // so it is computed inside a read action; only JavaResourceRootType
                            // marks a resource root.
                            boolean resource = ApplicationManager.getApplication().runReadAction(
                                    (Computable<JpsModuleSourceRootType<?>>) () ->
                                            ProjectFileIndex.getInstance(project).getContainingSourceRootType(folder)
                            ) instanceof JavaResourceRootType;
                            // True only for an SFDX module whose project config directory is this
                            // exact folder.
                            boolean config = SfdxUtil.isSfdxModule(module) && Objects.equals(
                                    SfdxUtil.getProjectConfigDir(module),
                                    folder
                            );
                            // True when the folder is the directory that directly holds the SFDX
                            // manifest file; the null check guards the second getSfdxManifestFile
                            // call.
                            boolean packageManifest = SfdxUtil.isSfdxModule(module) && SfdxUtil.getSfdxManifestFile(
                                    module) != null && Objects.equals(SfdxUtil.getSfdxManifestFile(
                                    module).getParent(),
                                                                      folder
                            );
                            // Example with getDeployableSourceRoots (tests on, resources and
                            // configs off): a test folder is kept, a plain folder is kept by the
                            // last clause, and a resource or config folder is dropped. With
                            // includeTests false, a test folder fails both its own clause and the
                            // last one.
                            if ((test && includeTests) ||
                                    (resource && includeResources) ||
                                    (config && includeConfigs) ||
                                    (!test && !resource && !config && !packageManifest)
                            ) {
                                sourceRoots.add(folder);
                            }
                        }
                    }
                }
            }
        }
        return sourceRoots;
    }

    @NotNull
    public static Set<VirtualFile> getSourceRoots(@Nullable Module module) {
        // Every include option is on, yet folders flagged only as the manifest parent are still
        // left out.
        return getSourceRoots(module, true, true, true);
    }

    /**
     * Groups the non-test deployable source folders by their content entry and returns a pair only
     * when exactly one content entry holds such folders. MultiMap.size counts keys, so two content
     * entries that each hold a source folder give null, while one entry with three folders gives
     * that entry and all three.
     */
    @Nullable
    private static Pair<ContentEntry, Set<SourceFolder>> getMainContentEntryAndSourceFolders(@NotNull Module module) {
        MultiMap<ContentEntry, SourceFolder> mainContentEntriesAndSourceFolders = MultiMap.createLinkedSet();
        Set<VirtualFile> deployableSourceRoots = getDeployableSourceRoots(module);
        if (!ContainerUtil.isEmpty(deployableSourceRoots)) {
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            if (moduleRootManager != null) {
                for (ContentEntry contentEntry : moduleRootManager.getContentEntries()) {
                    if (!isExcludedDirectory(contentEntry.getFile())) {
                        for (SourceFolder sourceFolder : contentEntry.getSourceFolders()) {
                            // Deployable roots include test folders, so the isTestSource check is
                            // what keeps tests out of the main folders.
                            if (deployableSourceRoots.contains(sourceFolder.getFile()) && !sourceFolder.isTestSource()) {
                                mainContentEntriesAndSourceFolders.putValue(contentEntry, sourceFolder);
                            }
                        }
                    }
                }
            }
        }
        if (mainContentEntriesAndSourceFolders.size() == 1) {
            Map.Entry<ContentEntry, Collection<SourceFolder>> entry = ContainerUtil.getFirstItem(mainContentEntriesAndSourceFolders.entrySet());
            ContentEntry contentEntry = entry.getKey();
            Collection<SourceFolder> sourceFolders = entry.getValue();
            // Copies the folders into an insertion-ordered set, so callers get their own set in
            // content entry order.
            return Pair.create(contentEntry, new LinkedHashSet<>(sourceFolders));
        }
        return null;
    }

    /**
     * Returns an empty set when no single main content entry exists, so callers can iterate
     * without a null check.
     */
    @NotNull
    private static Set<SourceFolder> getMainSourceFolders(@NotNull Module module) {
        Pair<ContentEntry, Set<SourceFolder>> entryPair = getMainContentEntryAndSourceFolders(module);
        Set<SourceFolder> sourceFolders = entryPair != null ? entryPair.second : Collections.emptySet();
        return sourceFolders;
    }

    /**
     * Folders whose file is null, such as those pointing at a deleted directory, are skipped.
     */
    @NotNull
    public static Set<VirtualFile> getMainSourceRoots(@NotNull Module module) {
        LinkedHashSet<VirtualFile> sourceRoots = new LinkedHashSet<>();
        for (SourceFolder sourceFolder : getMainSourceFolders(module)) {
            ContainerUtil.addIfNotNull(sourceRoots, sourceFolder.getFile());
        }
        return sourceRoots;
    }

    @Nullable
    private static ContentEntry getMainContentEntry(@NotNull Module module) {
        Pair<ContentEntry, Set<SourceFolder>> entryPair = getMainContentEntryAndSourceFolders(module);
        return entryPair != null ? entryPair.first : null;
    }

    /**
     * Returns null when zero or several content entries hold main source folders, and also when
     * the main entry's own file is null.
     */
    @Nullable
    public static VirtualFile getMainContentRoot(@NotNull Module module) {
        ContentEntry mainContentEntry = getMainContentEntry(module);
        return mainContentEntry != null ? mainContentEntry.getFile() : null;
    }

    /**
     * Returns the first test folder of the main content entry. The entry is chosen from non-test
     * folders only, so a test folder in any other content entry is never found here.
     */
    @Nullable
    private static SourceFolder getTestSourceFolder(@NotNull Module module) {
        ContentEntry contentEntry = getMainContentEntry(module);
        if (contentEntry != null) {
            for (SourceFolder sourceFolder : contentEntry.getSourceFolders()) {
                if (sourceFolder.isTestSource()) {
                    return sourceFolder;
                }
            }
        }
        return null;
    }

    @Nullable
    public static VirtualFile getTestSourceRoot(@NotNull Module module) {
        SourceFolder testSourceFolder = getTestSourceFolder(module);
        return testSourceFolder != null ? testSourceFolder.getFile() : null;
    }

    /**
     * Resolves the module's default source root in order: the URL stored in the facet state, if it
     * is still one of the main source roots; the only main root, if there is exactly one; for SFDX
     * modules, the main root at or above the default package directory; and finally a warning
     * dialog followed by the module configuration action. Every root chosen after the first step
     * is saved back to the facet state, so later calls stop at the first step.
     */
    @Nullable
    public static VirtualFile getDefaultSourceRoot(@NotNull Module module) {
        VirtualFile defaultSourceRoot = null;
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState != null) {
            String defaultSourceRootUrl = facetState.getDefaultSourceRootUrl();
            if (StringUtil.isNotEmpty(defaultSourceRootUrl)) {
                // findFileByUrl gives null when the stored URL no longer resolves, which sends
                // control to the selection steps below.
                defaultSourceRoot = VirtualFileManager.getInstance().findFileByUrl(defaultSourceRootUrl);
            }
        }

        // If a default source root is defined, verify that it is still in the module's main source roots. If it is
        // not, log a warning and clear the default source root so that the code below can select and set a new one.
        if (defaultSourceRoot != null && !getMainSourceRoots(module).contains(defaultSourceRoot)) {
            // Clears the stale URL and saves it before choosing again, so an invalid value does
            // not survive when no new root is found.
            LOG.warn("The default source root is not a configured source root. Clearing it and selecting a new one.");
            defaultSourceRoot = null;
            facetState.setDefaultSourceRootUrl(null);
            RaldeVoFacetConfiguration.saveFacetConfiguration(module, facetState);
        }

        // If no default source root is defined, then check to see if there is only one source root. If so, select it.
        if (defaultSourceRoot == null) {
            Set<VirtualFile> mainSourceRoots = getMainSourceRoots(module);
            // When there are no main source roots, neither branch runs and null is returned.
            if (mainSourceRoots.size() == 1) {
                // Saved right away so the next call returns this root from the stored URL.
                defaultSourceRoot = ContainerUtil.getFirstItem(mainSourceRoots);
                if (defaultSourceRoot != null) {
                    facetState.setDefaultSourceRootUrl(defaultSourceRoot.getUrl());
                    RaldeVoFacetConfiguration.saveFacetConfiguration(module, facetState);
                }
            } else if (mainSourceRoots.size() > 1) {
                // If this is an SFDX module, then try to see if a default package directory is specified
                // and select the source root that matches it.
                if (SfdxUtil.isSfdxModule(module)) {
                    VirtualFile projectRoot = SfdxUtil.getSfdxProjectRoot(module);
                    SfdxProject sfdxProject = projectRoot != null ? SfdxUtil.getSfdxProject(module) : null;
                    // Takes the first package directory flagged isDefault; null when the project
                    // has no package directories or none is flagged.
                    SfdxProject.PackageDirectory defaultPackageDirectory = sfdxProject != null &&
                            !ContainerUtil.isEmpty(sfdxProject.packageDirectories) ? ContainerUtil.find(
                            sfdxProject.packageDirectories,
                            d -> d.isDefault
                    ) : null;
                    // The package path is resolved against the SFDX project root; a path that does
                    // not exist on disk gives null.
                    VirtualFile defaultPackageDirectoryFile = defaultPackageDirectory != null ? projectRoot.findFileByRelativePath(
                            defaultPackageDirectory.path
                    ) : null;
                    // Picks the first main root that is the package directory itself or one of its
                    // ancestors. Example: main roots /p/force-app and /p/other with default
                    // package "force-app/main" pick /p/force-app.
                    defaultSourceRoot = defaultPackageDirectoryFile != null ? ContainerUtil.find(
                            mainSourceRoots,
                            f -> VfsUtil.isAncestor(f, defaultPackageDirectoryFile, false)
                    ) : null;
                    if (defaultSourceRoot != null) {
                        facetState.setDefaultSourceRootUrl(defaultSourceRoot.getUrl());
                        RaldeVoFacetConfiguration.saveFacetConfiguration(module, facetState);
                    }
                }
                if (defaultSourceRoot == null) {
                    // If there are no source roots that correspond to an SFDX package directory, then it is time to
                    // prompt the user for a default source root.
                    ApplicationManager.getApplication().invokeAndWait(
                            () -> {
                                Messages.showWarningDialog(
                                        module.getProject(),
                                        "Module '" + module.getName() + "' has multiple source roots. Please designate " +
                                                "one as the default source root.",
                                        "Illuminated Cloud"
                                );
                                // Run the Configure Module action.
                                ConfigureModuleAction.configureModule(module, 1);
                                // If the user didn't set a default source root, then select one.
                                RaldeVoModuleFacetState currentFacetState = RaldeVoModuleFacetState.get(module);
                                if (StringUtil.isEmpty(currentFacetState != null ? currentFacetState.getDefaultSourceRootUrl() : null)) {
                                    // Prefer any source root whose path doesn't contain the word "test".
                                    List<VirtualFile> nonTestSourceRoots = new ArrayList<>(mainSourceRoots);
                                    // Drops roots whose path contains "test" as a whole word,
                                    // ignoring case. "/p/Test/src" is removed, while "/p/contest"
                                    // and "/p/tests" are kept, because letters on either side of
                                    // "test" break the word boundary.
                                    nonTestSourceRoots.removeIf(f -> f.getPath().matches("(?i).*\\btest\\b.*"));
                                    // If every root looks like a test root, the first main root is
                                    // used anyway.
                                    VirtualFile selectedSourceRoot = !ContainerUtil.isEmpty(nonTestSourceRoots) ?
                                            ContainerUtil.getFirstItem(nonTestSourceRoots) :
                                            ContainerUtil.getFirstItem(mainSourceRoots);
                                    if (selectedSourceRoot != null) {
                                        currentFacetState.setDefaultSourceRootUrl(selectedSourceRoot.getUrl());
                                        RaldeVoFacetConfiguration.saveFacetConfiguration(module, currentFacetState);
                                    }
                                }
                            },
                            ModalityState.defaultModalityState()
                    );
                    // Calls itself again to read back whatever the dialog or the fallback stored,
                    // so that value also passes the main-root check at the top.
                    defaultSourceRoot = getDefaultSourceRoot(module);
                }
            }
        }
        return defaultSourceRoot;
    }

    /**
     * Keeps test folders and plain folders, and leaves out resource, config and manifest-parent
     * folders.
     */
    @NotNull
    public static Set<VirtualFile> getDeployableSourceRoots(@Nullable Module module) {
        return getSourceRoots(module, true, false, false);
    }

    /**
     * Has two branches. With an SFDX project, each package directory strictly inside the content
     * root is added, the default one is saved to the facet state, and "config" and "manifest"
     * children are added depending on the flags. Without one, the module's existing source folders
     * are used, then any "src" directories, then the content roots themselves. includeTestSources
     * is read only in the second branch, and the SFDX branch can write the facet state as a side
     * effect.
     */
    @NotNull
    public static MultiMap<VirtualFile, VirtualFile> getCandidateSourceRootsByContentRoot(
            // The module for which to load source roots.
            @Nullable Module module,
            // The content root to use in the final source root candidate list.
            @Nullable VirtualFile contentRoot,
            // If true, include test-like source roots.
            boolean includeTestSources,
            boolean includeConfigs,
            boolean includeResources
    ) {

        MultiMap<VirtualFile, VirtualFile> candidateSourceRootsByContentRoot = MultiMap.createLinkedSet();

        // Looks up the SFDX project from the module first and from the passed content root only
        // when the module gives none, which covers the case of a null module.
        SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);
        if (sfdxProject == null) {
            sfdxProject = SfdxUtil.getSfdxProject(contentRoot);
        }
        if (sfdxProject != null) {
            // The module's SFDX project root replaces the passed content root whenever it exists.
            contentRoot = module != null && SfdxUtil.getSfdxProjectRoot(module) != null ?
                    SfdxUtil.getSfdxProjectRoot(module) :
                    contentRoot;
            if (contentRoot != null) {
                LOG.info("Adding source root for content root '" + contentRoot.getPath() +
                                 "' based on configured package directories."
                );
                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                for (SfdxProject.PackageDirectory packageDirectory : sfdxProject.packageDirectories) {
                    String dirPath = packageDirectory.path;
                    if (StringUtil.isNotEmpty(dirPath)) {
                        // Package paths are resolved against the directory that holds the SFDX
                        // project file, not against the content root.
                        VirtualFile baseDir = sfdxProject.sfdxProjectFile != null ?
                                sfdxProject.sfdxProjectFile.getParent() :
                                null;
                        VirtualFile sourceRoot = baseDir != null ? baseDir.findFileByRelativePath(dirPath) : null;
                        // The strict ancestor check means a package directory equal to the content
                        // root itself, such as path ".", is not added.
                        if (sourceRoot != null && VfsUtil.isAncestor(contentRoot, sourceRoot, true)) {
                            LOG.info("  Adding source root '" + sourceRoot.getPath() + "'.");
                            candidateSourceRootsByContentRoot.putValue(contentRoot, sourceRoot);
                            // facetState is null when the module is null or has no facet, and then
                            // nothing is saved. When several entries are flagged default, the last
                            // one saved wins.
                            if (packageDirectory.isDefault && facetState != null) {
                                LOG.info("  Setting it as the default source root for module '" + module.getName() +
                                                 "'."
                                );
                                facetState.setDefaultSourceRootUrl(sourceRoot.getUrl());
                                RaldeVoFacetConfiguration.saveFacetConfiguration(module, facetState);
                            }
                        }
                    }
                }
                // Without a module, "config" and "manifest" are looked for directly under the SFDX
                // content root. With a module, they are looked for under each of the module's
                // content roots and keyed by that root.
                if (module == null) {
                    if (includeConfigs) {
                        VirtualFile configDir = contentRoot.findChild("config");
                        if (configDir != null) {
                            candidateSourceRootsByContentRoot.putValue(contentRoot, configDir);
                        }
                    }
                    if (includeResources) {
                        VirtualFile manifestDir = contentRoot.findChild("manifest");
                        if (manifestDir != null) {
                            candidateSourceRootsByContentRoot.putValue(contentRoot, manifestDir);
                        }
                    }
                } else {
                    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                    if (moduleRootManager != null) {
                        for (VirtualFile contentFolder : moduleRootManager.getContentRoots()) {
                            if (includeConfigs) {
                                VirtualFile configDir = contentFolder.findChild("config");
                                if (configDir != null) {
                                    LOG.info("  Adding source root '" + configDir.getPath() + "'.");
                                    candidateSourceRootsByContentRoot.putValue(contentFolder, configDir);
                                }
                            }
                            if (includeResources) {
                                VirtualFile manifestDir = contentFolder.findChild("manifest");
                                if (manifestDir != null) {
                                    LOG.info("  Adding source root '" + manifestDir.getPath() + "'.");
                                    candidateSourceRootsByContentRoot.putValue(contentFolder, manifestDir);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Collects every content root the two fallbacks below may scan.
            List<VirtualFile> contentRoots = new LinkedList<>();
            ModuleRootManager moduleRootManager = module != null ? ModuleRootManager.getInstance(module) : null;
            if (moduleRootManager != null) {
                for (ContentEntry contentEntry : moduleRootManager.getContentEntries()) {
                    VirtualFile contentEntryFile = contentEntry.getFile();
                    if (!isExcludedDirectory(contentEntryFile)) {
                        contentRoots.add(contentEntryFile);
                        for (SourceFolder folder : contentEntry.getSourceFolders()) {
                            // Test folders are added only when includeTestSources is true.
                            if (includeTestSources || !folder.isTestSource()) {
                                VirtualFile sourceFile = folder.getFile();
                                if (sourceFile != null) {
                                    // Skip dedicated resources directories.
                                    if (!StringUtil.equalsIgnoreCase("resource-bundles", sourceFile.getName())) {
                                        candidateSourceRootsByContentRoot.putValue(contentEntryFile, sourceFile);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The passed content root is used only by the fallbacks, never by the source-folder
            // pass above.
            if (contentRoot != null) {
                contentRoots.add(contentRoot);
            }

            // Fall back to any "src" directories below the content roots.
            if (candidateSourceRootsByContentRoot.isEmpty()) {
                for (VirtualFile contentEntry : contentRoots) {
                    for (VirtualFile file : VfsUtil.collectChildrenRecursively(contentEntry)) {
                        if (file.isDirectory() && StringUtil.equalsIgnoreCase(
                                MAIN_SOURCE_ROOT_DIR_NAME,
                                file.getName()
                        )) {
                            candidateSourceRootsByContentRoot.putValue(contentEntry, file);
                        }
                    }
                }
            }
            // Last resort: each content root is mapped to itself, and a warning is logged for each
            // one.
            if (candidateSourceRootsByContentRoot.isEmpty()) {
                for (VirtualFile contentEntry : contentRoots) {
                    LOG.warn("Failed to determine source roots for content root " + contentEntry.getPath() +
                                     ". Adding the content root as a source root."
                    );
                    candidateSourceRootsByContentRoot.putValue(contentEntry, contentEntry);
                }
            }
        }
        return candidateSourceRootsByContentRoot;
    }

    /**
     * A purely path-based check that needs no source-root settings. It tests the path relative to
     * the project base directory when the file is inside it, and otherwise the absolute path.
     * Example: with base /w, the path of /w/src/tests/A.cls becomes "src/tests/A.cls" and matches,
     * while /w/contest does not. Using the relative path keeps words in the base path, as in
     * /home/test/w, from matching.
     */
    public static boolean isTestSourceRoot(@Nullable Project project, @Nullable VirtualFile file) {
        if (file == null) {
            return false;
        }
        if (project == null) {
            // When no project is given, the project is looked up from the file; if none is found,
            // the absolute path is used.
            project = IcFileUtil.findProjectForFile(file);
        }
        VirtualFile baseDir = project != null ? getBaseDir(project) : null;
        String relPath = baseDir != null && VfsUtil.isAncestor(baseDir,
                                                               file,
                                                               false
        ) ? VfsUtil.getRelativePath(file, baseDir, '/') : file.getPath();
        return relPath.matches("(?i).*\\btest(s)?\\b.*");
    }

    /**
     * True only on the IntelliJ platform, as reported by IcPlatformUtil, and only for a file named
     * exactly "config" or "manifest", with case counted.
     */
    public static boolean isResourceRoot(@Nullable VirtualFile file) {
        return IcPlatformUtil.isIntelliJ() && file != null && (file.getName().equals("config") || file.getName()
                                                                                                      .equals(
                                                                                                              "manifest"
                                                                                                      ));
    }

    /**
     * Treats a null file or a non-directory as excluded, so callers skip those just as they skip
     * excluded names.
     */
    private static boolean isExcludedDirectory(@Nullable VirtualFile file) {
        return file == null || !file.isDirectory() || isExcludedDirectory(file.getName());
    }

    /**
     * The same rule for java.io files. Because a regular file counts as excluded, findSourceFiles
     * returns an empty list for it.
     */
    public static boolean isExcludedDirectory(@Nullable File file) {
        return file == null || !file.isDirectory() || isExcludedDirectory(file.getName());
    }

    /**
     * An empty or null name is never excluded.
     */
    private static boolean isExcludedDirectory(@Nullable String name) {
        return StringUtil.isNotEmpty(name) && EXCLUDED_DIRECTORY_NAMES.contains(name);
    }

    /**
     * Collects dependencies transitively, depth-first, in the order found. The module itself is
     * removed afterwards because a cycle can lead back to it.
     */
    @NotNull
    public static Set<Module> getAllModuleDependencies(@NotNull Module module) {
        Set<Module> allDependencies = new LinkedHashSet<>();
        getAllModuleDependencies(module, allDependencies);
        allDependencies.remove(module);
        return allDependencies;
    }

    /**
     * Follows only dependencies that have facet state, so the dependencies of a module without the
     * facet are never explored. The contains check stops infinite recursion on cyclic
     * dependencies.
     */
    private static void getAllModuleDependencies(@NotNull Module module, @NotNull Set<Module> allDependencies) {
        Module[] dependencies = ModuleRootManager.getInstance(module).getDependencies();
        if (dependencies != null) {
            for (Module dependency : dependencies) {
                if (dependency != null &&
                        RaldeVoModuleFacetState.get(dependency) != null &&
                        !allDependencies.contains(dependency)
                ) {
                    allDependencies.add(dependency);
                    getAllModuleDependencies(dependency, allDependencies);
                }
            }
        }
    }

    /**
     * Matches files below any ".idea" directory. The slashes on both sides mean the ".idea"
     * directory itself does not match, and neither does a name that only ends in ".idea".
     */
    public static boolean isProjectConfigFile(@Nullable VirtualFile file) {
        return file != null && file.getPath().contains("/.idea/");
    }

    /**
     * Runs only when the application setting is on, SFDX config is present, the module is an SFDX
     * module and the connection is an SFDX one. The command is skipped when the username already
     * stored in the config files equals the connection name. The update runs as a cancellable
     * modal task, so the result is shown through dialogs on the event thread rather than returned.
     */
    public static void setDefaultUsername(
            @NotNull Module module,
            @NotNull RaldeVoConnectionConfig connectionConfig
    ) {
        if (RaldeVoApplicationSettings.getInstance().isSfdxSetDefaultUsername() && SfdxUtil.hasSfdxConfig() &&
                SfdxUtil.isSfdxModule(module) && connectionConfig.isSfdx()) {
            String sfdxConnectionName = connectionConfig.getConnectionName();
            String currentDefaultUsername = getDefaultUsernameFromFile(module);
            // Compares only the file-based value; the SFDX command is not asked here, unlike in
            // getDefaultUsername.
            if (StringUtil.isEmpty(currentDefaultUsername) || !currentDefaultUsername.equals(sfdxConnectionName)) {
                Project project = module.getProject();
                ProgressManager.getInstance().run(new Task.Modal(
                        // Set this module's default username.
                        project,
                        "Setting Default Username",
                        true
                ) {
                    @Override
                    public void run(@NotNull ProgressIndicator progressIndicator) {
                        progressIndicator.setText(
                                "Setting the default username for module '" + module.getName() + "' to '" +
                                        sfdxConnectionName + "'"
                        );
                        SfdxForceConfigSetResponse forceConfigSetResponse =
                                SfdxUtil.runSfdxForceConfigSetDefaultUsername(
                                        module,
                                        sfdxConnectionName,
                                        false
                                );
                        // A null response and a non-zero status both lead only to a warning
                        // dialog; nothing is thrown to the caller. The dialogs are queued with
                        // invokeLater because the task body runs off the event thread.
                        if (forceConfigSetResponse == null) {
                            ApplicationManager.getApplication().invokeLater(
                                    () -> Messages.showWarningDialog(
                                            project,
                                            "Failed to set the default username for module '" + module.getName() +
                                                    "' to '" +
                                                    sfdxConnectionName + "'.\n" +
                                                    "No response found for force:config.set execution.",
                                            "Illuminated Cloud"
                                    )
                            );
                        } else if (forceConfigSetResponse.status != 0) {
                            // The message lists the response message, each warning and each
                            // failure message as bullet lines, leaving out any part that is null
                            // or empty.
                            ApplicationManager.getApplication().invokeLater(
                                    () -> Messages.showWarningDialog(
                                            project,
                                            "Failed to set the default username for module '" + module.getName() +
                                                    "' to '" +
                                                    sfdxConnectionName + "':\n\n" +
                                                    (StringUtil.isNotEmpty(forceConfigSetResponse.message) ?
                                                            "\u2022 " + forceConfigSetResponse.message +
                                                                    "\n" :
                                                            "") +
                                                    (forceConfigSetResponse.warnings != null ?
                                                            StringUtil.join(
                                                                    forceConfigSetResponse.warnings,
                                                                    w -> "\u2022 " + w,
                                                                    "\n"
                                                            ) :
                                                            "") +
                                                    (forceConfigSetResponse.result != null &&
                                                            forceConfigSetResponse.result.failures != null ?
                                                            StringUtil.join(
                                                                    forceConfigSetResponse.result.failures,
                                                                    f -> "\u2022 " + f.message,
                                                                    "\n"
                                                            ) :
                                                            ""),
                                            "Illuminated Cloud"
                                    )
                            );
                        }
                        // Refreshes the module's SFDX config directory recursively and
                        // asynchronously, whatever the outcome, so the virtual file system sees
                        // what the command wrote and later file-based reads are current.
                        VirtualFile sfdxConfigDir = SfdxUtil.getModuleSfdxConfigDir(module);
                        if (sfdxConfigDir != null) {
                            sfdxConfigDir.refresh(true, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null when the same setting, config and module checks as in setDefaultUsername fail.
     * Otherwise it reads the config files and asks the SFDX command only when they hold no value.
     * A missing response or a non-zero status throws IllegalStateException, which callers must
     * handle.
     */
    @Nullable
    public static String getDefaultUsername(@NotNull Module module) {
        String defaultUsername = null;
        if (RaldeVoApplicationSettings.getInstance().isSfdxSetDefaultUsername() && SfdxUtil.hasSfdxConfig() &&
                SfdxUtil.isSfdxModule(module)) {
            defaultUsername = getDefaultUsernameFromFile(module);
            if (StringUtil.isEmpty(defaultUsername)) {
                // Fall back to asking SFDX for the default username.
                SfdxForceConfigGetResponse forceConfigGetDefaultUsernameResponse =
                        SfdxUtil.runSfdxForceConfigGetDefaultUsername(
                                module
                        );
                if (forceConfigGetDefaultUsernameResponse == null) {
                    throw new IllegalStateException("No response found for force:config.get execution.");
                }
                if (forceConfigGetDefaultUsernameResponse.status != 0) {
                    throw new IllegalStateException("Failed to get the default username for module '" +
                                                            module.getName() + "':" +
                                                            (StringUtil.isNotEmpty(forceConfigGetDefaultUsernameResponse.message)
                                                                    ? " message = " +
                                                                    forceConfigGetDefaultUsernameResponse.message
                                                                    : "") +
                                                            (!ContainerUtil.isEmpty(forceConfigGetDefaultUsernameResponse.warnings)
                                                                    ? " warnings = { " +
                                                                    StringUtil.join(
                                                                            forceConfigGetDefaultUsernameResponse.warnings,
                                                                            ", "
                                                                    ) +
                                                                    " }"
                                                                    : "")
                                    );
                }
                // Only the first result entry is used; a missing entry or an empty value gives
                // null.
                SfdxForceConfigGetResponse.SfdxForceConfigGetResult forceConfigGetResult =
                        ContainerUtil.getFirstItem(
                                forceConfigGetDefaultUsernameResponse.result
                        );
                defaultUsername = forceConfigGetResult != null && StringUtil.isNotEmpty(forceConfigGetResult.value) ?
                        forceConfigGetResult.value :
                        null;
            }
        }
        return defaultUsername;
    }

    /**
     * The module-level config directory takes priority; the user-level one is read only when the
     * module-level value is empty or missing.
     */
    @Nullable
    private static String getDefaultUsernameFromFile(@NotNull Module module) {
        String defaultUsername = getDefaultUsernameFromFile(SfdxUtil.getModuleSfdxConfigDir(module));
        if (StringUtil.isEmpty(defaultUsername)) {
            defaultUsername = getDefaultUsernameFromFile(SfdxUtil.getUserSfdxConfigDir());
            if (LOG.isDebugEnabled() && StringUtil.isNotEmpty(defaultUsername)) {
                LOG.debug("Loaded the default username from the user-level file as '" + defaultUsername + "'.");
            }
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("Loaded the default username from the project-level file as '" + defaultUsername + "'.");
        }
        return defaultUsername;
    }

    /**
     * Reads "defaultusername" from sfdx-config.json in the given directory, parsed by Gson into a
     * Map. It returns null for a missing directory, a missing file, a missing key or a value that
     * is not a string. Any read or parse error is logged and also gives null, with the stack trace
     * only when debug logging is on.
     */
    @Nullable
    private static String getDefaultUsernameFromFile(@Nullable VirtualFile sfdxDir) {
        if (sfdxDir == null) {
            return null;
        }
        try {
            VirtualFile sfdxConfigFile = sfdxDir.findChild("sfdx-config.json");
            String sfdxConfigText = sfdxConfigFile != null ? VfsUtil.loadText(sfdxConfigFile) : null;
            Map<?, ?> sfdxConfigJson = sfdxConfigText != null ? new Gson().fromJson(sfdxConfigText, Map.class) : null;
            Object defaultUsername = sfdxConfigJson != null ? sfdxConfigJson.get("defaultusername") : null;
            return defaultUsername instanceof String ? (String) defaultUsername : null;
        } catch (Exception e) {
            String actionMessage = "Failed to load the default username value from '" + sfdxDir.getPath() +
                    "/sfdx-config.json'";
            if (LOG.isDebugEnabled()) {
                LOG.warn(actionMessage + ".", e);
            } else {
                LOG.warn(actionMessage + ": " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Walks the tree depth-first and returns each directory's matching entries before those of its
     * subdirectories. Matching uses the extension, ignoring case, plus any file named package.xml.
     * An excluded or non-directory rootDir gives an empty list. The filter does not check the
     * entry type, so a directory whose name ends in a listed extension is both returned and
     * descended into.
     */
    @NotNull
    public static List<File> findSourceFiles(@NotNull File rootDir) {
        List<File> sourceFiles = new LinkedList<>();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Evaluating '" + rootDir.getAbsolutePath() + "' for source files.");
        }
        if (!isExcludedDirectory(rootDir)) {
            File[] files = rootDir.listFiles(f -> {
                String fileName = f.getName();
                // getExtension returns the text after the last dot, so "package.xml" gives "xml"
                // and needs its own name check.
                String ext = FileUtilRt.getExtension(fileName);
                return StringUtil.equalsIgnoreCase("cls", ext) ||
                        StringUtil.equalsIgnoreCase("trigger", ext) ||
                        StringUtil.equalsIgnoreCase("page", ext) ||
                        StringUtil.equalsIgnoreCase("component", ext) ||
                        StringUtil.equalsIgnoreCase("resource", ext) ||
                        StringUtil.equalsIgnoreCase("object", ext) ||
                        StringUtil.equalsIgnoreCase("app", ext) ||
                        StringUtil.equalsIgnoreCase("cmp", ext) ||
                        StringUtil.equalsIgnoreCase("package.xml", fileName);
            });
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Found " + files.length + " source files.");
            }
            ContainerUtil.addAllNotNull(sourceFiles, files);
            // Subdirectories are listed in a second pass; each one is checked by
            // isExcludedDirectory again in the recursive call.
            File[] subDirs = rootDir.listFiles(File::isDirectory);
            if (subDirs != null) {
                for (File subDir : subDirs) {
                    ContainerUtil.addAllNotNull(sourceFiles, findSourceFiles(subDir));
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  It should be ignored. Skipping it.");
            }
        }
        return sourceFiles;
    }

    /**
     * Scans through java.io and maps each result back to a VirtualFile; files that cannot be found
     * in the virtual file system are dropped.
     */
    @NotNull
    private static List<VirtualFile> findSourceFiles(@NotNull VirtualFile rootDir) {
        List<VirtualFile> sourceFiles = new LinkedList<>();
        List<File> files = findSourceFiles(VfsUtil.virtualToIoFile(rootDir));
        for (File file : files) {
            // Passing true refreshes the virtual file system, so files created on disk outside the
            // IDE can still be found.
            ContainerUtil.addIfNotNull(sourceFiles, VfsUtil.findFileByIoFile(file, true));
        }
        return sourceFiles;
    }

    //
    // Calculates the topmost directories below the content root that contain source files which are not inside one
    // of the given (non-resource) source roots and which do not themselves contain a source root.
    //
    @NotNull
    public static List<VirtualFile> getExcludeRoots(@NotNull VirtualFile contentRoot, @NotNull VirtualFile[] sourceRoots) {
        // Starts from every matching file anywhere under the content root, excluded directories
        // aside.
        List<VirtualFile> allSourceFiles = findSourceFiles(contentRoot);
        // Drops files strictly inside a non-resource source root. Files under "config" or
        // "manifest" roots stay, so their directories can still become candidates.
        allSourceFiles.removeIf(f -> {
            for (VirtualFile resourceRoot : sourceRoots) {
                if (!isResourceRoot(resourceRoot) && VfsUtil.isAncestor(resourceRoot, f, true)) {
                    return true;
                }
            }
            return false;
        });

        // Adds every directory strictly between each file and the content root. Example: with
        // content root /c and file /c/a/b/X.cls, /c/a/b and /c/a are added, but /c is not.
        Set<VirtualFile> filesAndParentPaths = new LinkedHashSet<>();
        for (VirtualFile file : allSourceFiles) {
            file = file.getParent();
            while (VfsUtil.isAncestor(contentRoot, file, true)) {
                filesAndParentPaths.add(file);
                file = file.getParent();
            }
        }

        // Remove directories that contain one of the source roots.
        filesAndParentPaths.removeIf(f -> {
            // Drops any directory that is or contains a source root, resource roots included.
            // Continuing the example with source root /c/a/src, /c/a is removed while /c/a/b
            // remains.
            for (VirtualFile workspaceSourceRoot : sourceRoots) {
                if (VfsUtil.isAncestor(f, workspaceSourceRoot, false)) {
                    return true;
                }
            }
            return false;
        });

        // Keep only the topmost directories by removing those whose parent is also in the set.
        LinkedHashSet<VirtualFile> originalFilesAndParentPaths = new LinkedHashSet<>(filesAndParentPaths);
        // Checks each parent against a snapshot taken before pruning. Checking against the live
        // set would break a chain such as /x, /x/y, /x/y/z: once /x/y was removed, /x/y/z would no
        // longer see its parent and would survive.
        filesAndParentPaths.removeIf(f -> originalFilesAndParentPaths.contains(f.getParent()));

        List<VirtualFile> sortedFilesAndParentPaths = new ArrayList<>(filesAndParentPaths);
        // Sorted with IcFileUtil's path comparator, so the result does not depend on the order in
        // which files were found on disk.
        sortedFilesAndParentPaths.sort(IcFileUtil.VIRTUAL_FILE_PATH_COMPARATOR);
        return sortedFilesAndParentPaths;
    }
}
