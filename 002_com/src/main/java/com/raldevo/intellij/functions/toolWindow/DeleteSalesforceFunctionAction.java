/*
 * Deletes a Salesforce function that is selected in the functions tool window. The user confirms
 * first, and then a cancellable modal task works through the teardown in a fixed order. It stops
 * any local run, disposes the function's module, stops ESLint or removes the Python SDK where the
 * language needs it, and removes run configurations named after the function. It then deletes the
 * directory on disk, refreshes the tree and commits the function settings. For Java functions,
 * three helpers first clear encoding mappings, compiler options, orphaned Maven libraries and
 * managed pom.xml registrations that still point into the module. Each of those helpers queues its
 * write on the event thread.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.java.util.SalesforceJavaFunctionsUtil;
import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.functions.runConfig.SalesforceFunctionRunConfigurationType;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.compiler.CompilerConfiguration;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.lang.javascript.linter.eslint.service.EslintLanguageServiceManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.openapi.vfs.encoding.EncodingProjectManagerImpl;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IconUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.importing.MavenRootModelAdapter;
import org.jetbrains.idea.maven.project.MavenProjectsManager;

/**
 * Tool window action whose state and selection come from the inherited toolWindow field. update
 * gates it so that actionPerformed only runs while a function is selected.
 */
class DeleteSalesforceFunctionAction extends AbstractSalesforceFunctionAction {
    static final Logger LOG;

    static {
        LOG = Logger.getInstance(DeleteSalesforceFunctionAction.class);
    }

    /**
     * Binds the shortcut set identified by "$Delete" through the inherited helper, so the tool
     * window's usual delete key can trigger this action as well as the toolbar button.
     */
    DeleteSalesforceFunctionAction(@NotNull final SalesforceFunctionsToolWindow toolWindow) {
        super("Delete Salesforce Function", "Deletes a Salesforce function.", IconUtil.getRemoveIcon(), toolWindow);
        this.registerCustomShortcutSet("$Delete");
    }

    /**
     * Runs only after update has enabled the action, so getSelectedFunction is expected to be
     * non-null here; its name and root path are read without a check.
     */
    public void actionPerformed(@NotNull final AnActionEvent event) {
        // Display a confirmation dialog.
        final Project project = this.toolWindow.getProject();
        final SalesforceFunction function = this.toolWindow.getSelectedFunction();
        // showYesNoDialog returns 0 for Yes, so No or closing the dialog returns early and nothing
        // is touched.
        if (Messages.showYesNoDialog(project, "Are you sure you want to delete Salesforce function '" + function.getName() + "'?\nThis will remove the following directory and its contents:\n" + "\n" + function.getRootDir().getPath() + "\n", "Delete Salesforce Function", Messages.getWarningIcon()) != 0) {
            return;
        }

        // Execute the removal in a background thread.
        this.deleteFunction(project, function);
    }

    /**
     * Wraps the whole teardown in a cancellable Task.Modal, so the UI stays blocked but responsive
     * while the steps run off the event thread. Project model writes are pushed back to the event
     * thread with invokeAndWait or invokeLater.
     */
    private void deleteFunction(@NotNull final Project project, @NotNull final SalesforceFunction function) {
        ProgressManager.getInstance().run(new Task.Modal(project, "Deleting '" + function.getName() + '\'', true) {
            @Override
            public void run(@NotNull final ProgressIndicator indicator) {
                // Progress is reported as fractions: 0.4 after the local run is stopped, 0.6 after
                // the module is removed, indeterminate while files are deleted, and 1.0 at the
                // end.
                indicator.setIndeterminate(false);
                indicator.setFraction(0.0);

                // Get the function details.
                final String name = function.getName();
                final VirtualFile rootDir = function.getRootDir();
                // The parent is captured before the directory is deleted, so it can be refreshed
                // afterwards to make the VFS see the removal.
                final VirtualFile parentDir = rootDir.getParent();
                if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                    DeleteSalesforceFunctionAction.LOG.debug("Deleting function " + name + '.');
                }

                // Stop the function if it is currently running locally.
                if (DeleteSalesforceFunctionAction.this.toolWindow.isExecutingLocally(function)) {
                    // Being marked as executing locally does not guarantee stored details, so a
                    // null result is only logged and the stop is skipped.
                    final LocalExecutionDetails executionDetails = DeleteSalesforceFunctionAction.this.toolWindow.getLocalExecutionDetails(function);
                    if (executionDetails != null) {
                        if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                            DeleteSalesforceFunctionAction.LOG.debug("Stopping local function execution.");
                        }
                        StopLocalSalesforceFunctionAction.stopSalesforceFunction(indicator, project, DeleteSalesforceFunctionAction.this.toolWindow, function, executionDetails);
                    } else if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                        DeleteSalesforceFunctionAction.LOG.debug("No local execution details found for function.");
                    }
                } else if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                    DeleteSalesforceFunctionAction.LOG.debug("The function is not executing locally.");
                }

                // Cancelling here or at the next check throws from checkCanceled and leaves every
                // later step undone. Once the 0.6 mark has passed there are no more cancellation
                // checks, so the remaining steps always run to the end.
                indicator.checkCanceled();
                indicator.setFraction(0.4);

                // Remove the function module (if any).
                final Module module;
                // A function without a module, as getFunctionModule reports it, skips straight to
                // the language-specific cleanup.
                if ((module = SalesforceFunctionsUtil.getFunctionModule(project, function)) != null) {
                    if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                        DeleteSalesforceFunctionAction.LOG.debug("Removing function module '" + module.getName() + "' from project '" + project.getName() + "'.");
                    }
                    indicator.setText("Removing module.");

                    // Remove any module references.
                    if (function.getLanguage() == SalesforceFunctionLanguage.JAVA) {
                        // Runs before disposeModule because the helpers read this module's source
                        // roots, content roots and order entries while it is still registered in
                        // the project.
                        DeleteSalesforceFunctionAction.this.removeModuleReferences(module);
                    }

                    // Delete the module.
                    final ModuleManager moduleManager = ModuleManager.getInstance(project);
                    final ModifiableModuleModel model = moduleManager.getModifiableModel();
                    model.disposeModule(module); // Note that this will just delete the module definition. The module pom.xml file is not deleted.
                    // The modifiable model takes effect only when it is committed, and the commit
                    // must happen in a write action on the event thread. invokeAndWait keeps the
                    // task from moving on until the module is really gone.
                    ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction((Runnable) model::commit));
                }

                indicator.checkCanceled();
                indicator.setFraction(0.6);

                // Remove the ESLint service for the project.
                if (IcPlatformUtil.isCommercialEdition() && (function.getLanguage() == SalesforceFunctionLanguage.JAVASCRIPT || function.getLanguage() == SalesforceFunctionLanguage.TYPESCRIPT)) {
                    if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                        DeleteSalesforceFunctionAction.LOG.debug("Stopping ESLint for JavaScript/TypeScript function in a commercial JetBrains IDE.");
                    }
                    EslintLanguageServiceManager.getInstance(project).terminateServices();
                }

                // Remove the Python SDK.
                if (function.getLanguage() == SalesforceFunctionLanguage.PYTHON && SalesforcePythonFunctionsUtil.supportsPython()) {
                    SalesforcePythonFunctionsUtil.removeFunctionSdk(project, function);
                }

                // Remove any run configurations.
                final RunManager runManager = RunManager.getInstance(project);
                // Copies the manager's list so that removeIf filters a private list instead of the
                // run manager's own collection.
                final List<RunConfiguration> runConfigs = new ArrayList<>(runManager.getConfigurationsList(SalesforceFunctionRunConfigurationType.getInstance()));
                // Keeps only configurations whose name equals the function name exactly. For a
                // function named orders, a configuration called ordersSync is dropped from the
                // list and survives.
                runConfigs.removeIf(runConfig -> !name.equals(runConfig.getName()));
                if (!ContainerUtil.isEmpty(runConfigs)) {
                    ApplicationManager.getApplication()
                            .invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
                                for (final RunConfiguration runConfiguration : runConfigs) {
                                    // Each configuration is looked up again inside the write
                                    // action. One that has already disappeared returns null
                                    // settings and is skipped.
                                    final RunnerAndConfigurationSettings settings = runManager.findSettings(runConfiguration);
                                    if (settings != null) {
                                        runManager.removeConfiguration(settings);
                                    }
                                }
                            }));
                }

                if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                    DeleteSalesforceFunctionAction.LOG.debug("Removing function directory '" + rootDir.getPath() + "'.");
                }
                indicator.setText("Removing function directory.");
                indicator.setIndeterminate(true);

                // Finally, delete the function directory.
                try {
                    // Deletes through java.io rather than the VFS. A failure is passed to
                    // IcExceptionUtil.handleError and does not stop the refresh, notification and
                    // settings commit that follow.
                    FileUtil.delete(VfsUtil.virtualToIoFile(rootDir));
                } catch (final Exception e) {
                    IcExceptionUtil.handleError(project, e);
                }

                indicator.setIndeterminate(false);
                indicator.setFraction(1.0);

                // Refresh the tree.
                parentDir.refresh(true, true);
                // Tree and tab changes are Swing work, so they are queued onto the event thread
                // instead of being run from the task thread.
                ApplicationManager.getApplication().invokeLater(() -> {
                    DeleteSalesforceFunctionAction.this.toolWindow.refresh(false);

                    //  Reset the tree selection to the root and update the function details panel.
                    final Object rootNode = DeleteSalesforceFunctionAction.this.toolWindow.getFunctionsTree().getModel().getRoot();
                    // Selecting the tree root clears the selection of the deleted function, which
                    // also leaves the Delete action disabled through update.
                    DeleteSalesforceFunctionAction.this.toolWindow.getFunctionsTree().setSelectionPath(new TreePath(rootNode));
                    DeleteSalesforceFunctionAction.this.toolWindow.setSelectedTab(SalesforceFunctionsToolWindow.FunctionTab.DETAILS);

                    // Focus is requested in a later event, after the refresh and selection changes
                    // in the current one have been processed.
                    ApplicationManager.getApplication().invokeLater(() -> DeleteSalesforceFunctionAction.this.toolWindow.getFunctionsTree().requestFocus());
                });
                // Runs on the task thread, so it can happen before the queued tree refresh above
                // has executed.
                DeleteSalesforceFunctionAction.this.toolWindow.removeLocalExecutionDetails(function);

                // Commit function removal.
                RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getSalesforceFunctionsSettings().commitFunctionConfigurations(project);

                // Show a notification that the function was deleted.
                IcNotificationUtil.notify(project, "Deleted Salesforce Function", "Deleted " + function.getLanguage().getName() + " function '" + name + "' (" + rootDir.getPath() + ").", NotificationType.INFORMATION, IcNotificationUtil.SALESFORCE_FUNCTIONS);
            }
        });
    }

    /**
     * Called only for Java functions, before the module is disposed. The three helpers each scan
     * synchronously and queue their writes with invokeLater, and the save is queued after all of
     * them.
     */
    final void removeModuleReferences(@NotNull final Module removedModule) {
        this.removeStaleEncodings(removedModule);
        this.removeCompilerConfiguration(removedModule);
        this.removeOrphanedLibraries(removedModule);

        // Save all.
        ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> ApplicationManager.getApplication().saveAll()));
    }

    /**
     * Collects two kinds of stale encoding mappings into one set. The first kind is source roots
     * that have an encoding set directly on them. The second is mapped paths under the module's
     * content roots whose files no longer exist. Both kinds are then cleared in a single queued
     * write action.
     */
    private void removeStaleEncodings(@NotNull final Module removedModule) {
        if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
            DeleteSalesforceFunctionAction.LOG.debug("Looking for stale encodings for removed module '" + removedModule.getName() + "'.");
        }

        // Look for stale encodings in the module's source roots.
        final Set<VirtualFile> staleSourceRoots = new HashSet<>();
        final Project project = this.toolWindow.getProject();
        final EncodingProjectManager encodingManager = EncodingProjectManager.getInstance(project);
        final ModuleRootManager rootManager = ModuleRootManager.getInstance(removedModule);
        // A null root manager is treated as a module with no source roots, so only the pointer
        // scan below can find anything.
        for (final VirtualFile sourceRoot : rootManager != null ? rootManager.getSourceRoots() : VirtualFile.EMPTY_ARRAY) {
            // Passing false asks only for an encoding mapped to this exact root, not one inherited
            // from a parent directory, so only roots with their own mapping count as stale.
            if (encodingManager.getEncoding(sourceRoot, false) != null) {
                staleSourceRoots.add(sourceRoot);
            }
        }

        // Find stale encodings in the module's content roots.
        if (encodingManager instanceof EncodingProjectManagerImpl) {
            final EncodingProjectManagerImpl encodingManagerImpl = (EncodingProjectManagerImpl) encodingManager;

            final Set<VirtualFilePointer> encodingPointers = encodingManagerImpl.getAllPointersMappings().keySet();
            final VirtualFile[] contentRoots = rootManager != null ? rootManager.getContentRoots() : VirtualFile.EMPTY_ARRAY;
            for (final VirtualFilePointer pointer : encodingPointers) {
                // Only consider invalid pointers (pointers to non-existent files).
                if (pointer.getFile() == null) {
                    // Match invalid pointers that are under module content roots.
                    final String path = VfsUtilCore.urlToPath(pointer.getUrl());
                    for (final VirtualFile contentRoot : contentRoots) {
                        // Non-strict check, so a path equal to the content root also matches. With
                        // root /p/fn, the path /p/fn/src/old matches, and so does /p/fn itself.
                        if (FileUtil.isAncestor(contentRoot.getPath(), path, false)) {
                            // No real VirtualFile exists for a missing path, so the path is
                            // wrapped through IcFileUtil to give setEncoding something to clear.
                            // The break stops at the first matching root, so each path is added at
                            // most once.
                            staleSourceRoots.add(IcFileUtil.getLightweightVirtualFile(new File(path)));
                            break;
                        }
                    }
                }
            }
        }

        // Remove the stale encodings.
        if (!staleSourceRoots.isEmpty()) {
            if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                DeleteSalesforceFunctionAction.LOG.debug("  Found stale encodings for the following source roots:\n" + StringUtil.join(staleSourceRoots, staleSourceRoot -> "  * " + (staleSourceRoot).getPath() + "'", "\n"));
            }
            ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> {
                final EncodingProjectManager manager = EncodingProjectManager.getInstance(project);
                for (final VirtualFile staleSourceRoot : staleSourceRoots) {
                    if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                        DeleteSalesforceFunctionAction.LOG.debug("    Removing encoding for '" + staleSourceRoot.getPath() + "'.");
                    }

                    // A null charset removes the mapping for that file rather than setting a
                    // default.
                    manager.setEncoding(staleSourceRoot, null);
                }
            }));
        }
    }

    /**
     * The module has leftover compiler settings if either additional options or a bytecode target
     * level is recorded for it. When that is the case, both are reset in one queued write action.
     */
    private void removeCompilerConfiguration(@NotNull final Module removedModule) {
        if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
            DeleteSalesforceFunctionAction.LOG.debug("Looking for compiler configuration for removed module '" + removedModule.getName() + "'.");
        }

        // Look for stale compiler configuration for the module.
        final Project project = this.toolWindow.getProject();
        final CompilerConfiguration compilerConfig = CompilerConfiguration.getInstance(project);
        if (compilerConfig != null && (compilerConfig.getAdditionalOptions(removedModule) != null || compilerConfig.getBytecodeTargetLevel(removedModule) != null)) {
            if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                DeleteSalesforceFunctionAction.LOG.debug("  Found compiler configuration for the module. Removing it.");
            }

            ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> {
                if (CompilerConfiguration.getInstance(project) != null) {
                    // An empty options list and a null target level together leave no per-module
                    // entry behind for the removed module.
                    compilerConfig.setAdditionalOptions(removedModule, Collections.emptyList());
                    compilerConfig.setBytecodeTargetLevel(removedModule, null);
                }
            }));
        }
    }

    /**
     * Skipped entirely unless the Maven plugin is enabled, since both library detection and pom
     * handling use Maven classes.
     */
    private void removeOrphanedLibraries(@NotNull final Module removedModule) {
        if (!SalesforceJavaFunctionsUtil.MAVEN_PLUGIN_ENABLED) {
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for orphaned libraries for removed module '" + removedModule.getName() + "'.");
        }

        // Look for libraries with no module references.
        final Set<Library> removedModuleLibraries = new HashSet<>();
        // Maps each Maven library to the modules other than the removed one that reference it. The
        // linked-set map keeps each module once per library.
        final MultiMap<Library, Module> libraryModules = MultiMap.createLinkedSet();
        final Project project = this.toolWindow.getProject();
        final ModuleManager moduleManager = ModuleManager.getInstance(project);
        for (final Module module : (moduleManager != null ? moduleManager.getModules() : Module.EMPTY_ARRAY)) {
            final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
            for (final OrderEntry orderEntry : (rootManager != null ? rootManager.getOrderEntries() : OrderEntry.EMPTY_ARRAY)) {
                if (orderEntry instanceof LibraryOrderEntry) {
                    final Library library = ((LibraryOrderEntry) orderEntry).getLibrary();
                    if (MavenRootModelAdapter.isMavenLibrary(library)) {
                        // Libraries of the removed module go into their own set and are not
                        // counted as references. A library used only by this module therefore ends
                        // up with an empty entry in libraryModules.
                        if (Objects.equals(removedModule, module)) {
                            removedModuleLibraries.add(library);
                        } else {
                            libraryModules.putValue(library, module);
                        }
                    }
                }
            }
        }

        // Remove the orphaned libraries (if any).
        if (!ContainerUtil.isEmpty(removedModuleLibraries)) {
            final Set<Library> orphanedLibraries = new HashSet<>();
            for (final Library mavenLibrary : removedModuleLibraries) {
                // A library is orphaned when no other module references it. If the removed module
                // uses A and B and another module uses B, only A is removed.
                if (ContainerUtil.isEmpty(libraryModules.get(mavenLibrary))) {
                    orphanedLibraries.add(mavenLibrary);
                }
            }

            if (!ContainerUtil.isEmpty(orphanedLibraries)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Found the following orphaned libraries that will be removed:\n" + StringUtil.join(orphanedLibraries, orphanedLibrary -> "  * " + orphanedLibrary.getName(), "\n"));
                }
                ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> {
                    // All orphaned libraries are removed through one modifiable model of the
                    // project library table and committed once inside the write action.
                    final LibraryTable.ModifiableModel libraryModel = LibraryTablesRegistrar.getInstance().getLibraryTable(project).getModifiableModel();
                    for (final Library library : orphanedLibraries) {
                        if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                            DeleteSalesforceFunctionAction.LOG.debug("    Removing '" + library.getName() + "'.");
                        }
                        libraryModel.removeLibrary(library);
                    }
                    libraryModel.commit();
                }));
            }
        }

        // Remove pom.xml files from the Maven Projects pane.
        final ModuleRootManager rootManager;
        final MavenProjectsManager projectsManager;
        // The pom cleanup runs whether or not any libraries were orphaned. It needs both a root
        // manager for the module and a Maven projects manager.
        if ((rootManager = ModuleRootManager.getInstance(removedModule)) != null && (projectsManager = MavenProjectsManager.getInstance(project)) != null) {
            if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                DeleteSalesforceFunctionAction.LOG.debug("Looking for registered pom.xml files for removed module '" + removedModule.getName() + "'.");
            }

            final VirtualFile[] contentRoots;
            final List<VirtualFile> managedPoms;
            if (!ArrayUtil.isEmpty(contentRoots = rootManager.getContentRoots()) && !ContainerUtil.isEmpty(managedPoms = projectsManager.getProjectsFiles())) {
                final List<VirtualFile> existingPoms = new LinkedList<>();
                for (final VirtualFile managedPom : managedPoms) {
                    VirtualFile[] array;
                    for (int length = (array = contentRoots).length, i = 0; i < length; ++i) {
                        final VirtualFile contentRoot = array[i];
                        // Strict ancestry, so a pom counts when it lies inside a content root,
                        // such as /p/fn/pom.xml under /p/fn, but not when it is the root itself.
                        if (VfsUtil.isAncestor(contentRoot, managedPom, true)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Found '" + managedPom.getPath() + "'.");
                            }
                            existingPoms.add(managedPom);
                        }
                    }
                }
                if (!ContainerUtil.isEmpty(existingPoms)) {
                    if (DeleteSalesforceFunctionAction.LOG.isDebugEnabled()) {
                        DeleteSalesforceFunctionAction.LOG.debug("  Unregistering " + existingPoms.size() + " pom.xml files.");
                    }
                    // Unregisters the poms from Maven management so the Maven Projects pane no
                    // longer lists them. The files on disk are left for the directory deletion to
                    // remove.
                    projectsManager.removeManagedFiles(existingPoms);
                }
            }
        }
    }

    /**
     * Recomputed by the platform whenever the toolbar updates. Both a valid license and a selected
     * function are required, and this is what lets actionPerformed assume a non-null selection.
     */
    public void update(@NotNull final AnActionEvent event) {
        // Enable the action if the product is enabled and a function is selected.
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && this.toolWindow.getSelectedFunction() != null);
    }
}
