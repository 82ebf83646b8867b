/*
 * Converts zipped static resource files into expanded bundle directories and back inside an
 * IntelliJ project, and locates those bundles. Every method chooses one of two layouts through
 * useSeparateSourceRoot. In the shared layout the bundle sits beside the archive in a
 * staticresources directory, is named by RaldeVoMetadataUtil.getMetadataName, and replaces the
 * archive. In the separate-root layout the bundle lives under a resource-bundles source root, is
 * named by the full archive file name, and the archive is kept. The two conversion methods write
 * files through java.io and then refresh the VFS, while the lookup methods walk module source
 * roots and directory names to pair archives with bundles. Both conversions raise a shared static
 * flag for their duration, which isConverting exposes.
 */
package com.raldevo.intellij.resourcebundle;

import com.raldevo.intellij.builder.SubstitutionRuleSet;
import com.raldevo.intellij.builder.SubstitutionRuleSetApplier;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoDiffUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.util.RaldeVoZipUtil;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.ZipUtil;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StaticResourceBundleUtil {
    private static final Logger LOG = Logger.getInstance(StaticResourceBundleUtil.class);
    public static final Icon BUNDLE_DIRECTORY_ICON = AllIcons.Nodes.JarDirectory;
    /**
     * Serves as the directory name that is created and registered as a source root, and, in
     * separate-root mode, as the parent name that marks a child directory as a bundle; source
     * roots are matched against it case-sensitively, parent names ignoring case.
     */
    public static final String RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME = "resource-bundles";

    /**
     * Shared by both conversion methods: each sets it on entry and clears it in its finally block,
     * so it also resets on early returns and exceptions. It is a plain boolean rather than a
     * counter, so it does not track how many conversions overlap.
     */
    private static boolean converting = false;

    /**
     * Private so that the class is only used through its static members.
     */
    private StaticResourceBundleUtil() {
    }

    private static void startConverting() {
        converting = true;
    }

    private static void stopConverting() {
        converting = false;
    }

    public static boolean isConverting() {
        return converting;
    }

    /**
     * Tells whether the static resource bundles are managed in a separate source root for the specified project.
     *
     * @param project the project.
     * @return true if it is; otherwise, false.
     */
    public static boolean useSeparateSourceRoot(@Nullable Project project) {
        // SFDX projects use the separate root whatever the application setting says.
        if (SfdxUtil.isSfdxProject(project)) {
            return true;
        } // end if

        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        // With no application settings available the answer is false, which selects the shared
        // staticresources layout.
        return applicationSettings != null ? applicationSettings.isUseSeparateSourceRootForStaticResourceBundles() : false;
    }

    /**
     * Expands an archive into its bundle directory and returns that directory's virtual file.
     * Returns null when the user cancels, when the bundle location cannot be determined, or when
     * the VFS still cannot find the directory after the refresh. IOExceptions from temp-directory
     * creation, extraction or deletion propagate to the caller.
     */
    @Nullable
    public static VirtualFile convertStaticResourceToBundle(@NotNull final Project project, @NotNull final VirtualFile staticResourceFile) throws IOException {
        startConverting();

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Converting static resource " + staticResourceFile.getPath() + " into a resource bundle.");
            } // end if

            File staticResourceIoFile = VfsUtil.virtualToIoFile(staticResourceFile);
            // The returned path may not exist yet; null means the layout's bundles parent could
            // not be found, for example when no module owns the file in separate-root mode.
            File bundleDirectory = getBundleDirectory(project, staticResourceIoFile);
            if (bundleDirectory != null) {
                if (bundleDirectory.exists()) {
                    final Ref<Integer> resultRef = new Ref<Integer>();

                    // The dialog must run on the event thread, and invokeAndWaitIfNeeded blocks
                    // until the Ref holds the choice, so the code below can read it right away.
                    UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                        @Override
                        public void run() {
                            int result = Messages.showYesNoCancelDialog(project, "A static resource bundle directory already exists for '" + staticResourceFile.getName() + "'.\nWould you like to merge or recreate?", "Resource Bundle Exists", "Merge", "Recreate", "Cancel", Messages.getQuestionIcon());
                            resultRef.set(result);
                        }
                    });

                    Integer result = resultRef.get();
                    // Messages returns 0 for the first button (Merge), 1 for the second (Recreate)
                    // and 2 for Cancel; a null Ref means no result was stored, and that case is
                    // handled like Cancel.
                    if (result == null || result == 2) {
                        return null;
                    } else if (result == 0) {
                        // User chose to merge.
                        //
                        LOG.info("The bundle directory " + bundleDirectory.getPath() + " already exists. Allowing the user to merge.");

                        // Every file under the existing bundle is passed through the read-only
                        // handler before the merge diff is opened on it.
                        ensureWritable(project, VfsUtil.findFileByIoFile(bundleDirectory, true));
                        String staticResourceName = RaldeVoMetadataUtil.getMetadataName(staticResourceFile);
                        // Merge leaves the bundle as it is: the archive is unpacked into a fresh
                        // temp directory, and that copy and the existing bundle are then opened
                        // together in a directory diff.
                        File extractDir = FileUtil.createTempDirectory(staticResourceName, null, true);

                        // Unzip the static resource file to the temp directory.
                        ZipUtil.extract(staticResourceIoFile, extractDir, null);

                        // Show the diff dialog.
                        RaldeVoDiffUtil.showDirectoryDiff(project, VfsUtil.findFileByIoFile(extractDir, true), VfsUtil.findFileByIoFile(bundleDirectory, true), true, null);
                    } else if (result == 1) {
                        // User chose to remove the directory and re-create it.
                        //
                        LOG.info("The bundle directory " + bundleDirectory.getPath() + " already exists. Removing it first.");

                        ensureWritable(project, VfsUtil.findFileByIoFile(bundleDirectory, true));

                        // A failed delete is only logged, and extraction still runs into the same
                        // path.
                        if (!FileUtil.delete(bundleDirectory)) {
                            LOG.warn("Failed to remove the bundle directory " + bundleDirectory.getPath());
                        } // end if

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Extracting " + staticResourceIoFile.getPath() + " into " + bundleDirectory.getPath());
                        } // end if

                        ZipUtil.extract(staticResourceIoFile, bundleDirectory, null);
                    } // end if
                } else {
                    // Extract the static resource in to the bundle directory.
                    //
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Extracting " + staticResourceIoFile.getPath() + " into " + bundleDirectory.getPath());
                    } // end if

                    ZipUtil.extract(staticResourceIoFile, bundleDirectory, null);
                } // end if

                // In the shared layout the bundle replaces the archive beside it, so the archive
                // is deleted inside a write action, as VFS changes require. In separate-root mode
                // the archive stays in place.
                if (!useSeparateSourceRoot(project)) {
                    // Delete the static resource file.
                    //
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Removing the static resource " + staticResourceIoFile.getPath());
                    } // end if

                    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                        @Override
                        public Void compute() throws IOException {
                            staticResourceFile.delete(this);
                            return null;
                        }
                    });
                } // end if

                // Refresh the bundles directory.
                //
                File bundlesDirectory = bundleDirectory.getParentFile();
                // Extraction wrote through java.io, so the parent is refreshed synchronously and
                // recursively before the lookup below; otherwise the VFS might not yet know the
                // new directory or its children.
                VirtualFile bundlesDir = VfsUtil.findFileByIoFile(bundlesDirectory, true);
                if (bundlesDir != null) {
                    VfsUtil.markDirtyAndRefresh(false, true, true, bundlesDir);
                } // end if

                // Get the bundle directory.
                //
                VirtualFile bundleDir = VfsUtil.findFileByIoFile(bundleDirectory, true);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The resource bundle virtual directory is " + (bundleDir != null ? bundleDir.getPath() : "not found"));
                } // end if

                // Can still be null if the VFS does not see the directory, and callers receive
                // that null as is.
                return bundleDir;
            } else {
                LOG.warn("Failed to determine the resource bundle directory.");
                return null;
            } // end if
        } finally {
            stopConverting();
        } // end try
    }

    /**
     * Zips a bundle directory back into its static resource file and returns the resulting virtual
     * file. The target is the archive already paired with the bundle when one is found; otherwise
     * it is a new file under the module's default source root. Returns null when neither an
     * existing archive nor a module is available.
     */
    @Nullable
    public static VirtualFile convertBundleToStaticResource(@NotNull final Project project, @NotNull final VirtualFile bundleDirectory, boolean deleteBundleDirectory) throws IOException {
        startConverting();

        try {
            // Only separate-root mode can find a pairing here; in the shared layout this is null
            // and the fallback below chooses the path.
            VirtualFile staticResourceFile = getResourceForBundleDirectory(project, bundleDirectory);
            Module module = ModuleUtilCore.findModuleForFile(bundleDirectory, project);

            File staticResourceIoFile = staticResourceFile != null ? VfsUtil.virtualToIoFile(staticResourceFile) : null;
            // Fallback target is <default source root>/staticresources, created if absent. In the
            // shared layout a bundle named logo becomes staticresources/logo.resource. In
            // separate-root mode a bundle named logo.resource keeps its name, because bundle
            // directories there already carry the archive file name.
            if (staticResourceIoFile == null && module != null) {
                VirtualFile defaultSourceRoot = RaldeVoProjectUtil.getDefaultSourceRoot(module);
                VirtualFile staticResourcesDir = defaultSourceRoot.findChild("staticresources");
                if (staticResourcesDir == null) {
                    staticResourcesDir = defaultSourceRoot.createChildDirectory(StaticResourceBundleUtil.class, "staticresources");
                } // end if

                String staticResourceFilename = bundleDirectory.getName();
                if (!useSeparateSourceRoot(project)) {
                    staticResourceFilename = staticResourceFilename + ".resource";
                } // end if

                File staticResourcesIoDir = VfsUtil.virtualToIoFile(staticResourcesDir);
                staticResourceIoFile = new File(staticResourcesIoDir, staticResourceFilename);
            } // end if

            if (staticResourceIoFile != null) {
                File bundleDir = VfsUtil.virtualToIoFile(bundleDirectory);
                // With a module known, files are run through the module's DEPLOYMENT substitution
                // rules while being zipped; without one, the zip utility receives a null applier.
                SubstitutionRuleSetApplier applier = module != null ? new SubstitutionRuleSetApplier(module, SubstitutionRuleSet.DEPLOYMENT) : null;

                // Create a zip file from the bundle directory.
                //
                ensureWritable(project, VfsUtil.findFileByIoFile(staticResourceIoFile, true));
                // When the target does not exist yet, the lookup yields null and ensureWritable
                // does nothing.
                RaldeVoZipUtil.createZipFromDirectory(staticResourceIoFile, bundleDir, applier);

                // Deletion comes after the zip is written and runs inside a write action, so an
                // IOException from zipping leaves the bundle untouched.
                if (deleteBundleDirectory) {
                    // Delete the bundle directory.
                    //
                    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                        @Override
                        public Void compute() throws IOException {
                            bundleDirectory.delete(this);
                            return null;
                        }
                    });
                } // end if

                // Refresh the static resources directory virtual file.
                //
                VirtualFile staticResourcesVirtualDir = VfsUtil.findFileByIoFile(staticResourceIoFile.getParentFile(), true);
                // Refreshes the target's parent so the new or rewritten archive is visible to the
                // VFS before it is looked up and returned.
                if (staticResourcesVirtualDir != null) {
                    VfsUtil.markDirtyAndRefresh(false, true, true, staticResourcesVirtualDir);
                } // end if

                staticResourceFile = VfsUtil.findFileByIoFile(staticResourceIoFile, true);
                return staticResourceFile;
            } // end if

            return null;
        } finally {
            stopConverting();
        } // end try
    }

    /**
     * Passes a single file, or the recursively collected contents of a directory, to the project's
     * read-only status handler on the event thread and waits for it. A null argument or an empty
     * list does nothing, and the handler's outcome is not reported back.
     */
    private static void ensureWritable(@NotNull final Project project, @Nullable VirtualFile fileOrDirectory) {
        if (fileOrDirectory != null) {
            List<VirtualFile> bundleContents = fileOrDirectory.isDirectory() ? VfsUtil.collectChildrenRecursively(fileOrDirectory) : Collections.singletonList(fileOrDirectory);
            if (!ContainerUtil.isEmpty(bundleContents)) {
                UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(bundleContents);
                    }
                });
            } // end if
        } // end if
    }

    /**
     * Returns the bundle directory that holds the file, the file itself if it is a bundle
     * directory, or null. The expected bundles parent name comes from the layout of the project
     * guessed for the file.
     */
    @Nullable
    public static VirtualFile getStaticResourceBundleDirectory(@NotNull VirtualFile virtualFile) {
        if (isStaticResourceBundleDirectory(virtualFile)) {
            return virtualFile;
        } // end if

        Project project = ProjectLocator.getInstance().guessProjectForFile(virtualFile);
        String bundlesDirectoryName = useSeparateSourceRoot(project) ? RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME : "staticresources";

        // Walks upward until an ancestor's parent has the bundles parent name. For example,
        // staticresources/logo/img/a.png first checks img, whose parent logo does not match, then
        // logo, whose parent staticresources matches, so logo is returned.
        for (VirtualFile ancestorDirectory = virtualFile.getParent(); ancestorDirectory != null; ancestorDirectory = ancestorDirectory.getParent()) {
            VirtualFile ancestorParentDirectory = ancestorDirectory.getParent();
            if (ancestorParentDirectory != null && StringUtil.equalsIgnoreCase(bundlesDirectoryName, ancestorParentDirectory.getName())) {
                return ancestorDirectory;
            } // end if
        } // end for

        return null;
    }

    /**
     * A directory counts as a bundle exactly when its immediate parent carries the layout's
     * bundles parent name, compared ignoring case. Plain files and parentless directories never
     * count, and nothing checks that a matching archive exists.
     */
    public static boolean isStaticResourceBundleDirectory(@NotNull VirtualFile virtualFile) {
        if (! virtualFile.isDirectory()) {
            return false;
        } // end if

        VirtualFile parentDirectory = virtualFile.getParent();
        if (parentDirectory == null) {
            return false;
        } // end if

        // The layout comes from the project guessed for the file, so the result follows the
        // setting in effect for that project.
        Project project = ProjectLocator.getInstance().guessProjectForFile(virtualFile);
        String bundlesDirectoryName = useSeparateSourceRoot(project) ? RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME : "staticresources";
        return StringUtil.equalsIgnoreCase(bundlesDirectoryName, parentDirectory.getName());
    }

    /**
     * True for a bundle directory itself and for anything nested at any depth below one.
     */
    public static boolean isStaticResourceBundleContent(@NotNull VirtualFile virtualFile) {
        VirtualFile bundleDirectory = getStaticResourceBundleDirectory(virtualFile);
        return bundleDirectory != null;
    }

    /**
     * Gets the resource bundle source root directory (named resource-bundles) for the specified module.
     *
     * @param module the module.
     * @param createIfMissing true if the directory and source root should be created if missing; otherwise, false.
     * @return the resource bundle source root virtual file; otherwise, null.
     * @throws IOException indicates an error occurred while getting the source root
     */
    @Nullable
    public static VirtualFile getResourceBundlesSourceRoot(@NotNull Module module, boolean createIfMissing) throws IOException {
        VirtualFile resourceBundlesSourceRoot = null;

        // Takes the first source root whose own name is exactly resource-bundles, case-sensitive,
        // in the order RaldeVoProjectUtil.getSourceRoots returns the roots.
        for (VirtualFile sourceRoot : RaldeVoProjectUtil.getSourceRoots(module)) {
            if (StringUtil.equals(RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME, sourceRoot.getName())) {
                resourceBundlesSourceRoot = sourceRoot;
                break;
            } // end if
        } // end for

        // Creation happens only on request and only when the module has main source roots;
        // otherwise the result stays null even when createIfMissing is true.
        if (resourceBundlesSourceRoot == null && createIfMissing) {
            Set<VirtualFile> mainSourceRoots = RaldeVoProjectUtil.getMainSourceRoots(module);

            // Only create the resource-bundles source root when the module has main source roots configured.
            //
            if (!ContainerUtil.isEmpty(mainSourceRoots)) {
                LOG.info("No source root named " + RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME + " found. Creating and registering one.");
                resourceBundlesSourceRoot = addResourceBundlesSourceRoot(module);
            } // end if
        } // end if

        return resourceBundlesSourceRoot;
    }

    /**
     * Creates a resource-bundles directory if needed and registers it as a source folder of the
     * module, then commits the root model and posts an information notification. Returns the
     * directory, or null when no parent directory, root manager or modifiable model is available.
     */
    @Nullable
    private static VirtualFile addResourceBundlesSourceRoot(@NotNull Module module) throws IOException {
        VirtualFile resourceBundlesSourceRoot = null;
        final Project project = module.getProject();

        // SFDX projects place the directory at the project base directory; other projects place it
        // at the module's main content root.
        final VirtualFile resourceBundlesParentDirectory = SfdxUtil.isSfdxProject(project) ? project.getBaseDir() : RaldeVoProjectUtil.getMainContentRoot(module);
        if (resourceBundlesParentDirectory != null) {
            VirtualFile resourceBundlesDirectory = resourceBundlesParentDirectory.findChild(RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME);

            // Create the resource-bundles source root directory if necessary.
            //
            if (resourceBundlesDirectory == null) {
                // Creating a directory changes the VFS, so it runs inside a write action; an
                // IOException from it reaches the caller.
                resourceBundlesDirectory = ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<VirtualFile, IOException>() {
                    @Override
                    public VirtualFile compute() throws IOException {
                        return resourceBundlesParentDirectory.createChildDirectory(StaticResourceBundleUtil.class, RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME);
                    }
                });
            } // end if

            if (resourceBundlesDirectory != null) {
                // Add the resource-bundles source root if necessary.
                //
                ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                if (moduleRootManager != null) {
                    ModifiableRootModel modifiableRootModel = moduleRootManager.getModifiableModel();
                    if (modifiableRootModel != null) {
                        ContentEntry mainContentEntry = null;

                        // Find the main content entry.
                        //
                        ContentEntry[] contentEntries = modifiableRootModel.getContentEntries();
                        // The source folder must belong to the content entry rooted at the chosen
                        // parent, so the matching entry is looked up by file, and one is added
                        // when the module has none for that directory.
                        if (contentEntries != null && contentEntries.length > 0) {
                            for (ContentEntry contentEntry : contentEntries) {
                                if (Comparing.equal(resourceBundlesParentDirectory, contentEntry.getFile())) {
                                    mainContentEntry = contentEntry;
                                    break;
                                } // end if
                            } // end for
                        } // end if

                        if (mainContentEntry == null) {
                            mainContentEntry = modifiableRootModel.addContentEntry(resourceBundlesParentDirectory);
                        } // end if

                        // false registers the folder as a production source folder rather than a
                        // test one.
                        mainContentEntry.addSourceFolder(resourceBundlesDirectory, false);

                        // The module only sees the new root after this commit, which runs in a
                        // write action; the directory is returned only on this path.
                        ApplicationManager.getApplication().runWriteAction(new Runnable() {
                            @Override
                            public void run() {
                                modifiableRootModel.commit();
                            }
                        });

                        resourceBundlesSourceRoot = resourceBundlesDirectory;

                        RaldeVoNotificationUtil.notify(module.getProject(), "Module Configuration Change", "Added source root '" + RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME + "' to module '" + module.getName() + "'.", NotificationType.INFORMATION, RaldeVoNotificationUtil.EVENT_LOG);
                    } // end if
                } // end if
            } // end if
        } // end if

        return resourceBundlesSourceRoot;
    }

    /**
     * Gets the resource bundle source root directory (named resource-bundles) for the module of the specified static resource.
     *
     * @param project the project.
     * @param staticResourceFile the static resource file.
     * @return the resource bundle source root; otherwise, null.
     * @throws IOException indicates an error occurred while getting the source root
     */
    @Nullable
    private static File getResourceBundlesSourceRoot(@NotNull final Project project, @NotNull File staticResourceFile) throws IOException {
        VirtualFile resourceBundlesSourceRoot = null;
        // Bridges the java.io conversion code to the module API. The file is resolved to a virtual
        // file, then to its owning module, and then to that module's resource-bundles root with
        // createIfMissing set to true. This means expanding an archive in separate-root mode can
        // register the source root. Returns null if the VFS does not know the file or no module
        // owns it.
        VirtualFile staticResourceVirtualFile = VfsUtil.findFileByIoFile(staticResourceFile, true);

        if (staticResourceVirtualFile != null) {
            Module module = ModuleUtilCore.findModuleForFile(staticResourceVirtualFile, project);

            if (module != null) {
                resourceBundlesSourceRoot = getResourceBundlesSourceRoot(module, true);
            } // end if
        } // end if

        return resourceBundlesSourceRoot != null ? VfsUtil.virtualToIoFile(resourceBundlesSourceRoot) : null;
    }

    /**
     * Finds the archive paired with a bundle in separate-root mode: a child of staticresources in
     * any main source root whose name equals the bundle directory name, so bundle logo.resource
     * pairs with staticresources/logo.resource. The first match in source-root order wins, and the
     * result is null in the shared layout.
     */
    @Nullable
    public static VirtualFile getResourceForBundleDirectory(@NotNull final Project project, @NotNull final VirtualFile bundleDirectory) {
        if (useSeparateSourceRoot(project)) {
            // Find the module that contains the bundle.
            //
            Module module = ModuleUtilCore.findModuleForFile(bundleDirectory, project);
            // A bundle directory that no module claims may still have one through its parent
            // directory, so the parent is tried next.
            if (module == null) {
                VirtualFile parentDir = bundleDirectory.getParent();
                if (parentDir != null) {
                    module = ModuleUtilCore.findModuleForFile(parentDir, project);
                }
            }
            if (module != null) {
                Set<VirtualFile> sourceRoots = RaldeVoProjectUtil.getMainSourceRoots(module);

                for (VirtualFile sourceRoot : sourceRoots) {
                    VirtualFile staticResourcesDir = sourceRoot.findChild("staticresources");
                    if (staticResourcesDir != null) {
                        VirtualFile staticResourceFile = staticResourcesDir.findChild(bundleDirectory.getName());
                        if (staticResourceFile != null) {
                            return staticResourceFile;
                        }
                    }
                }
            }
        } // end if

        return null;
    }

    /**
     * Reverse of the previous lookup: in separate-root mode, returns the child of the module's
     * existing resource-bundles root named exactly like the archive file. The root is not created
     * here, and an IOException is logged and turned into null.
     */
    @Nullable
    public static VirtualFile getBundleDirectoryForResource(@NotNull final Project project, @NotNull final VirtualFile staticResourceFile) {
        VirtualFile bundleDirectory = null;

        if (useSeparateSourceRoot(project)) {
            // Find the module that contains the static resource.
            //
            Module module = ModuleUtilCore.findModuleForFile(staticResourceFile, project);
            // Falls back to the module of the archive's parent directory when no module owns the
            // file itself.
            if (module == null) {
                VirtualFile staticResourcesDir = staticResourceFile.getParent();
                if (staticResourcesDir != null) {
                    module = ModuleUtilCore.findModuleForFile(staticResourcesDir, project);
                }
            }
            if (module != null) {
                try {
                    VirtualFile sourceRoot = getResourceBundlesSourceRoot(module, false);
                    if (sourceRoot != null) {
                        bundleDirectory = sourceRoot.findChild(staticResourceFile.getName());
                    } // end if
                } catch (IOException e) {
                    LOG.warn("Failed to get a bundle directory for static resource " + staticResourceFile.getPath() + ".", e);
                } // end try
            } // end if
        } // end if

        return bundleDirectory;
    }

    @Nullable
    private static File getBundleDirectory(@NotNull Project project, @NotNull File staticResourceFile) throws IOException {
        File bundleDirectory = null;

        // In separate-root mode this may create and register the source root as a side effect.
        File bundlesDirectory = useSeparateSourceRoot(project) ? getResourceBundlesSourceRoot(project, staticResourceFile) : staticResourceFile.getParentFile();
        if (bundlesDirectory != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The static resource bundles directory is " + bundlesDirectory.getPath());
            } // end if

            String bundleDirectoryName = useSeparateSourceRoot(project) ? staticResourceFile.getName() : RaldeVoMetadataUtil.getMetadataName(staticResourceFile);
            if (LOG.isDebugEnabled()) {
                LOG.debug("The bundle directory will be " + bundleDirectoryName);
            } // end if

            bundleDirectory = new File(bundlesDirectory, bundleDirectoryName);
        } // end if

        return bundleDirectory;
    }

    /**
     * Reports whether the archive is at least as new as every regular file in its bundle. Only
     * separate-root mode is checked; the shared layout, a missing bundle or a bundle with no files
     * all give true. For example, an archive modified at 1000 with one bundle file at 1500 gives
     * false, and equal times count as up to date.
     */
    public static boolean isUpToDate(@NotNull final Project project, @NotNull final VirtualFile staticResourceFile) throws IOException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if the static resource file " + staticResourceFile.getPath() + " is up-to-date.");
        } // end if

        if (useSeparateSourceRoot(project)) {
            // The bundle is only checked when bundles are kept in a separate source root.
            //
            VirtualFile bundleDirectory = getBundleDirectoryForResource(project, staticResourceFile);
            if (bundleDirectory != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking against the contents of bundle directory " + bundleDirectory.getPath() + ".");
                } // end if

                File staticResourceIoFile = VfsUtil.virtualToIoFile(staticResourceFile);
                if (staticResourceIoFile != null) {
                    // File.lastModified returns 0 for a missing file, so a missing archive is
                    // reported out of date as soon as any bundle file has a positive timestamp.
                    long staticResourceLastModified = staticResourceIoFile.lastModified();
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("The static resource last modified timestamp is " + staticResourceLastModified + ".");
                    } // end if

                    List<VirtualFile> bundleContentsFiles = VfsUtil.collectChildrenRecursively(bundleDirectory);
                    for (VirtualFile bundleContentsFile : bundleContentsFiles) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Evaluating bundle contents file " + bundleContentsFile.getPath() + ".");
                        } // end if

                        // Directory timestamps are ignored; only the timestamps of the files
                        // inside decide.
                        if (! bundleContentsFile.isDirectory()) {
                            File bundleContentsIoFile = VfsUtil.virtualToIoFile(bundleContentsFile);
                            if (bundleContentsIoFile != null) {
                                long bundleContentsLastModified = bundleContentsIoFile.lastModified();
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  The bundle contents file last modified timestamp is " + bundleContentsLastModified + ".");
                                } // end if

                                if (bundleContentsLastModified > staticResourceLastModified) {
                                    LOG.info("Static resource " + staticResourceFile.getPath() + " is out-of-date relative to bundle contents file " + bundleContentsFile.getPath() + " (" + bundleContentsLastModified + " > " + staticResourceLastModified + ").");
                                    return false;
                                } // end if
                            } // end if
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  It's a directory. Skipping it.");
                            } // end if
                        } // end if
                    } // end for
                } // end if
            } // end if
        } // end if

        return true;
    }

    /**
     * Collects one module's directories whose children are bundles, in a LinkedHashSet that keeps
     * source-root order and drops duplicates. In separate-root mode this is only the existing
     * resource-bundles root, which is never created here; in the shared layout it is the
     * staticresources child of each main source root. The set is empty when none exist.
     */
    @NotNull
    private static Set<VirtualFile> getResourceBundlesParents(@NotNull Module module) throws IOException {
        Set<VirtualFile> resourceBundlesParents = new LinkedHashSet<VirtualFile>();

        if (useSeparateSourceRoot(module.getProject())) {
            ContainerUtil.addIfNotNull(resourceBundlesParents, getResourceBundlesSourceRoot(module, false));
        } else {
            Set<VirtualFile> sourceRoots = RaldeVoProjectUtil.getMainSourceRoots(module);

            for (VirtualFile sourceRoot : sourceRoots) {
                VirtualFile resourceBundlesParent = sourceRoot.findChild("staticresources");
                ContainerUtil.addIfNotNull(resourceBundlesParents, resourceBundlesParent);
            } // end for
        } // end if

        return resourceBundlesParents;
    }

    /**
     * Gathers bundle directories across all modules by listing each bundles parent's children and
     * keeping those that pass isStaticResourceBundleDirectory, which drops plain files. The result
     * is an unordered HashSet, and an IOException from any module propagates.
     */
    @NotNull
    public static Set<VirtualFile> getResourceBundleDirectories(@NotNull Project project) throws IOException {
        Set<VirtualFile> bundleDirectories = new HashSet<VirtualFile>();

        ModuleManager moduleManager = ModuleManager.getInstance(project);
        if (moduleManager != null) {
            Module[] modules = moduleManager.getModules();

            if (modules != null) {
                for (Module module : modules) {
                    Set<VirtualFile> resourceBundlesParents = getResourceBundlesParents(module);

                    for (VirtualFile resourceBundlesParent : resourceBundlesParents) {
                        VirtualFile[] bundleDirectoryCandidates = resourceBundlesParent.getChildren();
                        if (bundleDirectoryCandidates != null) {
                            for (VirtualFile bundleDirectoryCandidate : bundleDirectoryCandidates) {
                                if (isStaticResourceBundleDirectory(bundleDirectoryCandidate)) {
                                    bundleDirectories.add(bundleDirectoryCandidate);
                                } // end if
                            } // end for
                        } // end if
                    } // end for
                } // end for
            } // end if
        } // end if

        return bundleDirectories;
    }

    /**
     * Finds one module's bundle for a static resource name. Returns null for a null or empty name,
     * when nothing matches, or after logging an IOException.
     */
    @Nullable
    public static VirtualFile getResourceBundleDirectory(@NotNull Module module, @Nullable String staticResourceName) {
        VirtualFile bundleDirectory = null;

        if (StringUtil.isNotEmpty(staticResourceName)) {
            try {
                Set<VirtualFile> resourceBundlesParents = getResourceBundlesParents(module);

                for (VirtualFile resourceBundlesParent : resourceBundlesParents) {
                    VirtualFile[] bundleDirectoryCandidates = resourceBundlesParent.getChildren();
                    if (bundleDirectoryCandidates != null) {
                        // For the name logo, separate-root mode matches a bundle named
                        // logo.resource and the shared layout matches logo; this name comparison
                        // is case-sensitive, unlike the parent-name check.
                        String staticResourceFilename = staticResourceName + ".resource";

                        for (VirtualFile bundleDirectoryCandidate : bundleDirectoryCandidates) {
                            if (isStaticResourceBundleDirectory(bundleDirectoryCandidate)) {
                                Project project = module.getProject();

                                if ((useSeparateSourceRoot(project) && StringUtil.equals(staticResourceFilename, bundleDirectoryCandidate.getName())) || (!useSeparateSourceRoot(project) && StringUtil.equals(staticResourceName, bundleDirectoryCandidate.getName()))) {
                                    bundleDirectory = bundleDirectoryCandidate;
                                    break;
                                } // end if
                            } // end if
                        } // end for
                    } // end if

                    // The inner break only leaves the candidate loop, so this second check is what
                    // stops the scan of further parents once a match is found.
                    if (bundleDirectory != null) {
                        break;
                    } // end if
                } // end for
            } catch (IOException e) {
                LOG.warn("Failed to determine whether " + staticResourceName + " is managed as a bundle.", e);
            } // end try
        } // end if

        return bundleDirectory;
    }
}
