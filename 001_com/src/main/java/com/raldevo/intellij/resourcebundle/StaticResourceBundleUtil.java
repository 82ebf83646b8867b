package com.raldevo.intellij.resourcebundle;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.RaldeVoDiffUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoZipUtil;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.io.ZipUtil;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Various static resource bundle utility methods.
 */
public final class StaticResourceBundleUtil {
    private static final Logger LOG = Logger.getInstance(StaticResourceBundleUtil.class);

    public static final Icon BUNDLE_DIRECTORY_ICON = AllIcons.Nodes.JarDirectory;

    public static final String RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME = "resource-bundles";

    /** A flag that indicates whether or not we are currently converting static resources and bundle directories. */
    private static boolean converting = false;

    private StaticResourceBundleUtil() { }

    /** Flag that indicates that we are starting a static resource / bundle conversion. */
    private static void startConverting() {
        converting = true;
    }

    /** Flag that indicates that we are stopping a static resource / bundle conversion. */
    private static void stopConverting() {
        converting = false;
    }

    /** Returns 'true' if we are currently converting static resources and bundles. */
    public static boolean isConverting() {
        return converting;
    }

    /** Returns 'true' if static resources should be placed in a separate source root. */
    public static boolean useSeparateSourceRoot() {
        boolean use = false;

        RaldeVoApplicationSettings appSettings = RaldeVoApplicationSettings.getInstance();
        if (appSettings != null) {
            use = appSettings.isUseSeparateSourceRootForStaticResourceBundles();
        }

        return use;
    }

    /**
     * Extracts a static resource into a bundle directory adjacent to the given static resource.
     *
     * @param project the project in which the operation is being performed.
     * @param staticResourceFile the virtual file of the static resource.
     *
     * @return the bundle directory, if successfully converted, null otherwise.
     */
    @Nullable
    public static VirtualFile convertStaticResourceToBundle(@NotNull final Project project, @NotNull final VirtualFile staticResourceFile) throws IOException {
        VirtualFile bundleDirectory = null;

        startConverting();

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Converting static resource " + staticResourceFile.getPath() + " into a resource bundle.");
            }

            final File staticResourceIoFile = VfsUtil.virtualToIoFile(staticResourceFile);
            final File bundleIoDirectory = getBundleDirectory(project, staticResourceIoFile);
            if (bundleIoDirectory != null) {

                boolean proceed = true;

                // check if the bundle directory already exists
                if (bundleIoDirectory.exists()) {
                    // The dialog must run on the UI thread, so its answer is passed back through a
                    // Ref. The Ref stays null if the dialog never sets it, and that case is
                    // handled like Cancel.
                    final Ref<Integer> resultRef = new Ref<Integer>();

                    UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                        @Override
                        public void run() {
                            final int result = Messages.showYesNoCancelDialog(
                                    project, "A static resource bundle directory already exists for '" + staticResourceFile.getName() + "'.\nWould you like to merge or recreate?",
                                    "Resource Bundle Exists", "Merge", "Recreate", "Cancel", Messages.getQuestionIcon());

                            resultRef.set(result);
                        }
                    });

                    // check the result
                    final Integer result = resultRef.get();
                    if (result != null && result != Messages.CANCEL) {
                        // check what they want to do
                        if (result == Messages.YES) {
                            // merge the contents
                            LOG.info("The bundle directory " + bundleIoDirectory.getPath() + " already exists. Allowing the user to merge.");

                            ensureWritable(project, VfsUtil.findFileByIoFile(bundleIoDirectory, true));

                            // The final true asks for the temp directory to be deleted when the
                            // JVM exits.
                            File tempDirectory = FileUtil.createTempDirectory(staticResourceFile.getNameWithoutExtension(), null, true);

                            ZipUtil.extract(staticResourceIoFile, tempDirectory, null);

                            RaldeVoDiffUtil.showDirectoryDiff(project,
                                    VfsUtil.findFileByIoFile(tempDirectory, true),
                                    VfsUtil.findFileByIoFile(bundleIoDirectory, true),
                                    true,
                                    null
                            );
                        } else if (result == Messages.NO) {
                            // recreate the contents
                            LOG.info("The bundle directory " + bundleIoDirectory.getPath() + " already exists. Removing it first.");

                            // make sure the directory is writable
                            ensureWritable(project, VfsUtil.findFileByIoFile(bundleIoDirectory, true));

                            if (!FileUtil.delete(bundleIoDirectory)) {
                                LOG.warn("Failed to remove the bundle directory " + bundleIoDirectory.getPath());
                            }

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Extracting " + staticResourceIoFile.getPath() + " into " + bundleIoDirectory.getPath());
                            }

                            ZipUtil.extract(staticResourceIoFile, bundleIoDirectory, null);
                        }
                    } else {
                        // cancel the operation
                        proceed = false;
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Extracting " + staticResourceIoFile.getPath() + " into " + bundleIoDirectory.getPath());
                    }

                    ZipUtil.extract(staticResourceIoFile, bundleIoDirectory, null);
                }

                // only remove the static resource zip file if we are not using a separate source root
                if (proceed && !useSeparateSourceRoot()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Removing the static resource " + staticResourceIoFile.getPath());
                    }

                    // now remove the static resource
                    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                        @Override
                        public Void compute() throws IOException {
                            staticResourceFile.delete(this);
                            return null;
                        }
                    });
                }

                if (proceed) {
                    // mark the parent as dirty so we refresh and pick up the new directory
                    VirtualFile parentVirtualFile = VfsUtil.findFileByIoFile(bundleIoDirectory.getParentFile(), true);
                    if (parentVirtualFile != null) {
                        VfsUtil.markDirtyAndRefresh(false, true, true, parentVirtualFile);
                    }

                    bundleDirectory = VfsUtil.findFileByIoFile(bundleIoDirectory, true);

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("The resource bundle virtual directory is " + (bundleDirectory != null ? bundleDirectory.getPath() : "not found"));
                    }
                }
            } else {
                LOG.warn("Failed to determine the resource bundle directory.");
            }
        } finally {
            stopConverting();
        }

        return bundleDirectory;
    }

    /**
     * Translates a static resource bundle directory into a static resource for the given project.
     *
     * @param project the project in which the operation is being performed.
     * @param bundleDirectory the directory to be converted.
     * @param deleteBundleDirectory 'true' if the bundle directory should be removed, 'false' otherwise.
     *
     * @return the virtual file for the static resource, if successful, null otherwise.
     */
    @Nullable
    public static VirtualFile convertBundleToStaticResource(
            @NotNull final Project project, @NotNull final VirtualFile bundleDirectory, final boolean deleteBundleDirectory) throws IOException {

        VirtualFile staticResourceFile = null;

        startConverting();

        try {
            // get the module
            Module module = ModuleUtilCore.findModuleForFile(bundleDirectory, project);
            if (module != null) {
                // get the main source root
                VirtualFile mainSourceRoot = getMainSourceRoot(module);
                if (mainSourceRoot != null) {
                    // get the static resources directory
                    VirtualFile staticResourcesDirectory = mainSourceRoot.findChild("staticresources");
                    if (staticResourcesDirectory != null) {
                        File staticResourcesIoDirectory = VfsUtil.virtualToIoFile(staticResourcesDirectory);
                        if (staticResourcesIoDirectory != null) {
                            String zipName = bundleDirectory.getName();

                            if (!useSeparateSourceRoot()) {
                                zipName += ".resource";
                            }

                            final File staticResourceFileZip = new File(staticResourcesIoDirectory, zipName);

                            File bundleIoDirectory = VfsUtil.virtualToIoFile(bundleDirectory);

                            // create the zip file
                            ensureWritable(project, VfsUtil.findFileByIoFile(staticResourceFileZip, true));

                            RaldeVoZipUtil.createZipFromDirectory(staticResourceFileZip, bundleIoDirectory);

                            if (deleteBundleDirectory) {
                                // delete the bundle directory
                                ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                                    @Override
                                    public Void compute() throws IOException {
                                        bundleDirectory.delete(this);

                                        return null;
                                    }
                                });
                            }

                            // now refresh
                            VirtualFile staticResourcesVirtualDirectory = VfsUtil.findFileByIoFile(staticResourcesIoDirectory, true);
                            if (staticResourcesVirtualDirectory != null) {
                                VfsUtil.markDirtyAndRefresh(false, true, true, staticResourcesVirtualDirectory);
                            }

                            // get the static resource file
                            staticResourceFile = VfsUtil.findFileByIoFile(staticResourceFileZip, true);
                        }
                    }
                }
            }
        } finally {
            stopConverting();
        }

        return staticResourceFile;
    }

    private static void ensureWritable(@NotNull final Project project, @Nullable VirtualFile staticResourceFile) {
        if (staticResourceFile != null) {
            final List<VirtualFile> contents = staticResourceFile.isDirectory() ?
                    ApexPsiUtil.collectChildrenRecursively(staticResourceFile) :
                    Collections.singletonList(staticResourceFile);

            if (!ContainerUtil.isEmpty(contents)) {
                UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(contents);
                    }
                });
            }
        }
    }

    /**
     * Given a virtual file within a bundle directory, this method walks up the chain to find the bundle directory that
     * the file is a part of.
     *
     * @param virtualFile the virtual file, which could be a static resource directory.
     *
     * @return a reference to the bundle directory if the given file is part of a bundle directory, null otherwise.
     */
    @Nullable
    public static VirtualFile getStaticResourceBundleDirectory(@NotNull VirtualFile virtualFile) {
        VirtualFile bundleDirectory = null;

        if (isStaticResourceBundleDirectory(virtualFile)) {
            // if the directory is a bundle, then return
            bundleDirectory = virtualFile;
        } else {
            final String sourceRootDirectoryName = useSeparateSourceRoot() ?
                    RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME :
                    "staticresources";

            VirtualFile parent = virtualFile.getParent();
            while(parent != null) {
                VirtualFile parentsParent = parent.getParent();
                if (parentsParent != null && StringUtil.equalsIgnoreCase(sourceRootDirectoryName, parentsParent.getName())) {
                    // found it
                    bundleDirectory = parent;
                    break;
                }

                parent = parent.getParent();
            }
        }

        return bundleDirectory;
    }

    /**
     * Checks for the given virtual file to see if if is a directory and if it within the static resources directory.
     *
     * @param virtualFile the virtual file.
     *
     * @return true if the virtual file is a static resource bundle directory, false otherwise.
     */
    public static boolean isStaticResourceBundleDirectory(@NotNull VirtualFile virtualFile) {
        // first check if this is a directory
        if (!virtualFile.isDirectory()) {
            return false;
        }

        VirtualFile parent = virtualFile.getParent();
        if (parent == null) {
            return false;
        }

        final String sourceRootDirectoryName = useSeparateSourceRoot() ?
                RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME :
                "staticresources";

        return StringUtil.equalsIgnoreCase(sourceRootDirectoryName, parent.getName());
    }

    /**
     * Given a virtual file, this returns true if it is part of a static resource bundle directory.
     *
     * @param virtualFile the virtual file.
     *
     * @return true if the file is part of a static resource bundle directory.
     */
    public static boolean isStaticResourceBundleContent(@NotNull VirtualFile virtualFile) {
        return getStaticResourceBundleDirectory(virtualFile) != null;
    }

    /**
     * Returns the 'main' source root in a given module. It does this by locating the old "default" source root "src"
     * directory.
     *
     * @param module the module.
     *
     * @return a reference to the "root" source root in the module.
     */
    @Nullable
    public static VirtualFile getMainSourceRoot(@NotNull Module module) throws IOException {
        VirtualFile mainSourceRootFile = null;

        // get the module root manager
        ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        if (moduleRootManager != null) {
            VirtualFile[] sourceRootFiles = moduleRootManager.getSourceRoots();
            if (sourceRootFiles != null && sourceRootFiles.length > 0) {
                // find the src file
                for (VirtualFile sourceRootFile : sourceRootFiles) {
                    if (StringUtil.equals("src", sourceRootFile.getName())) {
                        mainSourceRootFile = sourceRootFile;
                        break;
                    }
                }
            }
        }

        return mainSourceRootFile;
    }

    /**
     * Returns the resource-bundles source root, if it exists. If it doesn't exist and 'createIfMissing' is set to
     * 'true', then this method creates the module root and returns a reference to it.
     *
     * @param module the module.
     *
     * @return a reference to the resource-bundles source root.
     */
    @Nullable
    public static VirtualFile getResourceBundlesSourceRoot(@NotNull Module module, boolean createIfMissing) throws IOException {
        VirtualFile resourceBundlesSourceRoot = null;

        ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        if (moduleRootManager != null) {
            VirtualFile[] sourceRootFiles = moduleRootManager.getSourceRoots();
            if (sourceRootFiles != null && sourceRootFiles.length > 0) {
                // find the resource-bundles source root
                for (VirtualFile sourceRootFile : sourceRootFiles) {
                    if (StringUtil.equals(RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME, sourceRootFile.getName())) {
                        resourceBundlesSourceRoot = sourceRootFile;
                        break;
                    }
                }
            }

            if (resourceBundlesSourceRoot == null && createIfMissing) {
                // get the main source root
                VirtualFile mainSourceRoot = StaticResourceBundleUtil.getMainSourceRoot(module);
                if (mainSourceRoot != null) {
                    LOG.info("No source root named " + RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME + " found. Creating and registering one.");

                    // create the new source root
                    resourceBundlesSourceRoot = addResourceBundlesSourceRoot(module);
                }
            }
        }

        return resourceBundlesSourceRoot;
    }

    /**
     * Adds the resource-bundles source root and stores it in the module.
     *
     * @param module the module.
     *
     * @return a reference to the newly created source root directory.
     */
    @Nullable
    private static VirtualFile addResourceBundlesSourceRoot(@NotNull Module module) throws IOException {
        VirtualFile resourceBundlesRoot = null;

        ModuleRootManager moduleRootManager =  ModuleRootManager.getInstance(module);
        final ModifiableRootModel model = moduleRootManager != null ? moduleRootManager.getModifiableModel() : null;
        if (model != null) {
            ContentEntry[] contentEntries = model.getContentEntries();
            if (contentEntries != null && contentEntries.length > 0) {
                // find the content entry with the 'src' source
                ContentEntry sourceContentEntry = null;
                for (ContentEntry contentEntry : contentEntries) {
                    VirtualFile[] sourceFolderFiles = contentEntry.getSourceFolderFiles();
                    if (sourceFolderFiles != null && sourceFolderFiles.length > 0) {
                        for (VirtualFile sourceFolderFile : sourceFolderFiles) {
                            if (StringUtil.equals("src", sourceFolderFile.getName())) {
                                // found it
                                sourceContentEntry = contentEntry;
                                break;
                            }
                        }
                    }

                    if (sourceContentEntry != null) {
                        break;
                    }
                }

                if (sourceContentEntry != null) {
                    final VirtualFile contentRoot = sourceContentEntry.getFile();

                    // check if there is a 'resource-bundles' sub-directory within the content root
                    final VirtualFile resourceBundlesDirectory = contentRoot.findChild(RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME);

                    final VirtualFile finalResourceBundlesDirectory = resourceBundlesDirectory != null ? resourceBundlesDirectory :
                        ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<VirtualFile, IOException>() {
                            @Override
                            public VirtualFile compute() throws IOException {
                                return contentRoot.createChildDirectory(StaticResourceBundleUtil.class, RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME);
                            }
                        });

                    if (finalResourceBundlesDirectory != null) {
                        // add it as source
                        sourceContentEntry.addSourceFolder(finalResourceBundlesDirectory, false);

                        // commit the model
                        ApplicationManager.getApplication().runWriteAction(new Runnable() {
                            @Override
                            public void run() {
                                model.commit();
                            }
                        });

                        resourceBundlesRoot = finalResourceBundlesDirectory;

                        RaldeVoNotificationUtil.notify(module.getProject(),
                                "Module Configuration Change",
                                "Added source root '" + RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME + "' to module '" + module.getName() + "'.",
                                NotificationType.INFORMATION,
                                true
                        );
                    }
                }
            }
        }

        return resourceBundlesRoot;
    }

    /**
     * Returns the resource-bundles source root directory for the given project and static resource file.
     *
     * @param project the project.
     * @param staticResourceFile the static resource file.
     *
     * @return the resource-bundles source root directory for the given project and static resource file, if it exists, null otherwise.
     */
    @Nullable
    private static File getResourceBundlesSourceRoot(@NotNull final Project project, @NotNull final File staticResourceFile) throws IOException {
        File sourceRootDirectory = null;

        VirtualFile virtualFile = VfsUtil.findFileByIoFile(staticResourceFile, true);
        if (virtualFile != null) {
            Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
            if (module != null) {
                VirtualFile resourceBundlesSourceRoot = getResourceBundlesSourceRoot(module, true);

                if (resourceBundlesSourceRoot != null) {
                    sourceRootDirectory = VfsUtil.virtualToIoFile(resourceBundlesSourceRoot);
                }
            }
        }

        return sourceRootDirectory;
    }

    /**
     * Returns the static resource for the given static resource bundle directory.
     *
     * @param project the project.
     * @param bundleDirectory the bundle directory.
     *
     * @return the static resource for the given static resource bundle directory if it exists.
     */
    @Nullable
    public static VirtualFile getResourceForBundleDirectory(@NotNull final Project project, @NotNull final VirtualFile bundleDirectory) {
        VirtualFile staticResourceFile = null;

        if (useSeparateSourceRoot()) {
            // determine the module
            Module module = ModuleUtilCore.findModuleForFile(bundleDirectory, project);
            // Falls back to the parent's module when the directory itself resolves to none.
            if (module == null) {
                // check the bundle's parent
                VirtualFile parent = bundleDirectory.getParent();
                if (parent != null) {
                    module = ModuleUtilCore.findModuleForFile(parent, project);
                }
            }

            try {
                VirtualFile mainSourceRoot;
                VirtualFile staticResourcesDirectoryVirtualFile;
                if (module != null && (mainSourceRoot = getMainSourceRoot(module)) != null &&
                        (staticResourcesDirectoryVirtualFile = mainSourceRoot.findChild("staticresources")) != null) {
                    staticResourceFile = staticResourcesDirectoryVirtualFile.findChild(bundleDirectory.getName());
                }
            } catch (IOException e) {
                LOG.warn("Failed to get a static resource for bundle directory " + bundleDirectory.getPath() + ".", e);
            }
        }

        return staticResourceFile;
    }

    /**
     * Returns the bundle directory for the given static resource file. If this directory does not exist, then the
     * given file is not contained within one.
     *
     * @param project the project.
     * @param staticResourceFile the static resource file.
     *
     * @return the bundle directory for the given static resource file. If this directory does not exist, then
     * the given file is not contained within one.
     */
    @Nullable
    public static VirtualFile getBundleDirectoryForResource(@NotNull final Project project, @NotNull final VirtualFile staticResourceFile) {
        VirtualFile bundleDirectory = null;
        
        if (useSeparateSourceRoot()) {
            // determine the module
            Module module = ModuleUtilCore.findModuleForFile(staticResourceFile, project);
            if (module == null) {
                // check the bundle's parent
                VirtualFile parent = staticResourceFile.getParent();
                if (parent != null) {
                    module = ModuleUtilCore.findModuleForFile(parent, project);
                }
            }

            // now, look for a 'resource-bundles' source root
            try {
                VirtualFile resourceBundlesSourceRoot;
                if ((module != null) && (resourceBundlesSourceRoot = getResourceBundlesSourceRoot(module, false)) != null) {
                    bundleDirectory = resourceBundlesSourceRoot.findChild(staticResourceFile.getName());
                }
            } catch (IOException e) {
                LOG.warn("Failed to get a bundle directory for static resource " + staticResourceFile.getPath() + ".", e);
            }
        }
        
        return bundleDirectory;
    }

    /**
     * Returns the directory that should contain the exploded contents of the given static resource file.
     *
     * @param project the project.
     * @param staticResourceFile the static resource file.
     *
     * @return the bundle directory for the given static resource file.
     */
    @Nullable
    private static File getBundleDirectory(@NotNull final Project project, @NotNull final File staticResourceFile) throws IOException {
        File bundleIoDirectory = null;

        File sourceRootDirectory = null;

        if (useSeparateSourceRoot()) {
            // try and find the source root directory
            sourceRootDirectory = getResourceBundlesSourceRoot(project, staticResourceFile);
        } else {
            sourceRootDirectory = staticResourceFile.getParentFile();
        }

        if (sourceRootDirectory != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The static resource bundles directory is " + sourceRootDirectory.getPath());
            }

            String bundleDirectoryName;
            // A separate root keeps the full file name, so "logo.resource" maps to
            // "resource-bundles/logo.resource". In place, the extension is dropped, so the
            // directory "logo" sits next to "logo.resource".
            if (useSeparateSourceRoot()) {
                bundleDirectoryName = staticResourceFile.getName();
            } else {
                bundleDirectoryName = FileUtil.getNameWithoutExtension(staticResourceFile);
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("The bundle directory will be " + bundleDirectoryName);
            }

            bundleIoDirectory = new File(sourceRootDirectory, bundleDirectoryName);
        }

        return bundleIoDirectory;
    }

    /**
     * Determines if the given static resource is at least as recent as every file in its resource bundle.
     *
     * @param project the project.
     * @param staticResourceFile the static resource file.
     *
     * @return false if a file in the resource bundle was modified after the static resource, true otherwise.
     */
    public static boolean isUpToDate(@NotNull final Project project, @NotNull final VirtualFile staticResourceFile) {
        boolean upToDate = true;

        if (useSeparateSourceRoot()) {
            // get the bundle directory
            VirtualFile bundleDirectoryVirtualFile = getBundleDirectoryForResource(project, staticResourceFile);
            if (bundleDirectoryVirtualFile != null) {
                File staticResourceIoFile = VfsUtil.virtualToIoFile(staticResourceFile);
                if (staticResourceIoFile != null) {
                    long staticResourceLastModified = staticResourceIoFile.lastModified();

                    // check the bundle files last modified date
                    List<VirtualFile> bundleFiles = ApexPsiUtil.collectChildrenRecursively(bundleDirectoryVirtualFile);
                    for (VirtualFile file : bundleFiles) {
                        if (!file.isDirectory()) {
                            // get the last modified
                            File bundleFileIoFile = VfsUtil.virtualToIoFile(file);
                            if (bundleFileIoFile != null) {
                                long bundleFileLastModified = bundleFileIoFile.lastModified();
                                if (bundleFileLastModified > staticResourceLastModified) {
                                    // a file in the bundle has been changed since the static resource
                                    upToDate = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return upToDate;
    }

    /**
     * Scans only direct children of "staticresources" under each module's "src" root. The set
     * removes duplicates if several modules share the same directory. An empty set means nothing
     * was found.
     */
    @NotNull
    public static Set<VirtualFile> getResourceBundleDirectories(@NotNull final Project project) throws IOException {
        final Set<VirtualFile> directories = new HashSet<VirtualFile>();

        // get all the modules for the project
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        if (moduleManager != null) {
            Module[] modules = moduleManager.getModules();
            if (modules != null) {
                for (Module module : modules) {
                    // get the root
                    VirtualFile sourceRoot = getMainSourceRoot(module);
                    if (sourceRoot != null) {
                        // get the static resources directory
                        VirtualFile staticResourcesDirectory = sourceRoot.findChild("staticresources");
                        if (staticResourcesDirectory != null) {
                            VirtualFile[] children = staticResourcesDirectory.getChildren();
                            if (children != null) {
                                for (VirtualFile child : children) {
                                    if (isStaticResourceBundleDirectory(child)) {
                                        directories.add(child);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return directories;
    }
}
