/*
 * Works out which directories of a module act as source roots, deployable roots, the main content
 * root and the default source root, and offers helpers to reload or reopen a project.
 * getCandidateSourceRootsByContentRoot builds candidate roots either from the package directories
 * of an SfdxProject or from the module's configured source folders. getDeployableSourceRoots keeps
 * only the module's real source roots found among those candidates.
 * getMainContentEntryAndSourceFolders groups the deployable non-test folders by content entry and
 * accepts only one entry, and the main, test and default root getters all build on that result.
 * getDefaultSourceRoot stores its choice in the module's facet state and can block on a dialog.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.action.ConfigureModuleAction;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.SfdxProject;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RaldeVoProjectUtil {

    private RaldeVoProjectUtil() { }

    /**
     * Queues the reload with invokeLater instead of running it inline, so the caller returns
     * before the project is torn down and rebuilt.
     */
    public static void reloadProject(@NotNull final Project project) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                ProjectManager.getInstance().reloadProject(project);
            }
        });
    }

    /**
     * Closes the project at once, then reopens it from its base path in a later event. The path is
     * read from the closed project object, and a null or empty path skips the reopen. Any
     * exception while loading goes to the shared error handler instead of escaping the queued
     * runnable.
     */
    public static void closeAndReopenProject(@NotNull final Project project) {
        ProjectManager.getInstance().closeProject(project);
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                String projectBasePath = project.getBasePath();
                if (StringUtil.isNotEmpty(projectBasePath)) {
                    try {
                        ProjectManager.getInstance().loadAndOpenProject(projectBasePath);
                    }
                    catch (Exception e) {
                        RaldeVoExceptionUtil.handleError(e);
                    }
                }
            }
        });
    }

    /**
     * Collects the directory of every source folder across all content entries, test folders
     * included, in content-entry order. Folders whose directory does not resolve are skipped, and
     * a null module gives an empty set.
     */
    @NotNull
    public static Set<VirtualFile> getSourceRoots(@Nullable final Module module) {
        Set<VirtualFile> sourceRoots = new LinkedHashSet<VirtualFile>();
        if (module != null) {
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            ContentEntry[] contentEntries = moduleRootManager.getContentEntries();
            for (ContentEntry contentEntry : contentEntries) {
                SourceFolder[] sourceFolders = contentEntry.getSourceFolders();
                for (SourceFolder sourceFolder : sourceFolders) {
                    ContainerUtil.addIfNotNull(sourceRoots, sourceFolder.getFile());
                }
            }
        }
        return sourceRoots;
    }

    /**
     * Returns the one content entry that holds deployable, non-test source folders, paired with
     * those folders. If no folder qualifies, or the qualifying folders span two or more content
     * entries, it returns null. For example, deployable roots under two separate content entries
     * give a map of size 2 and so null.
     */
    @Nullable
    private static Pair<ContentEntry, Set<SourceFolder>> getMainContentEntryAndSourceFolders(@NotNull final Module module) {

        MultiMap<ContentEntry, SourceFolder> sourceFoldersByContentEntry = new LinkedSetBasedMultiMap<ContentEntry, SourceFolder>();

        // The deployable source roots are used to identify the main content entry
        Set<VirtualFile> deployableSourceRoots = RaldeVoProjectUtil.getDeployableSourceRoots(module);
        if (!ContainerUtil.isEmpty(deployableSourceRoots)) {
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            if (moduleRootManager != null) {
                for (ContentEntry contentEntry : moduleRootManager.getContentEntries()) {
                    for (SourceFolder sourceFolder : contentEntry.getSourceFolders()) {
                        VirtualFile sourceRootCandidate = sourceFolder.getFile();
                        // A folder counts only if its directory is among the deployable roots and
                        // it is not marked as test source, so test folders never make an entry the
                        // main one.
                        if (deployableSourceRoots.contains(sourceRootCandidate) && !sourceFolder.isTestSource()) {
                            sourceFoldersByContentEntry.putValue(contentEntry, sourceFolder);
                        }
                    }
                }
            }
        }
        if (sourceFoldersByContentEntry.size() == 1) {
            Map.Entry<ContentEntry, Collection<SourceFolder>> entry =
                    ContainerUtil.getFirstItem(sourceFoldersByContentEntry.entrySet());

            ContentEntry contentEntry = entry.getKey();
            Collection<SourceFolder> sourceFolders = entry.getValue();
            // Copies the grouped values into a new LinkedHashSet, so callers get their own set in
            // insertion order.
            return Pair.create(contentEntry, new LinkedHashSet<SourceFolder>(sourceFolders));
        }
        return null;
    }

    @NotNull
    private static Set<SourceFolder> getMainSourceFolders(@NotNull final Module module) {
        Pair<ContentEntry, Set<SourceFolder>> mainContentEntryAndSourceFolders = getMainContentEntryAndSourceFolders(module);
        // When no single main content entry exists, this yields an empty immutable set rather than
        // null.
        Set<SourceFolder> sourceFolders = mainContentEntryAndSourceFolders != null ? mainContentEntryAndSourceFolders.getSecond() : Collections.<SourceFolder>emptySet();
        return sourceFolders;
    }

    @NotNull
    public static Set<VirtualFile> getMainSourceRoots(@NotNull final Module module) {

        Set<VirtualFile> mainSourceRoots = new LinkedHashSet<VirtualFile>();
        for (SourceFolder mainSourceFolder : getMainSourceFolders(module)) {
            ContainerUtil.addIfNotNull(mainSourceRoots, mainSourceFolder.getFile());
        }
        return mainSourceRoots;
    }

    @Nullable
    public static ContentEntry getMainContentEntry(@NotNull final Module module) {
        Pair<ContentEntry, Set<SourceFolder>> mainContentEntryAndSourceFolder = getMainContentEntryAndSourceFolders(module);
        return mainContentEntryAndSourceFolder != null ? mainContentEntryAndSourceFolder.getFirst() : null;
    }

    @Nullable
    public static VirtualFile getMainContentRoot(@NotNull final Module module) {
        ContentEntry mainContentEntry = getMainContentEntry(module);
        return mainContentEntry != null ? mainContentEntry.getFile() : null;
    }

    /**
     * Scans only the main content entry, so a test folder in any other content entry is ignored.
     * The first test folder in that entry's order wins, and null means there is no main entry or
     * no test folder in it.
     */
    @Nullable
    private static SourceFolder getTestSourceFolder(@NotNull final Module module) {

        ContentEntry mainContentEntry = getMainContentEntry(module);
        if (mainContentEntry != null) {
            for (SourceFolder sourceFolder : mainContentEntry.getSourceFolders()) {
                if (sourceFolder.isTestSource()) {
                    return sourceFolder;
                }
            }
        }
        return null;
    }

    @Nullable
    public static VirtualFile getTestSourceRoot(@NotNull final Module module) {
        SourceFolder testSourceFolder = getTestSourceFolder(module);
        return testSourceFolder != null ? testSourceFolder.getFile() : null;
    }

    /**
     * Resolution order: first the URL stored in the facet state, then the only main source root
     * (written back to the facet state), and last the user's choice through the module
     * configuration dialog.
     */
    @Nullable
    public static VirtualFile getDefaultSourceRoot(@NotNull final Module module) {

        VirtualFile defaultSourceRoot = null;
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState != null) {
            String defaultSourceRootUrl = facetState.getDefaultSourceRootUrl();
            if (StringUtil.isNotEmpty(defaultSourceRootUrl)) {
                defaultSourceRoot = VirtualFileManager.getInstance().findFileByUrl(defaultSourceRootUrl);
            }
        }
        if (defaultSourceRoot == null) {
            Set<VirtualFile> mainSourceRoots = getMainSourceRoots(module);
            // Exactly one main root is taken as the default without asking. Zero roots, or two or
            // more, fall through to the dialog branch.
            if (mainSourceRoots.size() == 1) {
                defaultSourceRoot = ContainerUtil.getFirstItem(mainSourceRoots);
                if (defaultSourceRoot != null && facetState != null) {
                    String defaultSourceRootUrl = defaultSourceRoot.getUrl();
                    facetState.setDefaultSourceRootUrl(defaultSourceRootUrl);
                }
            }
            else {
                // Shows the warning and opens module configuration on the UI thread, then waits
                // for it to finish, so the calling thread stays blocked until the user closes the
                // dialog.
                ApplicationManager.getApplication().invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        Messages.showWarningDialog(module.getProject(),
                                "Module '" + module.getName() + "' has multiple source roots. Please designate one as the default source root.",
                                "Illuminated Cloud"
                        );
                        ConfigureModuleAction.configureModule(module, 1);
                    }
                }, ModalityState.defaultModalityState());

                // Runs the whole resolution again after the dialog closes, so a URL the user saved
                // into the facet state is picked up on the first step. If none was saved and the
                // main roots are still not exactly one, the dialog is shown again.
                defaultSourceRoot = getDefaultSourceRoot(module);
            }
        }
        return defaultSourceRoot;
    }

    /**
     * Keeps the module's source roots that also appear among the candidate roots, computed with
     * tests included and config excluded, and with the project base directory as the fallback
     * lookup location. A null module or a module without source roots gives an empty, unordered
     * HashSet.
     */
    @NotNull
    public static Set<VirtualFile> getDeployableSourceRoots(@Nullable final Module module) {

        Set<VirtualFile> deployableSourceRoots = new HashSet<VirtualFile>();
        if (module != null) {
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            if (moduleRootManager != null) {

                // Keep only the module's source roots that are also candidate source roots
                Set<VirtualFile> sourceRoots = getSourceRoots(module);
                if (!ContainerUtil.isEmpty(sourceRoots)) {

                    Project project = module.getProject();
                    VirtualFile projectRootDir = project.getBaseDir();

                    MultiMap<VirtualFile, VirtualFile> sourceRootsByContentRoot =
                            getCandidateSourceRootsByContentRoot(module, projectRootDir, true, false);

                    // Flattens the multimap values into a set so each membership test below is a
                    // hash lookup rather than a scan.
                    HashSet<? extends VirtualFile> candidateSourceRoots = new HashSet<VirtualFile>(sourceRootsByContentRoot.values());
                    for (VirtualFile sourceRoot : sourceRoots) {
                        if (candidateSourceRoots.contains(sourceRoot)) {
                            deployableSourceRoots.add(sourceRoot);
                        }
                    }
                }
            }
        }
        return deployableSourceRoots;
    }

    /**
     * Maps each content root to its candidate source roots in insertion order, and the linked-set
     * multimap drops duplicate pairs. The module's SfdxProject is used first, the one at
     * projectRootDir second, and the module's content entries only when neither exists.
     * includeTests adds test roots, and includeConfig adds a "config" child of projectRootDir only
     * in the SfdxProject branch.
     */
    @NotNull
    public static MultiMap<VirtualFile, VirtualFile> getCandidateSourceRootsByContentRoot(@Nullable final Module module,
                                                                                          @Nullable final VirtualFile projectRootDir,
                                                                                          final boolean includeTests,
                                                                                          final boolean includeConfig) {

        MultiMap<VirtualFile, VirtualFile> sourceRootsByContentRoot = new LinkedSetBasedMultiMap<VirtualFile, VirtualFile>();

        SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);

        // Fall back to the SFDX project at the project root directory
        if (sfdxProject == null) {
            sfdxProject = SfdxUtil.getSfdxProject(projectRootDir);
        }

        if (sfdxProject != null) {

            for (SfdxProject.PackageDirectory packageDirectory : sfdxProject.packageDirectories) {

                String packageRootPath = packageDirectory.path;
                if (StringUtil.isNotEmpty(packageRootPath)) {

                    // Package directory paths are resolved relative to the directory that holds
                    // the project descriptor file, not relative to projectRootDir.
                    VirtualFile sfdxProjectRoot = sfdxProject.sfdxProjectFile != null ? sfdxProject.sfdxProjectFile.getParent() : null;

                    // Splitting on "/" lets the lookup walk one component at a time; for example
                    // "pkgs/core" becomes ["pkgs", "core"].
                    List<String> packageRootPathComponents = StringUtil.split(packageRootPath, "/");
                    VirtualFile packageRoot = VfsUtil.findRelativeFile(sfdxProjectRoot, packageRootPathComponents.toArray(new String[packageRootPathComponents.size()]));
                    if (packageRoot != null) {

                        // A package root ending in "main/default" is itself the source root and its grandparent is the
                        // content root; otherwise its "main/default" sub-directory is the source root.
                        if (StringUtil.endsWithIgnoreCase(packageRoot.getPath(), "main/default")) {
                            // For a package root ".../app/main/default", the parent is
                            // ".../app/main" and the grandparent ".../app" becomes the content
                            // root. The suffix match above ignores case.
                            VirtualFile packageRootParent = packageRoot.getParent();
                            VirtualFile packageRootGrandparent = packageRootParent != null ? packageRootParent.getParent() : null;
                            if (packageRootGrandparent != null) {
                                sourceRootsByContentRoot.putValue(packageRootGrandparent, packageRoot);
                            }
                        }
                        else {

                            List<String> mainDefaultSourceRootPathComponents = new ArrayList<String>();
                            mainDefaultSourceRootPathComponents.add("main");
                            mainDefaultSourceRootPathComponents.add("default");

                            VirtualFile mainDefaultSourceRoot = VfsUtil.findRelativeFile(packageRoot, mainDefaultSourceRootPathComponents.toArray(new String[mainDefaultSourceRootPathComponents.size()]));
                            if (mainDefaultSourceRoot != null) {
                                sourceRootsByContentRoot.putValue(packageRoot, mainDefaultSourceRoot);
                            }
                        }

                        // Test roots follow the same rule as main roots: a package root ending in
                        // "test/default" is itself the test root, with its grandparent as content
                        // root. Otherwise its "test/default" child is filed under the package
                        // root. Both the main and test rules can add entries for the same package
                        // root.
                        if (includeTests) {
                            if (StringUtil.endsWithIgnoreCase(packageRoot.getPath(), "test/default")) {
                                VirtualFile packageRootParent = packageRoot.getParent();
                                VirtualFile packageRootGrandparent = packageRootParent != null ? packageRootParent.getParent() : null;
                                if (packageRootGrandparent != null) {
                                    sourceRootsByContentRoot.putValue(packageRootGrandparent, packageRoot);
                                }
                            }
                            else {

                                List<String> testDefaultSourceRootPathComponents = new ArrayList<String>();
                                testDefaultSourceRootPathComponents.add("test");
                                testDefaultSourceRootPathComponents.add("default");

                                VirtualFile testDefaultSourceRoot = VfsUtil.findRelativeFile(packageRoot, testDefaultSourceRootPathComponents.toArray(new String[testDefaultSourceRootPathComponents.size()]));
                                if (testDefaultSourceRoot != null) {
                                    sourceRootsByContentRoot.putValue(packageRoot, testDefaultSourceRoot);
                                }
                            }
                        }
                    }
                }
            }

            // The config directory is looked up directly under projectRootDir, not under the
            // descriptor's directory, and is filed with projectRootDir as its content root.
            if (includeConfig) {
                VirtualFile configSourceRoot = projectRootDir.findChild("config");
                if (configSourceRoot != null) {
                    sourceRootsByContentRoot.putValue(projectRootDir, configSourceRoot);
                }
            }
        }

        // If no SFDX project was found, use the source folders configured for the module's content roots.
        else {

            ModuleRootManager moduleRootManager = module != null ? ModuleRootManager.getInstance(module) : null;
            if (moduleRootManager != null) {

                for (ContentEntry contentEntry : moduleRootManager.getContentEntries()) {

                    VirtualFile contentRootDir = contentEntry.getFile();
                    if (contentRootDir != null) {

                        for (SourceFolder sourceFolder : contentEntry.getSourceFolders()) {

                            boolean testSource = sourceFolder.isTestSource();
                            // Test folders pass only when includeTests is set, while non-test
                            // folders always pass.
                            if (includeTests || !testSource) {

                                VirtualFile sourceRootDir = sourceFolder.getFile();

                                // Resource bundle directories are not source roots
                                if (sourceRootDir != null && !StringUtil.equalsIgnoreCase("resource-bundles", sourceRootDir.getName())) {
                                    sourceRootsByContentRoot.putValue(contentRootDir, sourceRootDir);
                                }
                            }
                        }

                        // If no source folders could be determined, use any directory named "src" under the
                        // content root as a source root.
                        if (sourceRootsByContentRoot.isEmpty()) {
                            // The emptiness check covers the whole map, so this recursive walk
                            // runs only while no content entry handled so far has produced any
                            // root. Every directory named "src" at any depth, matched ignoring
                            // case, is then added.
                            List<VirtualFile> sourceRootCandidates = VfsUtil.collectChildrenRecursively(contentRootDir);
                            for (VirtualFile sourceRootCandidate : sourceRootCandidates) {
                                if (sourceRootCandidate.isDirectory() && StringUtil.equalsIgnoreCase("src", sourceRootCandidate.getName())) {
                                    sourceRootsByContentRoot.putValue(contentRootDir, sourceRootCandidate);
                                }
                            }
                        }

                        // If a source folder was not discovered, fall back to using the content root as
                        // the source folder.
                        if (sourceRootsByContentRoot.isEmpty()) {
                            // This check also covers the whole map, so a content root maps to
                            // itself only when nothing at all has been found yet. After it, the
                            // map is non-empty for any module with at least one resolvable content
                            // entry.
                            RaldeVoExceptionUtil.LOG.warn("Failed to determine source roots for content root " + contentRootDir.getPath() + ". Adding the content root as a source root.");
                            sourceRootsByContentRoot.putValue(contentRootDir, contentRootDir);
                        }
                    }
                }
            }
        }

        return sourceRootsByContentRoot;
    }
}
