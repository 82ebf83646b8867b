/*
 * Deploys source files to their connections whenever the IDE's standard Save All action runs. The
 * listener is subscribed once per application and observes every action. Before Save All runs, it
 * records the selected source files plus unsaved peer files shown together in tabbed editors,
 * grouped by the builder that owns them. After the action, it adds any files recorded through
 * addModifiedFile, then schedules deployOnSave. That method either pushes each affected module for
 * SFDX connections or calls buildForSave with the file set. On startup, if the custom save action
 * is still active, it is deactivated and the user is told.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.deploy.action.RaldeVoSaveAllAction;
import com.raldevo.intellij.common.action.IcActionUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.ide.actions.SaveAllAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionResult;
import com.intellij.openapi.actionSystem.ex.AnActionListener;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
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
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered both as an action listener and as a startup activity; runActivity performs the
 * listener subscription itself, so the two roles share one instance.
 */
public class RaldeVoDeployOnSaveAllActionListener implements AnActionListener, StartupActivity {
    static final Logger LOG = Logger.getInstance(RaldeVoDeployOnSaveAllActionListener.class);
    /**
     * File URLs reported as modified, kept in insertion order without duplicates. Only the two
     * synchronized static methods below touch it, so it is guarded by the class lock.
     */
    private static final Set<String> MODIFIED_FILE_URLS = new LinkedHashSet<>();
    // Files collected before the Save All action runs, consumed after it completes
    private static final ThreadLocal<MultiMap<ForceComBuilder, VirtualFile>> PENDING_SAVE_FILES = new ThreadLocal<>();

    /**
     * Matches the exact SaveAllAction class only; a subclass such as a replacement save action
     * returns false because getClass() is compared with equals rather than isInstance.
     */
    private static boolean isSaveAllAction(@NotNull AnAction action) {
        return SaveAllAction.class.equals(action.getClass());
    }

    /**
     * Null is ignored. Adding the same file twice stores one URL because the backing set
     * deduplicates on the URL string.
     */
    public static synchronized void addModifiedFile(@Nullable VirtualFile file) {
        if (file != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Adding modified file " + file.getPath() + ".");
            }
            // Stores the URL rather than the VirtualFile, so the file is looked up again when it
            // is consumed.
            MODIFIED_FILE_URLS.add(file.getUrl());
        }
    }

    /**
     * Resolves the stored URLs back to files and empties the store in one locked step. A later
     * addModifiedFile call therefore lands in the next batch instead of being lost.
     */
    @NotNull
    private static synchronized Set<VirtualFile> getAndClearModifiedFiles() {
        if (MODIFIED_FILE_URLS.isEmpty()) {
            return Collections.emptySet();
        } else {
            final Set<VirtualFile> files = new LinkedHashSet<>(MODIFIED_FILE_URLS.size());
            for (String url : MODIFIED_FILE_URLS) {
                // findFileByUrl yields null for a URL whose file no longer exists, and
                // addIfNotNull drops it, so deleted files are silently skipped.
                ContainerUtil.addIfNotNull(files, VirtualFileManager.getInstance().findFileByUrl(url));
            }
            // Cleared only after every URL has been resolved, so nothing is discarded before it is
            // read.
            MODIFIED_FILE_URLS.clear();
            return files;
        }
    }

    /**
     * Stores the map for the current thread only. afterActionPerformed must run on the same thread
     * to see it.
     */
    private synchronized void setPendingSaveFiles(@NotNull MultiMap<ForceComBuilder, VirtualFile> saveFilesByBuilder) {
        PENDING_SAVE_FILES.set(saveFilesByBuilder);
    }

    /**
     * Hands back the map stored by beforeActionPerformed for this thread, or an empty MultiMap if
     * nothing was stored, for example when deploy-on-save was off before the action.
     */
    @NotNull
    private synchronized MultiMap<ForceComBuilder, VirtualFile> getAndClearPendingSaveFiles() {
        final MultiMap<ForceComBuilder, VirtualFile> ret = PENDING_SAVE_FILES.get();

        // Removing the value means a later Save All on this thread starts with nothing pending and
        // never redeploys an earlier selection.
        PENDING_SAVE_FILES.remove();

        // MultiMap.empty() is read-only. Callers that add to the result must not get it in this
        // branch when they go on to call putValue.
        return ret != null ? ret : MultiMap.empty();
    }

    /**
     * Runs just before Save All executes. Unsaved state is still visible at this point, which
     * getSaveFiles depends on to find unsaved peer files.
     */
    @Override
    public void beforeActionPerformed(@NotNull AnAction action, @NotNull AnActionEvent event) {
        if (!isSaveAllAction(action)) {
            return;
        }

        final Project project = event.getProject();

        LOG.info("The system Save All action was invoked for project " + project.getName() + ".");

        if (LicenseValidator.isProductDisabled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Product features are disabled.");
            }
            return;
        }

        if (!RaldeVoApplicationSettings.getInstance().isDeployOnSave()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Deploy-on-save is disabled.");
            }
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Determining which files should be included in the deploy-on-save operation.");
        }

        // The selection comes from the event's data context, so it is usually the focused editor
        // file or the project-view selection at the moment Save All was invoked.
        setPendingSaveFiles(getSaveFiles(project, IcActionUtil.getSelectedFiles(event)));
    }

    /**
     * Builds a builder-to-files map from the context files and, when tabbed editing is enabled,
     * their unsaved peers. Any exception is reported through IcExceptionUtil, and whatever was
     * gathered before the failure is still returned.
     */
    @NotNull
    private static MultiMap<ForceComBuilder, VirtualFile> getSaveFiles(@NotNull Project project, @Nullable VirtualFile[] contextFiles) {
        // A linked-set MultiMap keeps builders in first-seen order and holds each file at most
        // once per builder, so a peer that was also selected is not deployed twice.
        final MultiMap<ForceComBuilder, VirtualFile> saveFilesByBuilder = MultiMap.createLinkedSet();

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Adding files from the event data context.");
            }

            if (contextFiles != null) {
                for (VirtualFile file : contextFiles) {
                    // Package manifests and SFDX scratch definition files are excluded even though
                    // they may count as source files. A file only qualifies if the index reports
                    // it as a source file.
                    if ((file != null) && (!IcMetadataUtil.isPackageXmlFile(file)) && (!SfdxUtil.isSfdxScratchDefFile(file)) && IcIndexUtil.getInstance().isSourceFile(file, false)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Finding builder for file " + file.getPath() + ".");
                        }

                        final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, file);

                        if (builder != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Using builder for connection " + builder.getConnection().config().getConnectionName() + ".");
                            }
                            saveFilesByBuilder.putValue(builder, file);
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  No builder found for file.");
                            }
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Ignoring file " + file.getPath() + ".");
                        }
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  No event data context files found.");
                }
            }

            // Both settings are read once per call. Peer discovery below runs only if at least one
            // of them is on.
            final boolean useTabbedEditorsForMetaXmlFiles = RaldeVoApplicationSettings.getInstance().isUseTabbedEditorsForMetaXmlFiles();
            final boolean useTabbedEditorsForLightningBundleFiles = RaldeVoApplicationSettings.getInstance().isUseTabbedEditorsForLightningBundleFiles();

            if (useTabbedEditorsForMetaXmlFiles || useTabbedEditorsForLightningBundleFiles) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding unsaved files from tabbed editors.");
                }

                // Collects the files behind every document the IDE still holds unsaved. Documents
                // with no backing file are skipped by addIfNotNull.
                final Set<VirtualFile> unsavedFiles = new HashSet<>();
                final Document[] unsavedDocuments = FileDocumentManager.getInstance().getUnsavedDocuments();

                for (Document document : unsavedDocuments) {
                    ContainerUtil.addIfNotNull(unsavedFiles, FileDocumentManager.getInstance().getFile(document));
                }

                final Set<VirtualFile> peerFiles = new HashSet<>();

                // Iterates only the context files gathered so far. Peers found here are kept in a
                // separate set and added after the loop, so the map is not changed while it is
                // being iterated.
                for (VirtualFile file : saveFilesByBuilder.values()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Seeing if " + file.getPath() + " is in a tabbed editor with other unsaved files.");
                    }

                    if (useTabbedEditorsForMetaXmlFiles) {
                        // Pairs a meta.xml file with its metadata file and the other way round.
                        // For example, if Foo.cls is selected and its companion meta.xml file has
                        // unsaved edits, that meta.xml file becomes a peer.
                        if (MetaXmlFileType.isSupportingMetaXmlFile(file)) {
                            final VirtualFile metaFile = MetaXmlFileType.getMetadataFile(file);
                            if ((metaFile != null) && unsavedFiles.contains(metaFile)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  It's a meta.xml file and its metadata file also needs to be saved.");
                                }

                                peerFiles.add(metaFile);
                            }
                        } else {
                            // A file with no companion meta.xml yields null and adds nothing.
                            final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(project, file);

                            if ((metaXmlFile != null) && unsavedFiles.contains(metaXmlFile)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  It's a metadata file and its meta.xml file also needs to be saved.");
                                }

                                peerFiles.add(metaXmlFile);
                            }
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Tabbed editors are disabled for meta.xml files.");
                        }
                    }

                    // Every unsaved file in the same bundle directory becomes a peer. For example,
                    // with a bundle holding a component, controller and helper, selecting the
                    // component while the other two have unsaved edits adds both.
                    if (useTabbedEditorsForLightningBundleFiles) {
                        final VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory(project, file);

                        if (bundleDir != null) {
                            for (VirtualFile unsavedFile : unsavedFiles) {
                                // The selected file itself is excluded, although it would also
                                // match its own bundle directory.
                                if ((!Objects.equals(file, unsavedFile)) && Objects.equals(bundleDir, LightningBundleUtil.getLightningBundleDirectory(project, unsavedFile))) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  It's a Lightning bundle file and peer bundle file " + unsavedFile.getPath() + " needs to be saved.");
                                    }
                                    peerFiles.add(unsavedFile);
                                }
                            }
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Tabbed editors are disabled for Lightning bundle files.");
                        }
                    }
                }

                // Peers go through the same builder lookup as context files. A peer with no
                // builder is dropped, and a peer belonging to another connection is grouped under
                // that connection's builder.
                if (!ContainerUtil.isEmpty(peerFiles)) {
                    for (VirtualFile file : peerFiles) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Finding builder for file " + file.getPath() + ".");
                        }

                        final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, file);

                        if (builder != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Using builder for connection " + builder.getConnection().config().getConnectionName() + ".");
                            }
                            saveFilesByBuilder.putValue(builder, file);
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  No builder found for file.");
                            }
                        }
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Tabbed editors are disabled.");
                }
            }
        } catch (Exception ex) {
            IcExceptionUtil.handleError(project, ex);
        }

        return saveFilesByBuilder;
    }

    /**
     * Runs after Save All completes, so every file collected here has already been written. It
     * merges the pending selection with the recorded modified files and schedules the deploy.
     */
    @Override
    public void afterActionPerformed(@NotNull AnAction action, @NotNull AnActionEvent event, @NotNull AnActionResult result) {
        if (!isSaveAllAction(action)) {
            return;
        }

        if (LicenseValidator.isProductDisabled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Product features are disabled.");
            }
            return;
        }

        if (!RaldeVoApplicationSettings.getInstance().isDeployOnSave()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Deploy-on-save is disabled.");
            }
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Adding explicitly-selected files.");
        }

        // The pending map is fetched and cleared even when it is empty, so no stale value stays
        // behind for this thread.
        MultiMap<ForceComBuilder, VirtualFile> saveFilesByBuilder = getAndClearPendingSaveFiles();

        if (!saveFilesByBuilder.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found " + saveFilesByBuilder.values().size() + " file(s) explicitly requested for deploy-on-save.");
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No files were explicitly requested for deploy-on-save.");
            }
        }

        final Project project = event.getProject();

        // The modified-file store is drained only when this setting is on; otherwise those URLs
        // stay recorded.
        if (RaldeVoApplicationSettings.getInstance().isDeployAllModifiedFiles()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Adding modified files.");
            }

            final Set<VirtualFile> modifiedFiles = getAndClearModifiedFiles();

            if (!ContainerUtil.isEmpty(modifiedFiles)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Found " + modifiedFiles.size() + " modified files.");
                }

                // Applies the same filters and builder lookup as context files. Because values
                // form a linked set per builder, a file both selected and modified appears once.
                for (VirtualFile file : modifiedFiles) {
                    if ((file != null) && (!IcMetadataUtil.isPackageXmlFile(file)) && (!SfdxUtil.isSfdxScratchDefFile(file)) && IcIndexUtil.getInstance().isSourceFile(file, false)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Finding builder for file " + file.getPath() + ".");
                        }

                        final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, file);

                        if (builder != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Using builder for connection " + builder.getConnection().config().getConnectionName() + ".");
                            }
                            saveFilesByBuilder.putValue(builder, file);
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  No builder found for file.");
                            }
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Ignoring file " + file.getPath() + ".");
                        }
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  No additional modified files were found.");
                }
            }
        }

        // The deploy is queued to run later on the application thread instead of inside the
        // listener callback, after the action has fully finished.
        if (!saveFilesByBuilder.isEmpty()) {
            ApplicationManager.getApplication().invokeLater(() -> deployOnSave(project, saveFilesByBuilder));
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No files to be deployed.");
            }
        }
    }

    /**
     * Processes one builder at a time in the map's insertion order. Each connection either pushes
     * by module or deploys the exact file set.
     */
    private static void deployOnSave(@NotNull Project project, @NotNull MultiMap<ForceComBuilder, VirtualFile> saveFilesByBuilder) {
        for (Map.Entry<ForceComBuilder, Collection<VirtualFile>> entry : saveFilesByBuilder.entrySet()) {
            final ForceComBuilder builder = entry.getKey();
            final Collection<VirtualFile> files = entry.getValue();

            // A builder with no files is skipped.
            if (ContainerUtil.isEmpty(files)) {
                continue;
            }

            final RaldeVoConnection connection = builder.getConnection();
            final RaldeVoConnectionConfig config = connection.config();

            if (connection.config().isConfirmWrites() && connection.config().isDisableDeployOnSaveWhenConfirmWrites()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Connection '" + connection.config().getConnectionName() + " is configured for write confirmation and to disable deploy-on-save. Skipping deploy-on-save.");
                }
                break;
            }

            // SFDX connections do not deploy individual files. Each file is mapped to its module
            // and whole modules are pushed, so several files in one module cause a single push.
            if (config.getEffectiveConnectionType() == RaldeVoConnectionConfig.ConnectionType.SFDX) {
                if (!RaldeVoApplicationSettings.getInstance().isSfdxPushOnSave()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Push-on-save is disabled.");
                    }
                    // Only this connection is skipped when push-on-save is off; later builders are
                    // still processed.
                    continue;
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Pushing metadata to connection " + config.getConnectionName() + " with the Salesforce CLI.");
                }

                // The set collapses files from the same module, and files outside any module are
                // dropped by addIfNotNull.
                final Set<Module> modules = new HashSet<>();

                for (VirtualFile file : files) {
                    ContainerUtil.addIfNotNull(modules, IcFileUtil.findModuleForFile(file, project));
                }

                if (!ContainerUtil.isEmpty(modules)) {
                    final List<Module> sortedModules = new ArrayList<>(modules);

                    // Modules are pushed in the order given by the project's module dependency
                    // comparator rather than in the order the files arrived.
                    sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());

                    for (Module module : sortedModules) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Pushing metadata for module " + module.getName() + " with the Salesforce CLI.");
                        }
                        builder.sfdxPush(module, false, true);
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Deploying " + files.size() + " files to connection " + config.getConnectionName() + ".");
                }

                // Failures are handled per builder, so one failing connection is reported and the
                // loop goes on to the next builder.
                try {
                    builder.buildForSave(false, true, files.toArray(new VirtualFile[0]));
                } catch (ProcessCanceledException ex) {
                    // Cancellation is not reported
                } catch (Exception ex) {
                    IcExceptionUtil.handleError(project, ex);
                }
            }
        }
    }

    /**
     * Application-wide flag, so only the first project to start registers the listener. Volatile
     * lets the unsynchronized first check below see a value set by another thread.
     */
    private static volatile boolean subscribed = false;

    /**
     * Runs for each project at startup. It subscribes the listener once for the whole application
     * and then deals with the custom save action.
     */
    @Override
    public void runActivity(@NotNull Project project) {
        // Double-checked locking on the class. The outer check avoids taking the lock once
        // subscribed, and the inner check keeps two projects opening together from subscribing
        // twice.
        if (!subscribed) {
            final Application application = ApplicationManager.getApplication();

            synchronized (RaldeVoDeployOnSaveAllActionListener.class) {
                if (!subscribed) {
                    // connect() is called without a parent disposable, so the subscription lasts
                    // as long as the application.
                    application.getMessageBus().connect().subscribe(AnActionListener.TOPIC, this);
                    subscribed = true;
                }
            }
        }

        // The state is checked again inside the queued task. If several projects start together,
        // only the first task to run finds the action active, so the upgrade and its notice happen
        // once.
        if (RaldeVoSaveAllAction.isActive()) {
            ApplicationManager.getApplication().invokeLater(() -> {
                if (RaldeVoSaveAllAction.isActive()) {
                    upgradeConfiguration(project);
                }
            });
        }
    }

    private void upgradeConfiguration(@NotNull Project project) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Deactivating the overridden Save All action.");
        }

        // Deactivated before the notice is built, so the later isActive checks in other queued
        // tasks already return false.
        RaldeVoSaveAllAction.deactivate();

        String message = "A custom 'Save All' action is no longer required for reliable deploy-on-save behavior. The IDE's standard 'Save All' action has been restored.";
        NotificationType messageType = NotificationType.INFORMATION;
        final List<AnAction> actions = new ArrayList<>();

        // When deploy-on-save is off, the notice becomes a warning and carries an action that
        // turns the setting on and confirms with its own information notice.
        if (!RaldeVoApplicationSettings.getInstance().isDeployOnSave()) {
            message += "\nNote that deploy-on-save is currently disabled.";
            messageType = NotificationType.WARNING;
            actions.add(new AnAction("Enable deploy-on-save") {
                @Override
                public void actionPerformed(@NotNull AnActionEvent event) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Enabling deploy-on-save.");
                    }

                    RaldeVoApplicationSettings.getInstance().setDeployOnSave(true);

                    IcNotificationUtil.notify(
                        project,
                        "Illuminated Cloud",
                        "Deploy-on-save has been enabled.",
                        NotificationType.INFORMATION,
                        IcNotificationUtil.EVENT_LOG);
                }
            });
        }

        // Sent to the project that performed the upgrade, with the enable action attached only in
        // the disabled case; otherwise the action array is empty.
        IcNotificationUtil.notify(
            project,
            "Illuminated Cloud",
            message,
            messageType,
            IcNotificationUtil.EVENT_LOG,
            actions.toArray(new AnAction[0]));
    }
}
