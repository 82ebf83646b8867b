package com.raldevo.intellij.staticResource.util;

import com.raldevo.intellij.builder.SubstitutionRuleSet;
import com.raldevo.intellij.builder.SubstitutionRuleSetApplier;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDiffUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcZipUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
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
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.ZipUtil;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StaticResourceBundleUtil {

    private static final Logger LOG = Logger.getInstance(StaticResourceBundleUtil.class);

    /**
     * Used both as the source root directory name and as the parent name that bundle checks match,
     * ignoring case.
     */
    public static final String RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME = "resource-bundles";

    /**
     * This variable is used to temporarily indicate that we're performing a conversion between a
     * static resource and a static resource bundle.
     */
    private static boolean converting = false;

    /**
     * Static helpers only, never instantiated.
     */
    private StaticResourceBundleUtil () {
    }


    /**
     * Call this method before performing a conversion operation.
     */
    private static void startConverting () {
        converting = true;
    }


    /**
     * Call this method to indicate that a conversion operation has completed.
     */
    private static void stopConverting () {
        converting = false;
    }


    /**
     * True only while one of the two convert methods is running. Both set it before their try
     * block and clear it in finally, so it is also reset after an early null return or an
     * exception. It is a single flag, not a counter.
     */
    public static boolean isConverting () {
        return converting;
    }


    /**
     * Convinence method to see if the specified module should employ resource bundles as a separate source root.
     *
     * @param module A {@link Module} to check.
     *
     * @return Returns <code>true</code> if the module should use a separate source root for resource bundles.
     */
    public static boolean useSeparateSourceRoot (@Nullable final Module module) {
        // SFDX modules never use a separate source root for static resource bundles.
        if (SfdxUtil.isSfdxModule(module)) {
            // SFDX modules always answer false, whatever the application setting says.
            return false;
        }

        else {
            // Missing application settings count as not using a separate root.
            final RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
            return applicationSettings != null
                           ? applicationSettings.isUseSeparateSourceRootForStaticResourceBundles()
                           : false;
        }
    }


    /**
     * Convert the contents of a static resource into its corresponding bundle directory.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param staticResourceFile The {@link VirtualFile} that represents the static resource archive to extract
     *                           into the bundle directory.
     *
     * @return Returns the {@link VirtualFile} that represents the bundle directory.
     *
     * @throws IOException Thrown if the static resource cannot be extracted.
     */
    @Nullable
    public static VirtualFile convertStaticResourceToBundle (
            @NotNull final Project project,
            @NotNull final VirtualFile staticResourceFile) throws IOException {

        // Set before the try, so the finally block below always clears it, even when the method
        // returns early or throws.
        startConverting();

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Converting static resource " + staticResourceFile.getPath() + " into a resource bundle.");
            }

            // Get the I/O version of the static resource.
            final File staticResourceIoFile = VfsUtil.virtualToIoFile(staticResourceFile);

            // Get the bundle directory.
            final File bundleDirectoryFile = getBundleDirectory(project, staticResourceIoFile);

            // If we have a bundle directory, continue and extract the static resource's content
            // into it.
            if (bundleDirectoryFile != null) {

                // If the bundle directory already exists, prompt the user to determine what to
                // do with it.
                if (bundleDirectoryFile.exists()) {

                    // Prompt the user as to how to handle the bundle directory.
                    final Ref<Integer> result = new Ref<Integer>();

                    // Modal dialogs must run on the UI thread, so this blocks the calling thread
                    // until the user answers. The Ref carries the answer out of the lambda. Button
                    // mapping: Merge is YES, Recreate is NO, Cancel is CANCEL.
                    UIUtil.invokeAndWaitIfNeeded((Runnable) () -> result.set(Messages.showYesNoCancelDialog(
                            project,
                            "A static resource bundle directory already exists for '" + staticResourceFile.getName() + "'.\n" +
                            "Would you like to merge or recreate?",
                            "Resource Bundle Exists",
                            "Merge",
                            "Recreate",
                            "Cancel",
                            Messages.getQuestionIcon())
                    ));

                    // A null answer means the dialog never stored a result, and it is handled the
                    // same as Cancel.
                    final Integer messageDialogResult = result.get();

                    // If the user canceled, just return null;
                    if (messageDialogResult == null || messageDialogResult == Messages.CANCEL) {
                        // Returning here still runs the finally block, so the converting flag is
                        // cleared.
                        return null;
                    }

                    // If the user chose to merge the existing bundle directory with whatever is coming
                    // in from the source static resource file, instead of rippping out the
                    // directory and re-creating it, open the diff tool for them.
                    else if (messageDialogResult == Messages.YES) {

                        // The merge path does not extract into the bundle directory. It only opens
                        // a diff, and then falls through to the same archive deletion and refresh
                        // steps as the other paths.
                        LOG.info("The bundle directory " + bundleDirectoryFile.getPath() + " already exists. Allowing the user to merge.");

                        // Ensure the bundle directory and children are writable.
                        ensureWritable(project, VfsUtil.findFileByIoFile(bundleDirectoryFile, true));

                        // Extract the source static resource into a temporary directory so we can diff it
                        // with whatever already exists in the target location.
                        final File tempFile = FileUtil.createTempDirectory(
                                IcMetadataUtil.getMetadataNameLocalOnly(project, staticResourceFile),
                                null,
                                true
                        );

                        // The third argument to createTempDirectory above marks the directory for
                        // deletion on exit, so the extracted copy lives on while the diff is open.
                        // The null filter extracts every entry.
                        ZipUtil.extract(staticResourceIoFile.toPath(), tempFile.toPath(), null);

                        // Use the diff service to compare the source static resource (now extracted
                        // into a temp directory) with whatever already exists in the target location.
                        IcDiffUtil.showDirectoryDiff(
                                project,
                                VfsUtil.findFileByIoFile(tempFile, true),
                                VfsUtil.findFileByIoFile(bundleDirectoryFile, true),
                                true,
                                null
                        );
                    }

                    // If the user chose to re-create the existing bundle directory, delete it first before
                    // expanding in the content of the source static resource file.
                    else if (messageDialogResult == Messages.NO) {

                        LOG.info("The bundle directory " + bundleDirectoryFile.getPath() + " already exists. Removing it first.");

                        // Ensure the bundle directory and children are writable, then nuke it.
                        ensureWritable(project, VfsUtil.findFileByIoFile(bundleDirectoryFile, true));

                        // A failed delete is only logged. Extraction still proceeds, so any
                        // leftover files end up mixed with the freshly extracted content.
                        if (!FileUtil.delete(bundleDirectoryFile)) {
                            LOG.warn("Failed to remove the bundle directory " + bundleDirectoryFile.getPath());
                        }

                        // Now extract the static resource directly into its target directory bundle location.
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Extracting " + staticResourceIoFile.getPath() + " into " + bundleDirectoryFile.getPath());
                        }
                        ZipUtil.extract(staticResourceIoFile.toPath(), bundleDirectoryFile.toPath(), null);
                    }
                }

                // Otherwise, the bundle directory doesn't exist so just blast in the contents of
                // the static resource into a new bundle directory.
                else {
                    // Extract the static resource directly into its target directory bundle location.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Extracting " + staticResourceIoFile.getPath() + " into " + bundleDirectoryFile.getPath());
                    }

                    ZipUtil.extract(staticResourceIoFile.toPath(), bundleDirectoryFile.toPath(), null);
                }

                // If we're not using a separate source root, delete the old static resource file.
                if (!useSeparateSourceRoot(IcFileUtil.findModuleForFile(staticResourceFile, project))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Removing the static resource " + staticResourceIoFile.getPath());
                    }

                    // VFS deletion must happen inside a write action. ThrowableComputable lets the
                    // IOException escape runWriteAction to the caller.
                    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                        @Override
                        public Void compute () throws IOException {
                            staticResourceFile.delete(this);
                            return null;
                        }
                    });
                }

                // Find the virtual file for the bundle directory's parent location.
                final VirtualFile bundleParentDirectoryVirtualFile = VfsUtil.findFileByIoFile(bundleDirectoryFile.getParentFile(), true);

                // Refresh the virtual file location.
                if (bundleParentDirectoryVirtualFile != null) {
                    // Extraction wrote through java.io, so the VFS has not seen the new files yet.
                    // This refresh is synchronous and recursive so that the lookup below can find
                    // the bundle directory.
                    VfsUtil.markDirtyAndRefresh(false, true, true, bundleParentDirectoryVirtualFile);
                }

                // Find the resource bundle virtual file location.
                final VirtualFile bundleDirectoryVirtualFile = VfsUtil.findFileByIoFile(bundleDirectoryFile, true);

                // Return back to the caller. This may very well be null if the bundle
                // directory wasn't set in the VFS for some reason.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The resource bundle virtual directory is " + (bundleDirectoryVirtualFile != null ? bundleDirectoryVirtualFile.getPath() : "not found"));
                }

                return bundleDirectoryVirtualFile;
            }

            // Otherwise, the bundle directory cannot be determined so log the error and return
            // null.
            else {
                LOG.warn("Failed to determine the resource bundle directory.");
                return null;
            }
        }

        finally {
            stopConverting();
        }
    }


    /**
     * Convert the content of a static resource bundle directory back into a single static resource file.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param bundleDirectory The {@link VirtualFile} directory representing a static resource bundle that we wish to convert into
     *                        a single static resource file.
     * @param removeOriginal If <code>true</code>, the original source directory is removed after the underlying
     *                       static resource file is created.
     *
     * @return Returns the {@link VirtualFile} of the created static resource file.
     *
     * @throws IOException Thrown if the static resource cannot be created.
     */
    @Nullable
    public static VirtualFile convertBundleToStaticResource (
            @NotNull final Project project,
            @NotNull final VirtualFile bundleDirectory,
            final boolean removeOriginal) throws IOException {

        // Set before the try, so the finally block below always clears it, even when the method
        // returns early or throws.
        startConverting();

        try {
            // Find the current static resource.  This will be null if no separate source root
            // is used for bundles or no corresponding static resource exists.
            final VirtualFile staticResourceVirtualFile = getResourceForBundleDirectory(project, bundleDirectory);
            final Module module = IcFileUtil.findModuleForFile(bundleDirectory, project);
            File destinationFile;

            final File sourceDirectory;

            // Find the destination I/O file, whether we're resolving to an existing file or dealing with a new one.
            if (staticResourceVirtualFile != null) {
                destinationFile = VfsUtil.virtualToIoFile(staticResourceVirtualFile);
            }
            else {
                destinationFile = null;
            }

            // If the destination file doesn't exist yet and we have a module reference, create
            // its static resource virtual file representation.
            if (destinationFile == null && module != null) {
                final VirtualFile mainContentRoot = IcProjectUtil.getDefaultSourceRoot(module);

                // If a "staticresources" virtual file location doesn't exist, we need to create
                // it.
                VirtualFile staticResourcesVirtualDirectoy = mainContentRoot.findChild("staticresources");

                if (staticResourcesVirtualDirectoy == null) {
                    staticResourcesVirtualDirectoy = mainContentRoot.createChildDirectory(StaticResourceBundleUtil.class, "staticresources");
                }

                // Generate the .resource file name, if necessary.
                String fileName = bundleDirectory.getName();

                // With a separate root, the bundle directory already carries the .resource
                // extension, as in resource-bundles/logo.resource. Otherwise the extension is
                // added, so staticresources/logo becomes staticresources/logo.resource.
                if (!useSeparateSourceRoot(module)) {
                    fileName = fileName + ".resource";
                }

                final File staticResourcesIoDirectory = VfsUtil.virtualToIoFile(staticResourcesVirtualDirectoy);

                destinationFile = new File(staticResourcesIoDirectory, fileName);
            }

            if (destinationFile != null) {
                sourceDirectory = VfsUtil.virtualToIoFile(bundleDirectory);

                // Deployment substitution rules are applied to the content while it is zipped, but
                // only when a module is known. Otherwise null is passed.
                final SubstitutionRuleSetApplier deploymentRuleApplier = module != null
                                                                                 ? new SubstitutionRuleSetApplier(module, SubstitutionRuleSet.DEPLOYMENT)
                                                                                 : null;

                // Remove the read-only property from the destination path, if necessary.
                ensureWritable(project, VfsUtil.findFileByIoFile(destinationFile, true));

                // Compress the content.
                IcZipUtil.createZipFromDirectory(destinationFile, sourceDirectory, deploymentRuleApplier);

                // At this point we also delete the old bundle contents if so desired.
                if (removeOriginal) {

                    // Runs only after the zip has been written, so a failed zip throws before the
                    // bundle directory is touched.
                    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                        @Override
                        public Void compute () throws IOException {
                            bundleDirectory.delete(this);
                            return null;
                        }
                    });

                }

                // Find the virtual file of the destination's parent directory.
                final VirtualFile destinationParentDirectoryVirtualFile = VfsUtil.findFileByIoFile(destinationFile.getParentFile(), true);

                // Refresh the resolved static resource location.
                if (destinationParentDirectoryVirtualFile != null) {
                    // The zip was written through java.io, so the parent must be refreshed before
                    // the VFS can return the new file.
                    VfsUtil.markDirtyAndRefresh(false, true, true, destinationParentDirectoryVirtualFile);
                }

                return VfsUtil.findFileByIoFile(destinationFile, true);
            }

            return null;
        }

        finally {
            stopConverting();
        }
    }


    /**
     * Method to ensure children inside the specified root file are writeable.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param root A {@link VirtualFile} to check.
     */
    private static void ensureWritable (
            @NotNull final Project project,
            @Nullable final VirtualFile root) {

        if (root != null) {
            final List<VirtualFile> files;
            if (root.isDirectory()) {
                files = VfsUtil.collectChildrenRecursively(root);
            }
            else {
                files = Collections.singletonList(root);
            }

            // An empty directory yields no files, and nothing is asked.
            if (!ContainerUtil.isEmpty(files)) {

                // ReadonlyStatusHandler may ask the user or change file status, so it runs on the
                // UI thread and the caller waits. Its result is not checked, so the conversion
                // continues even if some files stay read-only.
                UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                    public void run () {
                        final ReadonlyStatusHandler handler = ReadonlyStatusHandler.getInstance(project);
                        handler.ensureFilesWritable(files);
                    }
                });
            }
        }
    }


    /**
     * Get a top-level static resource bundle directory for the given file. If the file is not within
     * a static bundle directory, <code>null</code> is returned.
     *
     * @param virtualFile A {@link VirtualFile} to check.
     *
     * @return Returns a {@link VirtualFile} representing the static resource bundle directory for the
     * specified file.  This may return <code>null</code> if the supplied file is not in a bundle.
     */
    @Nullable
    public static VirtualFile getStaticResourceBundleDirectory (@NotNull final VirtualFile virtualFile) {
        // The cast picks the Module overload. A bare null literal would match both the Project and
        // the Module overloads and would not compile.
        return getStaticResourceBundleDirectory((Module) null, virtualFile);
    }


    /**
     * Get a top-level static resource bundle directory for the given file. If the file is not within
     * a static bundle directory, <code>null</code> is returned.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param virtualFile A {@link VirtualFile} to check.
     *
     * @return Returns a {@link VirtualFile} representing the static resource bundle directory for the
     * specified file.  This may return <code>null</code> if the supplied file is not in a bundle.
     */
    @Nullable
    public static VirtualFile getStaticResourceBundleDirectory (
            @Nullable final Project project,
            @NotNull final VirtualFile virtualFile) {

        return getStaticResourceBundleDirectory(IcFileUtil.findModuleForFile(virtualFile, project), virtualFile);
    }


    /**
     * Get a top-level static resource bundle directory for the given file. If the file is not within
     * a static bundle directory, <code>null</code> is returned.
     *
     * @param module A {@link Module} to check.
     * @param virtualFile A {@link VirtualFile} to check.
     *
     * @return Returns a {@link VirtualFile} representing the static resource bundle directory for the
     * specified file.  This may return <code>null</code> if the supplied file is not in a bundle.
     */
    @Nullable
    public static VirtualFile getStaticResourceBundleDirectory (
            @Nullable Module module,
            @Nullable final VirtualFile virtualFile) {

        VirtualFile result = null;

        // If we don't have a file reference, return null.
        if (virtualFile == null) {
            return result;
        }

        // If the file is a static bundle directory, return it as our result.
        else if (isStaticResourceBundleDirectory(module, virtualFile)) {
            result = virtualFile;
        }

        else {
            // First, let's determine if we have a top-level constraint of "resource-bundles" or "staticresources" that needs to be matched.
            if (module == null) {
                // The module is resolved once here, so the root-name choice below is made for one
                // module only.
                module = IcFileUtil.findModuleForFile(virtualFile);
            }

            final String parentDirectoryName = useSeparateSourceRoot(module) ? RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME : "staticresources";

            // Next, we need to crawl upwards until we find a directory that has a parent whose
            // directory name matches the top-level bundle root directory name.
            VirtualFile currentFile = virtualFile.getParent();

            while (currentFile != null) {
                final VirtualFile currentFileParent = currentFile.getParent();

                // The name comparison ignores case, unlike the exact match in
                // getResourceBundlesSourceRoot.
                if (currentFileParent != null && StringUtil.equalsIgnoreCase(parentDirectoryName, currentFileParent.getName())) {
                    result = currentFile;
                    break;
                }

                currentFile = currentFile.getParent();
            }
        }

        return result;
    }


    /**
     * Returns <code>true</code> if the virtual file represents a directory that is located under the
     * bundle root directory, <code>staticresources</code>.
     *
     * @param virtualFile A {@link VirtualFile} to check.
     *
     * @return Returns <code>true</code> if the virtual file is a bundle directory.
     */
    public static boolean isStaticResourceBundleDirectory (@NotNull final VirtualFile virtualFile) {
        // The cast picks the Module overload, because a bare null would be ambiguous between the
        // Project and Module variants.
        return isStaticResourceBundleDirectory((Module) null, virtualFile);
    }


    /**
     * Returns <code>true</code> if the virtual file represents a directory that is located under the
     * bundle root directory, <code>staticresources</code>.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param virtualFile A {@link VirtualFile} to check.
     *
     * @return Returns <code>true</code> if the virtual file is a bundle directory.
     */
    public static boolean isStaticResourceBundleDirectory (
            @Nullable final Project project,
            @NotNull final VirtualFile virtualFile) {

        return isStaticResourceBundleDirectory(IcFileUtil.findModuleForFile(virtualFile, project), virtualFile);
    }


    /**
     * Returns <code>true</code> if the virtual file represents a directory that is located under the
     * bundle root directory, <code>staticresources</code>.
     *
     * @param module A {@link Module} to check.
     * @param virtualFile A {@link VirtualFile} to check.
     *
     * @return Returns <code>true</code> if the virtual file is a bundle directory.
     */
    public static boolean isStaticResourceBundleDirectory (
            @Nullable final Module module,
            @Nullable final VirtualFile virtualFile) {

        boolean result = false;

        // If we have a reference to a directory, check that its parent is the top-level bundle root
        // directory "staticresources" or "resource-bundles".
        if (virtualFile != null) {

            // To be a resource bundle directory, the supplied virtual file must be a directory.
            if (virtualFile.isDirectory()) {

                // The resource bundle directory must have a parent named "staticresources" if we are not
                // using a separate source folder for bundles, or "resource-bundles" if one is being used.
                final VirtualFile parent = virtualFile.getParent();

                if (parent != null) {
                    // Determine the top-level directory name. If no module was given, look it up from the file.
                    final String parentDirectoryName = useSeparateSourceRoot(
                            module != null
                                    ? module
                                    : IcFileUtil.findModuleForFile(virtualFile)
                    ) ? RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME : "staticresources";

                    if (StringUtil.equalsIgnoreCase(parentDirectoryName, parent.getName())) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }


    /**
     * Returns <code>true</code> if the supplied file is part of a the resource bundle "contents" folder,
     * otherwise <code>false</code>.
     *
     * @param virtualFile The {@link VirtualFile} to check.
     *
     * @return Returns <code>true</code> if the supplied file is part of a the resource bundle "contents" folder.
     */
    public static boolean isStaticResourceBundleContent (@NotNull final VirtualFile virtualFile) {
        // The cast picks the Module overload, because a bare null would be ambiguous between the
        // Project and Module variants.
        return isStaticResourceBundleContent((Module) null, virtualFile);
    }


    /**
     * Returns <code>true</code> if the supplied file is part of a the resource bundle "contents" folder,
     * otherwise <code>false</code>.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param virtualFile The {@link VirtualFile} to check.
     *
     * @return Returns <code>true</code> if the supplied file is part of a the resource bundle "contents" folder.
     */
    public static boolean isStaticResourceBundleContent (
            @Nullable final Project project,
            @NotNull final VirtualFile virtualFile) {

        return isStaticResourceBundleContent(IcFileUtil.findModuleForFile(virtualFile, project), virtualFile);
    }


    /**
     * Returns <code>true</code> if the supplied file is part of a the resource bundle "contents" folder,
     * otherwise <code>false</code>.
     *
     * @param module The {@link Module} that applies to the file reference.
     * @param virtualFile The {@link VirtualFile} to check.
     *
     * @return Returns <code>true</code> if the supplied file is part of a the resource bundle "contents" folder.
     */
    public static boolean isStaticResourceBundleContent (
            @Nullable final Module module,
            @Nullable final VirtualFile virtualFile) {

        // A bundle directory itself also counts as bundle content, because the lookup returns it
        // unchanged.
        return getStaticResourceBundleDirectory(module, virtualFile) != null;
    }


    /**
     * Get the main "resource-bundles" source root for the specified {@link Module}.
     *
     * @param module An <code>IntelliJ IDEA</code> {@link Module}.
     *
     * @return Returns a {@link VirtualFile} representing the main, <code>resource-bundles</code>
     * source root directory for the specified module.
     */
    @Nullable
    public static VirtualFile getResourceBundlesSourceRoot (@NotNull final Module module) {

        try {
            return getResourceBundlesSourceRoot(module, false);
        }
        catch (IOException e) {
            // NOTE: This will never be thrown when passing 'false'.
            return null;
        }
    }


    /**
     * Get the main "resource-bundles" source root for the specified {@link Module}.
     *
     * @param module An <code>IntelliJ IDEA</code> {@link Module}.
     * @param createIfMissing If <code>true</code>, the main, <code>resource-bundles</code> source root
     *                        directory will be created, if missing.
     *
     * @return Returns a {@link VirtualFile} representing the main, <code>resource-bundles</code>
     * source root directory for the specified module.
     *
     * @throws IOException Thrown if the source root directory cannot be created.
     */
    @Nullable
    public static VirtualFile getResourceBundlesSourceRoot (
            @NotNull final Module module,
            final boolean createIfMissing) throws IOException {

        VirtualFile result = null;

        // Get the main, "resource-bundles" root path.
        final Iterable<VirtualFile> sourceRoots = IcProjectUtil.getSourceRoots(module);

        // The first source root with the exact, case-sensitive name wins, in the order
        // getSourceRoots returns them.
        for (VirtualFile file : sourceRoots) {

            if (StringUtil.equals(RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME, file.getName())) {
                result = file;
                break;
            }
        }

        // If we didn't find the "resource-bundles" source root directory and we were told
        // to create it if missing, try to do so now.
        if (result == null && createIfMissing) {
            final Collection<VirtualFile> mainSourceRoots = IcProjectUtil.getMainSourceRoots(module);

            // A module with no main source roots never gets the root created, and null is
            // returned.
            if (!ContainerUtil.isEmpty(mainSourceRoots)) {
                LOG.info("No source root named " + RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME + " found. Creating and registering one.");
                result = addResourceBundlesSourceRoot(module);
            }
        }

        return result;
    }


    /**
     * Create a new "resource-bundles" source root for the specified {@link Module}.
     *
     * @param module The {@link Module} to which the source root is added.
     *
     * @return Returns the "resource-bundles" source root {@link VirtualFile}.
     *
     * @throws IOException Thrown if the source root directory cannot be created.
     */
    @Nullable
    private static VirtualFile addResourceBundlesSourceRoot (@NotNull final Module module) throws IOException {

        VirtualFile result = null;

        final Project project = module.getProject();

        // Determine the type of root directory to which we should add.
        final VirtualFile rootDirectory = SfdxUtil.isSfdxModule(module)
                                                  ? IcProjectUtil.getBaseDir(project)
                                                  : IcProjectUtil.getMainContentRoot(module);

        if (rootDirectory != null) {
            VirtualFile resourceBundlesDirectory = rootDirectory.findChild(RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME);

            // An existing directory is reused, so a rerun only registers it as a source root.
            if (resourceBundlesDirectory == null) {

                resourceBundlesDirectory = ApplicationManager.getApplication().runWriteAction(

                        new ThrowableComputable<VirtualFile, IOException>() {

                            public VirtualFile compute () throws IOException {
                                return rootDirectory.createChildDirectory(StaticResourceBundleUtil.class, RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME);
                            }
                        });
            }

            if (resourceBundlesDirectory != null) {
                final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);

                if (moduleRootManager != null) {
                    final ModifiableRootModel modifiableRootModel = moduleRootManager.getModifiableModel();

                    if (modifiableRootModel != null) {
                        ContentEntry modifiableEntry = null;

                        // Get the current content entries.
                        final ContentEntry[] contentEntries = modifiableRootModel.getContentEntries();

                        // If our desired content root is one that is already added as a content entry, then
                        // let's just modify it there.
                        if (contentEntries != null && contentEntries.length > 0) {

                            for (final ContentEntry contentEntry : contentEntries) {

                                // The source folder must be added to the entry for rootDirectory.
                                // If none exists, the whole root becomes a new content entry.
                                if (Comparing.equal(rootDirectory, contentEntry.getFile())) {
                                    modifiableEntry = contentEntry;
                                    break;
                                }
                            }
                        }

                        // The root is not a content entry, so add it as such.
                        if (modifiableEntry == null) {
                            modifiableEntry = modifiableRootModel.addContentEntry(rootDirectory);
                        }

                        // Add the new source root for "resource-bundles", drop it into the modifiable entry, and commit!
                        modifiableEntry.addSourceFolder(resourceBundlesDirectory, false);

                        ApplicationManager.getApplication().runWriteAction(new Runnable() {
                            @Override
                            public void run () {
                                // The modifiable model only takes effect once committed, and the
                                // commit must run in a write action.
                                modifiableRootModel.commit();
                            }
                        });

                        result = resourceBundlesDirectory;

                        IcNotificationUtil.notify(
                                module.getProject(),
                                "Module Configuration Change",
                                "Added source root '" + RESOURCE_BUNDLES_SOURCE_ROOT_DIRECTORY_NAME + "' to module '" + module.getName() + "'.",
                                NotificationType.INFORMATION,
                                IcNotificationUtil.EVENT_LOG
                        );
                    }
                }
            }
        }

        return result;
    }


    /**
     * Get the main "resource-bundles" source root for the specified I/O {@link File}. This is resolved
     * through the {@link Module} instance associated with the file. If none can be determined, this
     * will return null.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param file A {@link File} to check.
     *
     * @return Returns a {@link File} representing the main, <code>resource-bundles</code>
     * source root directory for the specified module or <code>null</code> if none can be located.
     *
     * @throws IOException Thrown if the source root directory cannot be created.
     */
    @Nullable
    private static File getResourceBundlesSourceRoot (
            @NotNull final Project project,
            @NotNull final File file) throws IOException {

        VirtualFile result = null;

        final VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);

        if (virtualFile != null) {
            final Module module = IcFileUtil.findModuleForFile(virtualFile, project);

            if (module != null) {
                // true: this can create and register the resource-bundles source root as a side
                // effect.
                result = getResourceBundlesSourceRoot(module, true);
            }
        }

        return result != null ? VfsUtil.virtualToIoFile(result) : null;
    }


    /**
     * Find the static resource file that corresponds to the specified bundle directory.  This only
     * applies when a separate source root is used for resource bundles.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param bundleDirectory The virtual representation of the bundle directory for
     *                        which we wish to find the corresponding static resource.
     *
     * @return Returns a {@link VirtualFile} representing the static resource the bundle
     * directory.  This may return <code>null</code> if no corresponding file exists or if
     * no separate source root is used for bundles.
     */
    @Nullable
    public static VirtualFile getResourceForBundleDirectory (
            @NotNull final Project project,
            @NotNull final VirtualFile bundleDirectory) {

        VirtualFile result = null;

        Module module = IcFileUtil.findModuleForFile(bundleDirectory, project);

        // This only applies when using a separate source root for bundles.
        if (useSeparateSourceRoot(module)) {

            // Handle the case where we're dealing with a deleted virtual file and we have to appeal to the parent
            // for a module reference.
            if (module == null) {

                final VirtualFile parentFile = bundleDirectory.getParent();

                if (parentFile != null) {
                    module = IcFileUtil.findModuleForFile(parentFile, project);
                }
            }

            if (module != null) {
                final Iterable<VirtualFile> mainSourceRoots = IcProjectUtil.getMainSourceRoots(module);

                // Iterate over all source roots and check for a directory named "staticresources". If
                // one exists, check the direct children for a file with the bundle's name.
                for (final VirtualFile sourceRoot : mainSourceRoots) {
                    // Matching is by exact file name, such as logo.resource for the bundle
                    // directory resource-bundles/logo.resource. The first main source root with a
                    // match wins.
                    final VirtualFile staticResourceRoot = sourceRoot.findChild("staticresources");

                    if (staticResourceRoot != null) {
                        final VirtualFile resourceBundleFile = staticResourceRoot.findChild(bundleDirectory.getName());

                        if (resourceBundleFile != null) {
                            result = resourceBundleFile;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Find the bundle directory in the "resource-bundles" source root that corresponds to the specified
     * static resource file.  This only applies when a separate source root is used for resource bundles.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param staticResourceFile The static resource file around which to find a bundle directory.
     *
     * @return Returns a {@link VirtualFile} representing the resource bundle directory that exists
     * for the static resource file. This may return <code>null</code> if no corresponding directory
     * exists or if no separate source root is used for bundles.
     */
    @Nullable
    public static VirtualFile getBundleDirectoryForResource (
            @NotNull final Project project,
            @NotNull final VirtualFile staticResourceFile) {

        VirtualFile result = null;

        Module module = IcFileUtil.findModuleForFile(staticResourceFile, project);

        // This only applies when using a separate source root for bundles.
        if (useSeparateSourceRoot(module)) {

            // If no module was found for the file, appeal to the parent for a module reference.
            if (module == null) {

                final VirtualFile parentFile = staticResourceFile.getParent();

                if (parentFile != null) {
                    module = IcFileUtil.findModuleForFile(parentFile, project);
                }
            }

            if (module != null) {
                // The non-creating variant is used, so a missing resource-bundles root gives null
                // rather than creating it.
                final VirtualFile resourceBundlesSourceRoot = getResourceBundlesSourceRoot(module);

                if (resourceBundlesSourceRoot != null) {
                    result = resourceBundlesSourceRoot.findChild(staticResourceFile.getName());
                }
            }
        }

        return result;
    }


    /**
     * Determine the I/O location of the bundle directory for the specified static resource file.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param bundleDirectory The static resource I/O file for which to determine the bundle directory.
     *
     * @return Returns a {@link File} representing the bundle directory for the static resource file.
     * This may return <code>null</code> if the parent location cannot be determined.
     *
     * @throws IOException Thrown if the resource bundles source root cannot be created.
     */
    @Nullable
    private static File getBundleDirectory (
            @NotNull final Project project,
            @NotNull final File bundleDirectory) throws IOException {

        File result = null;

        // Despite its name, bundleDirectory here is the static resource archive file, not a
        // directory. The module is resolved from that file.
        final Module module = IcFileUtil.findModuleForFile(VfsUtil.findFileByIoFile(bundleDirectory, true), project);

        // If we're not using a separate source root for bundles, the bundle directory
        // lives beside the static resource file.
        final Object bundleDirectoryParent = useSeparateSourceRoot(module)
                                                     ? getResourceBundlesSourceRoot(project, bundleDirectory)
                                                     : bundleDirectory.getParentFile();

        if (bundleDirectoryParent != null) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("The static resource bundles directory is " + ((File) bundleDirectoryParent).getPath());
            }

            String bundleDirectoryName;

            // If we're using a separate source root for bundle directories, then each bundle will
            // be a directory who's name matches the static resource's name.
            if (useSeparateSourceRoot(module)) {
                bundleDirectoryName = bundleDirectory.getName();
            }

            // Otherwise, the bundle directory is named after the metadata name of the static resource.
            else {
                bundleDirectoryName = IcMetadataUtil.getMetadataName(bundleDirectory);
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("The bundle directory will be " + bundleDirectoryName);
            }

            result = new File((File) bundleDirectoryParent, bundleDirectoryName);
        }

        return result;
    }


    /**
     * Determines if the underlying static resource file at the specified virtual file location is
     * up-to-date compared to its bundle directory.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     * @param staticResourceFile The {@link VirtualFile} that represents the file being modified in the project.
     *
     * @return Returns <code>true</code> if the file is up-to-date.
     */
    public static boolean isUpToDate (
            @NotNull final Project project,
            @NotNull final VirtualFile staticResourceFile) {

        // Starts as true, so no separate root, no bundle directory, or no file on disk all count
        // as up to date.
        boolean result = true;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if the static resource file " + staticResourceFile.getPath() + " is up-to-date.");
        }

        final Module module = IcFileUtil.findModuleForFile(staticResourceFile, project);

        if (useSeparateSourceRoot(module)) {
            final VirtualFile bundleDirectory = getBundleDirectoryForResource(project, staticResourceFile);

            if (bundleDirectory != null) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking against the contents of bundle directory " + bundleDirectory.getPath() + ".");
                }

                // Looks like we found a match. Let's compare the content bundles.
                final File staticResourceIoFile = VfsUtil.virtualToIoFile(staticResourceFile);

                if (staticResourceIoFile != null) {

                    // Get the last modified date of the static resource file.
                    final long resourceFileLastModified = staticResourceIoFile.lastModified();

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("The static resource last modified timestamp is " + resourceFileLastModified + ".");
                    }

                    // Iterate over all the files in the bundle directory and ensure that
                    // each one's last modified date is at or earlier than the static resource's.
                    final Iterable<VirtualFile> bundleContentChildren = VfsUtil.collectChildrenRecursively(bundleDirectory);

                    for (VirtualFile bundleContentChild : bundleContentChildren) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Evaluating bundle contents file " + bundleContentChild.getPath() + ".");
                        }

                        // Directories are skipped, so removing a file from the bundle does not by
                        // itself make the archive out of date.
                        if (!bundleContentChild.isDirectory()) {
                            final File bundleContentFile = VfsUtil.virtualToIoFile(bundleContentChild);

                            if (bundleContentFile != null) {
                                final long bundleContentFileLastModified = bundleContentFile.lastModified();

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  The bundle contents file last modified timestamp is " + bundleContentFileLastModified + ".");
                                }

                                // Once we find any file that is newer than the static resource
                                // file, stop the checks and tell the caller we are not up-to-date.
                                if (bundleContentFileLastModified > resourceFileLastModified) {
                                    result = false;
                                    LOG.info("Static resource " + staticResourceFile.getPath() + " is out-of-date relative to bundle contents file " + bundleContentChild.getPath() + " (" + bundleContentFileLastModified + " > " + resourceFileLastModified + ").");
                                    break;
                                }
                            }
                        }

                        else if (LOG.isDebugEnabled()) {
                            LOG.debug("  It's a directory. Skipping it.");
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Return all parent <code>staticresources</code> directories or source path locations, for the
     * specified {@link Module}.
     *
     * @param module A {@link Module} to check.
     *
     * @return Returns a {@link Set} of {@link VirtualFile} instances that represent the core
     * <code>staticresources</code> context directory or the bundles separate source path directory.
     */
    @NotNull
    private static Set<VirtualFile> getResourceBundlesParents (@NotNull final Module module) {

        // Insertion order is kept, so getResourceBundleDirectory searches the parents in source
        // root order.
        final Set<VirtualFile> parentDirectories = new LinkedHashSet<VirtualFile>();

        // If we're using a separate root for resource bundles, find it.
        if (useSeparateSourceRoot(module)) {
            ContainerUtil.addIfNotNull(parentDirectories, getResourceBundlesSourceRoot(module));
        }

        // Otherwise, we're storing 'unpacked' directories directly in the static resources folders
        // of each source root defined in the module (possibly none).
        else {
            // Get all the "staticresources" directories in the module.
            final GlobalSearchScope moduleScopeSearch = GlobalSearchScope.moduleScope(module);

            // This finds every file or directory named staticresources in the module scope. Only
            // those under a main source root are kept below.
            final Collection<VirtualFile> staticResourceVirtualFiles = FilenameIndex.getVirtualFilesByName(
                    "staticresources",
                    moduleScopeSearch
            );

            // Iterate over all the "staticresources" virtual file instances and determine if they
            // live beneath one of our main source roots.
            if (!ContainerUtil.isEmpty(staticResourceVirtualFiles)) {

                for (VirtualFile srcRoot : IcProjectUtil.getMainSourceRoots(module)) {

                    for (VirtualFile staticResourcesFile : staticResourceVirtualFiles) {

                        if (VfsUtil.isAncestor(srcRoot, staticResourcesFile, false)) {
                            parentDirectories.add(staticResourcesFile);
                        }
                    }

                    // Already-accepted directories are dropped so that later source roots do not
                    // re-test them.
                    staticResourceVirtualFiles.removeAll(parentDirectories);
                }
            }
        }

        return parentDirectories;
    }


    /**
     * Get all static resource bundle directories in the given project.
     *
     * @param project An <code>IntelliJ IDEA</code> {@link Project}.
     *
     * @return Returns the {@link Set} of {@link VirtualFile} instances that represent the top-level
     * static resource bundle directories.  This will be an empty {@link Set} if none exist.
     */
    @NotNull
    public static Set<VirtualFile> getResourceBundleDirectories (@NotNull final Project project) {

        // An unordered set. A directory reachable from more than one module appears once.
        final Set<VirtualFile> resourceBundleDirectories = new HashSet<>();

        // Iterate over all the "staticresource" locations to ensure we fill in all bundle directories
        // across all source roots in the project.
        final ModuleManager moduleManager = ModuleManager.getInstance(project);

        if (moduleManager != null) {
            final Module[] modules = moduleManager.getModules();

            if (modules != null && modules.length > 0) {

                // Iterate over all modules and fill in their resource bundles as appropriate.
                for (final Module module : modules) {
                    // With a separate root, this is only the module's resource-bundles root.
                    // Otherwise it is each staticresources directory under a main source root.
                    final Set<VirtualFile> parentDirectories = getResourceBundlesParents(module);

                    for (final VirtualFile parentDirectory : parentDirectories) {
                        final VirtualFile[] children = parentDirectory.getChildren();

                        if (children != null && children.length > 0) {
                            for (final VirtualFile child : children) {
                                // The check filters out plain archive files, such as
                                // staticresources/logo.resource, that sit beside bundle
                                // directories.
                                if (isStaticResourceBundleDirectory(module, child)) {
                                    resourceBundleDirectories.add(child);
                                }
                            }
                        }
                    }
                }
            }
        }

        return resourceBundleDirectories;
    }


    /**
     * Method used to retrieve a static resource bundle directory for the specified {@link Module} and
     * bundle directory name.
     *
     * @param module A {@link Module} context.
     * @param name The listing bundle directory name by which to hunt.
     *
     * @return Returns the {@link VirtualFile} that could be found matching the specified name, or null
     * if none exists.
     */
    @Nullable
    public static VirtualFile getResourceBundleDirectory (
            @NotNull final Module module,
            @Nullable final String name) {

        VirtualFile result = null;

        // A null or empty name always gives null.
        if (StringUtil.isNotEmpty(name)) {
            final Set<VirtualFile> parentDirectories = getResourceBundlesParents(module);

            for (final VirtualFile parentDirectory : parentDirectories) {
                final VirtualFile[] children = parentDirectory.getChildren();

                if (children != null) {
                    final String expectedDirectoryName = name + ".resource";

                    for (final VirtualFile child : children) {
                        // Example for the name logo: with a separate root, this matches
                        // resource-bundles/logo.resource. Otherwise it matches
                        // staticresources/logo. Both comparisons are case-sensitive.
                        if ((useSeparateSourceRoot(module) && StringUtil.equals(expectedDirectoryName, child.getName())) ||
                                    (!useSeparateSourceRoot(module) && StringUtil.equals(name, child.getName()))) {
                            if (isStaticResourceBundleDirectory(module, child)) {
                                result = child;
                                break;
                            }
                        }
                    }
                }

                // The first parent that holds a match wins.
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }
}
