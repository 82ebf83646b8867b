/*
 * Runs one offline symbol table generation on a background thread. It first records the project
 * and connection in the shared GENERATING_CONNECTION_IDS map, which is what isGenerating reads. It
 * then logs in, builds an OfflineSymbolTable and drives its generation through the progress
 * listener. After generation it installs the SDK, stores the zip path, notifies the callback, and
 * optionally refreshes the file system and posts a notification. The finally block always removes
 * the in-progress record, and it requests an index rebuild only if the SDK step was reached.
 */
package com.raldevo.intellij.ost;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.util.CompletionCallback;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class OfflineSymbolTableGenerationTask extends Task.Backgroundable {
    final OfflineSymbolTableGenerator generator;

    final VirtualFile offlineSymbolTableDir;
    final OfflineSymbolTableGeneratorFlags generatorFlags;
    final CompletionCallback completionCallback;

    OfflineSymbolTableGenerationTask(OfflineSymbolTableGenerator generator,
                                     Project project,
                                     String title,
                                     boolean canBeCancelled,
                                     PerformInBackgroundOption backgroundOption,
                                     VirtualFile offlineSymbolTableDir,
                                     OfflineSymbolTableGeneratorFlags generatorFlags,
                                     CompletionCallback completionCallback) {
        super(project, title, canBeCancelled, backgroundOption);
        this.generator = generator;
        this.offlineSymbolTableDir = offlineSymbolTableDir;
        this.generatorFlags = generatorFlags;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run(@NotNull ProgressIndicator indicator) {
        // Set to true only after setSdk returns. The finally block uses it so that a failed,
        // cancelled or empty-module run never triggers a reindex.
        boolean createOfflineSymbolTableZip = false;

        // Locks on the map object itself, the same monitor used by isGenerating and by the removal
        // in finally.
        synchronized (OfflineSymbolTableGenerator.GENERATING_CONNECTION_IDS) {
            OfflineSymbolTableGenerator.GENERATING_CONNECTION_IDS.putValue(generator.project.getName(), generator.connection.getConnectionId());
        }

        // During login the bar has two halves: 0.5 once the client exists and 1.0 after login. The
        // listener later resets the mode and fraction for each activity.
        indicator.setIndeterminate(false);
        indicator.setFraction(0.0);

        try {
            long start = System.currentTimeMillis();

            indicator.setText("Creating a client for connection '" + generator.connection.config().getConnectionName() + "'");
            ForceComApiClient client = generator.connection.config().getClient();
            // Lets a cancel take effect between client creation and the login round trip, and
            // again before generation starts.
            ProgressManager.checkCanceled();
            indicator.setFraction(0.5);
            indicator.setText("Logging in as " + generator.connection.config().getUsername());
            client.loginIfNecessary();
            ProgressManager.checkCanceled();
            indicator.setFraction(1.0);

            String symbolTablePath = offlineSymbolTableDir.getPath();
            OfflineSymbolTable symbolTable = new OfflineSymbolTable(client,
                    generator.connection.getOfficialToOrganizationNamespaceMap(generator.project),
                    generator.connection.config().isUseParallelProcessing(),
                    generator.connection.config().isEnsureFieldReadAccess(),
                    generator.connection.config().isConfirmWrites());

            final List<Module> modules = generator.getModules();
            // With no modules the task returns before generating anything. The finally block still
            // unregisters the connection, the flag stays false so no reindex happens, and
            // completionCallback is not called on this path.
            if (ContainerUtil.isEmpty(modules)) {
                // run executes off the UI thread, so the dialog is posted to the event dispatch
                // thread.
                ApplicationManager.getApplication().invokeLater(() ->
                        Messages.showInfoMessage(generator.project, "At least one module must be associated "
                                + "with connection '" + generator.connection.config().getConnectionName() + "'.", "No Modules"));
                return;
            }

            // Failures inside generation reach the catch block already wrapped by the listener as
            // HandledException, or as a cancellation.
            symbolTable.generateOfflineSymbolTable(modules, symbolTablePath, generatorFlags,
                    new OfflineSymbolGenerationProgressListener(indicator));

            indicator.setText("Creating OfflineSymbolTable.zip for connection " + generator.connection.config().getConnectionName());
            indicator.setIndeterminate(true);

            generator.setSdk(offlineSymbolTableDir);
            createOfflineSymbolTableZip = true;

            if (completionCallback != null) {
                // The path is the output directory plus ".zip": ".../OfflineSymbolTable" becomes
                // ".../OfflineSymbolTable.zip". It is saved on the connection only when a callback
                // is present.
                String offlineSymbolTableZipPath = symbolTablePath + ".zip";
                generator.connection.setOfflineSymbolTablePath(offlineSymbolTableZipPath);
                completionCallback.completed(new File(offlineSymbolTableZipPath));
            }

            if (generatorFlags.isRefresh()) {
                // The refresh is queued on the event dispatch thread inside a read action. The
                // notification fires only after the asynchronous refresh finishes, and only if the
                // project is still open by then.
                ApplicationManager.getApplication().invokeLater(() ->
                    ApplicationManager.getApplication().runReadAction((Runnable) () -> {
                        VirtualFileManager.getInstance().asyncRefresh(() -> {
                            if (ProjectManagerEx.getInstanceEx().isProjectOpened(generator.project)) {
                                IcNotificationUtil.notify(generator.project,
                                        "Complete",
                                        "Offline symbol table generated for " + generator.connection.config().getConnectionName() + ".",
                                        NotificationType.INFORMATION,
                                        IcNotificationUtil.EVENT_LOG);
                            }
                        });
                    })
                );
            }

            long diff = System.currentTimeMillis() - start;
            OfflineSymbolTableGenerator.LOG.info("Offline symbol table generated for "
                    + generator.connection.config().getConnectionName()
                    + " in " + StringUtil.formatDuration(diff) + ".");
        } catch (Exception ex) {
            // Cancellations and already-reported errors are dropped silently, and other exceptions
            // are reported once. Nothing is rethrown, so the task ends normally in every case.
            if (!ExceptionUtil.causedBy(ex, IcExceptionUtil.HandledException.class) &&
                    !ExceptionUtil.causedBy(ex, ProcessCanceledException.class)) {
                IcExceptionUtil.handleError(ex);
            }
        } finally {
            synchronized (OfflineSymbolTableGenerator.GENERATING_CONNECTION_IDS) {
                OfflineSymbolTableGenerator.GENERATING_CONNECTION_IDS.remove(generator.project.getName(), generator.connection.getConnectionId());
            }

            // Both conditions must hold: the reindex flag was requested and the SDK was installed.
            if (generatorFlags.isReindex() && createOfflineSymbolTableZip) {
                IcIndexUtil.getInstance().rebuildCachesAndIndices(getProject());
            }
        }
    }
}
