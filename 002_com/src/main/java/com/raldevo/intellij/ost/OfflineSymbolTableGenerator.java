/*
 * Entry point for building a connection's offline symbol table. It tracks in-progress generations
 * in a static, synchronized multimap keyed by project name. The public no-flags method asks the
 * user for a full or SObject-only run when a table path is already recorded, and runs a full
 * generation otherwise. The flags overload refreshes the virtual file system, creates the output
 * directory under a write action and queues the background task. The task calls back into
 * getModules and setSdk.
 */
package com.raldevo.intellij.ost;

import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.CompletionCallback;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OfflineSymbolTableGenerator {
    final static Logger LOG = Logger.getInstance(OfflineSymbolTableGenerator.class);

    /**
     * Maps a project name to the connection IDs now generating for it. The linked set keeps one
     * entry per pair. Every access is synchronized on this object.
     */
    final static MultiMap<String, RaldeVoConnectionConfig.ConnectionId> GENERATING_CONNECTION_IDS = MultiMap.createLinkedSet();

    final Project project;
    final RaldeVoConnection connection;

    public OfflineSymbolTableGenerator(Project project, RaldeVoConnection connection) {
        this.project = project;
        this.connection = connection;
    }

    public static boolean isGenerating(@Nullable Project project, @Nullable RaldeVoConnection connection) {
        // A null project or connection is treated as not generating.
        if (project == null || connection == null) {
            return false;
        }

        synchronized (GENERATING_CONNECTION_IDS) {
            return GENERATING_CONNECTION_IDS.get(project.getName()).contains(connection.getConnectionId());
        }
    }

    public void generateOfflineSymbolTable(final @Nullable CompletionCallback<File> completionCallback) {
        // When no table path is recorded yet, a full generation starts without asking.
        if (StringUtil.isEmpty(connection.getOfflineSymbolTablePath())) {
            generateOfflineSymbolTable(OfflineSymbolTableGeneratorFlags.all(), completionCallback);
        } else {
            int result = Messages.showYesNoCancelDialog(project,
                    "Regenerate full offline symbol table or SObjects only?",
                    "Regenerate Offline Symbol Table",
                    "Full",
                    "SObjects",
                    "Cancel",
                    Messages.getQuestionIcon());
            // YES is the "Full" button and NO is "SObjects". Cancel, or closing the dialog,
            // reaches the last branch and completes the callback with null.
            if (result == Messages.YES) {
                generateOfflineSymbolTable(OfflineSymbolTableGeneratorFlags.all(), completionCallback);
            } else if (result == Messages.NO) {
                generateOfflineSymbolTable(OfflineSymbolTableGeneratorFlags.sobjectClassesOnly(), completionCallback);
            } else if (completionCallback != null) {
                completionCallback.completed(null);
            }
        }
    }

    public void generateOfflineSymbolTable(@NotNull OfflineSymbolTableGeneratorFlags generatorFlags,
                                           final @Nullable CompletionCallback<File> completionCallback) {
        // Synchronously refresh the VFS before creating the output directories
        ApplicationManager.getApplication().invokeAndWait(() -> VirtualFileManager.getInstance().syncRefresh(), ModalityState.any());

        // Under a write action, creates <project base>/RaldeVo/<connection
        // name>/OfflineSymbolTable, reusing each level that already exists.
        VirtualFile offlineSymbolTableDir = ApplicationManager.getApplication().runWriteAction(new Computable<VirtualFile>() {
            @Override
            public VirtualFile compute() {
                try {
                    VirtualFile projectBaseDir = IcProjectUtil.getBaseDir(project);
                    VirtualFile raldeVoDir = projectBaseDir.findChild("RaldeVo");
                    // A cached child that no longer exists is created again rather than reused.
                    if (raldeVoDir == null || !raldeVoDir.exists()) {
                        raldeVoDir = projectBaseDir.createChildDirectory(this, "RaldeVo");
                    }
                    // The connection name is sanitized so that it can be used as a directory name.
                    final String connectionName = FileUtil.sanitizeFileName(connection.config().getConnectionName());
                    VirtualFile connectionDir = raldeVoDir.findChild(connectionName);
                    if (connectionDir == null || !connectionDir.exists()) {
                        connectionDir = raldeVoDir.createChildDirectory(this, connectionName);
                    }
                    VirtualFile offlineSymbolTableDir = connectionDir.findChild("OfflineSymbolTable");
                    if (offlineSymbolTableDir == null || !offlineSymbolTableDir.exists()) {
                        offlineSymbolTableDir = connectionDir.createChildDirectory(this, "OfflineSymbolTable");
                    }

                    return offlineSymbolTableDir;
                } catch (IOException iexc) {
                    IcExceptionUtil.handleError(iexc);
                    return null;
                }
            }
        });

        if (offlineSymbolTableDir == null) {
            if (completionCallback != null) {
                completionCallback.completed(null);
            }

            return;
        }

        // The task is cancellable and uses the DEAF background option. The callback is passed on
        // so the task can complete it with the zip file.
        ProgressManager.getInstance().run(new OfflineSymbolTableGenerationTask(
                this,
                project,
                "Generating offline symbol table for " + connection.config().getConnectionName(),
                true,
                PerformInBackgroundOption.DEAF,
                offlineSymbolTableDir,
                generatorFlags,
                completionCallback));
    }

    /**
     * Order matters: the default module comes first, then each development package's module in
     * turn. Names that match no module are skipped. A module named both as the default and by a
     * package is added twice, since a LinkedList keeps duplicates.
     */
    final List<Module> getModules() {
        final List<Module> modules = new LinkedList<>();

        Map<String, Module> nameToModuleMap = new HashMap<>();
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            nameToModuleMap.put(module.getName(), module);
        }

        String defaultModuleName = connection.getDefaultModuleName();
        if (StringUtil.isNotEmpty(defaultModuleName)) {
            ContainerUtil.addIfNotNull(modules, nameToModuleMap.get(defaultModuleName));
        }

        for (DevelopmentPackageExt packageExt : connection.getDevelopmentPackages()) {
            ContainerUtil.addIfNotNull(modules, nameToModuleMap.get(packageExt.getModuleName()));
        }

        return modules;
    }

    /**
     * Builds an SDK from the generated directory and assigns it to this project for this
     * connection's config.
     */
    final void setSdk(VirtualFile offlineSymbolTableDir) {
        Sdk sdk = RaldeVoSdkType.createSdk(project, connection.config(), offlineSymbolTableDir);
        RaldeVoSdkType.setSdk(project, connection.config(), sdk);
    }
}
