/*
 * Generates an offline symbol table for one connection and installs the result as the project's
 * SDK for that connection. The unflagged entry point either generates everything or, when a path
 * is already stored, asks whether to regenerate fully or SObjects only, then calls the flagged
 * overload. That overload syncs the virtual file system on the event thread, creates the target
 * directory chain in a write action, and runs a cancellable background task. The task logs in,
 * gathers modules, generates into the directory, queues the SDK update, reports the archive path
 * through the callback, and may refresh files and rebuild indices. A nested listener maps
 * generation activities onto the progress indicator and turns failures into HandledException so
 * each error is reported once.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.symtab.OfflineSymbolTableGenerationListener;
import com.raldevo.symtab.OfflineSymbolTableGeneratorFlags;
import com.raldevo.util.CompletionCallback;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generates an offline symbol table for a specific connection.
 */
public class OfflineSymbolTableGenerator {

    private static Logger LOG = Logger.getInstance(OfflineSymbolTableGenerator.class);

    /**
     * The project supplies the base directory, modules and SDK target; the connection supplies
     * configuration and receives the stored table path.
     */
    private final Project project;
    private final RaldeVoConnection connection;

    public OfflineSymbolTableGenerator(Project project, RaldeVoConnection connection) {
        this.project = project;
        this.connection = connection;
    }

    /**
     * With no stored path nothing is asked and all flags are used. With a stored path, Full maps
     * to all flags, SObjects to sobjectClassesOnly, and Cancel (or any other dialog result)
     * generates nothing and completes the callback with null.
     */
    public void generateOfflineSymbolTable(
            @Nullable final CompletionCallback<File> completionCallback) {

        String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
        // StringUtil.isEmpty treats both null and "" as empty, so an unset path skips the dialog.
        if (StringUtil.isEmpty(offlineSymbolTablePath)) {
            OfflineSymbolTableGeneratorFlags generatorFlags = OfflineSymbolTableGeneratorFlags.all();
            this.generateOfflineSymbolTable(generatorFlags, completionCallback);
        }
        else {

            // The three buttons return Messages.YES for "Full", Messages.NO for "SObjects" and
            // Messages.CANCEL for "Cancel".
            int result = Messages.showYesNoCancelDialog(
                    project,
                    "Regenerate full offline symbol table or SObjects only?",
                    "Regenerate Offline Symbol Table",
                    "Full",
                    "SObjects",
                    "Cancel",
                    Messages.getQuestionIcon());

            if (result == Messages.YES) {
                OfflineSymbolTableGeneratorFlags generatorFlags = OfflineSymbolTableGeneratorFlags.all();
                this.generateOfflineSymbolTable(generatorFlags, completionCallback);
            }
            else if (result == Messages.NO) {
                this.generateOfflineSymbolTable(OfflineSymbolTableGeneratorFlags.sobjectClassesOnly(), completionCallback);
            }
            else {
                // The callback is optional; a null result tells the caller that no table was
                // produced.
                if (completionCallback != null) {
                    completionCallback.completed(null);
                }
            }
        }
    }


    /**
     * Creates RaldeVo/<connection>/OfflineSymbolTable under the project base directory,
     * then generates in a cancellable background task. The callback receives null if the directory
     * cannot be created.
     */
    public void generateOfflineSymbolTable(
            @NotNull final OfflineSymbolTableGeneratorFlags generatorFlags,
            @Nullable final CompletionCallback<File> completionCallback) {

        // invokeAndWait blocks until the refresh finishes, and ModalityState.any() lets it run
        // even while a modal dialog is open. The synchronous refresh makes findChild and exists()
        // below see the current disk contents.
        ApplicationManager.getApplication()
                .invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        VirtualFileManager.getInstance().syncRefresh();
                    }
                }, ModalityState.any());

        // createChildDirectory needs write access, so the whole lookup-or-create chain runs inside
        // a write action and yields null if any directory cannot be created.
        final VirtualFile offlineSymbolTableDir = ApplicationManager.getApplication()
                .runWriteAction(new Computable<VirtualFile>() {
            @Override
            public VirtualFile compute() {

                try {
                    VirtualFile projectDir = project.getBaseDir();

                    // Each level is looked up first and created only when absent or no longer
                    // present on disk, so repeated runs reuse the same directories.
                    VirtualFile libraryDir = projectDir.findChild("RaldeVo");
                    if (libraryDir == null || !libraryDir.exists()) {
                        // The requestor passed to createChildDirectory is the anonymous Computable
                        // instance.
                        libraryDir = projectDir.createChildDirectory(this, "RaldeVo");
                    }

                    // The connection name is passed through sanitizeFileName before it is used as
                    // a directory name.
                    String connectionDirName = FileUtil.sanitizeFileName(connection.config().getConnectionName());
                    VirtualFile connectionDir = libraryDir.findChild(connectionDirName);
                    if (connectionDir == null || !connectionDir.exists()) {
                        connectionDir = libraryDir.createChildDirectory(this, connectionDirName);
                    }

                    VirtualFile offlineSymbolTableDir = connectionDir.findChild("OfflineSymbolTable");
                    if (offlineSymbolTableDir == null || !offlineSymbolTableDir.exists()) {
                        offlineSymbolTableDir = connectionDir.createChildDirectory(this, "OfflineSymbolTable");
                    }

                    return offlineSymbolTableDir;
                }
                catch (IOException e) {
                    // The error is reported here; returning null then makes the caller complete
                    // the callback with null and skip generation.
                    RaldeVoExceptionUtil.handleError(e);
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

        // The true argument makes the task cancellable; a cancel surfaces as
        // ProcessCanceledException from the checkCanceled calls here and in the listener.
        ProgressManager.getInstance().run(new Task.Backgroundable(project,
                "Generating offline symbol table for " + connection.config().getConnectionName(), true, PerformInBackgroundOption.DEAF) {
            public void run(@NotNull ProgressIndicator indicator) {

                // The bar goes 0 → 0.5 once the client exists → 1.0 after login; the listener then
                // drives the fraction for each generation activity.
                indicator.setFraction(0);
                try {
                    long startTime = System.currentTimeMillis();

                    indicator.setText("Creating a client for connection '" + connection.config().getConnectionName() + "'");
                    ForceComApiClient client = connection.config().getClient();

                    ProgressManager.checkCanceled();
                    indicator.setFraction(0.5);

                    indicator.setText("Logging in as " + connection.config().getUsername());
                    // loginIfNecessary runs inside the background task, so a slow network login
                    // does not block the event thread.
                    client.loginIfNecessary();

                    ProgressManager.checkCanceled();
                    indicator.setFraction(1.0);

                    // The stored path is cleared before generating and set again only below, after
                    // generation succeeds and only when a callback is given; on a failure, a
                    // cancel or the no-module return it stays cleared.
                    connection.setOfflineSymbolTablePath(null);
                    String offlineSymbolTablePath = offlineSymbolTableDir.getPath();
                    // The namespace map and the parallel-processing and field-read-access settings
                    // are taken from the connection when the table is built.
                    OfflineSymbolTable offlineSymbolTable = new OfflineSymbolTable(
                            client,
                            connection.getOfficialToOrganizationNamespaceMap(project),
                            connection.config().isUseParallelProcessing(),
                            connection.config().isEnsureFieldReadAccess());
                    List<Module> modules = getModules();
                    // With no modules an info dialog is queued on the event thread and the task
                    // returns early; the callback is not called, but the finally block still runs.
                    if (ContainerUtil.isEmpty(modules)) {
                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                Messages.showInfoMessage(project, "At least one module must be associated with connection " + connection.config().getConnectionName(), "No Modules");
                            }
                        });
                        return;
                    }
                    // The listener can throw ProcessCanceledException or HandledException out of
                    // this call, which skips everything below up to the catch block.
                    offlineSymbolTable.generateOfflineSymbolTable(modules,
                            offlineSymbolTablePath, generatorFlags,
                            new OfflineSymbolGenerationProgressListener(indicator));

                    // setSdk only queues the SDK change on the event thread, so it may apply after
                    // this task has moved on.
                    setSdk(offlineSymbolTableDir);

                    if (completionCallback != null) {
                        // The archive path is the directory path plus ".zip"; for example
                        // ".../RaldeVo/Dev/OfflineSymbolTable" becomes
                        // ".../RaldeVo/Dev/OfflineSymbolTable.zip", and that File is handed to the
                        // callback.
                        String offlineSymbolTableArchivePath = offlineSymbolTablePath + ".zip";
                        connection.setOfflineSymbolTablePath(offlineSymbolTableArchivePath);
                        completionCallback.completed(new File(offlineSymbolTableArchivePath));
                    }

                    // asyncRefresh finishes later, so the project may have been closed by then;
                    // the notification is posted only if it is still open.
                    if (generatorFlags.isRefresh()) {
                        // Refresh the virtual file system, then notify if the project is still open
                        ApplicationManager.getApplication().runReadAction(new Runnable() {
                            @Override
                            public void run() {
                                VirtualFileManager.getInstance().asyncRefresh(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ProjectManagerEx.getInstanceEx().isProjectOpened(project)) {
                                            RaldeVoNotificationUtil.notify(project, "Complete",
                                                    "Offline symbol table generated for " + connection.config()
                                                            .getConnectionName() + ".", NotificationType.INFORMATION,
                                                    RaldeVoNotificationUtil.EVENT_LOG);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    long endTime = System.currentTimeMillis();
                    // The measured time covers client creation, login and generation, but not the
                    // dialog or directory creation.
                    long duration = endTime - startTime;
                    LOG.info("Offline symbol table generated for " + connection.config().getConnectionName() +
                            " in " + StringUtil.formatDuration(duration) + ".");
                }
                catch (Exception e) {

                    // HandledException means the listener already reported the error, and
                    // ProcessCanceledException means the user cancelled, so neither is reported
                    // again; any other exception is reported once here.
                    boolean handleError = !ExceptionUtil.causedBy(e, RaldeVoExceptionUtil.HandledException.class) &&
                            !ExceptionUtil.causedBy(e, ProcessCanceledException.class);
                    if (handleError) {
                        RaldeVoExceptionUtil.handleError(e);
                    }
                }
                finally {
                    // Runs after success, failure, cancellation and the no-module return alike, so
                    // a requested reindex always happens.
                    if (generatorFlags.isReindex()) {
                        RaldeVoIndexUtil.getInstance().rebuildCachesAndIndices(getProject());
                    }
                }
            }
        });
    }

    /**
     * Builds a name-to-module map of the project, then adds the connection's default module first
     * and each development package's module after it, in package order. Names with no matching
     * module are skipped, and duplicates are not removed.
     */
    private List<Module> getModules() {

        List<Module> modules = new LinkedList<Module>();

        Map<String, Module> modulesByName = new HashMap<String, Module>();
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        for (Module module : moduleManager.getModules()) {
            modulesByName.put(module.getName(), module);
        }

        String defaultModuleName = connection.getDefaultModuleName();
        // A null or empty default module name adds nothing, so only development packages
        // contribute modules.
        if (StringUtil.isNotEmpty(defaultModuleName)) {
            Module module = modulesByName.get(defaultModuleName);
            ContainerUtil.addIfNotNull(modules, module);
        }

        List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
        for (DevelopmentPackageExt developmentPackage : developmentPackages) {
            String moduleName = developmentPackage.getModuleName();
            Module module = modulesByName.get(moduleName);
            ContainerUtil.addIfNotNull(modules, module);
        }

        return modules;
    }

    /**
     * Creates the SDK from the generated directory and assigns it to the project for this
     * connection. The change is posted with invokeLater to the event thread and wrapped in a write
     * action there, because it modifies project configuration.
     */
    private void setSdk(
            final VirtualFile offlineSymbolTableDir) {

        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {

                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    @Override
                    public void run() {

                        Sdk sdk = RaldeVoSdkType.createSdk(project, connection.config(), offlineSymbolTableDir);
                        RaldeVoSdkType.setSdk(project, connection.config(), sdk);
                    }

                });
            }
        });
    }

    /**
     * Receives generation callbacks and mirrors them on the task's progress indicator. The start
     * and step callbacks call checkCanceled first, so a user cancel stops generation at the next
     * activity or step boundary.
     */
    private class OfflineSymbolGenerationProgressListener implements OfflineSymbolTableGenerationListener {

        private final ProgressIndicator indicator;
        /**
         * Start times are keyed by the ActivityState passed to activityStarted and removed when
         * logged, so only activities that are still running keep an entry.
         */
        private final Map<ActivityState, Date> activityStateStartTimes = new HashMap<ActivityState, Date>();

        public OfflineSymbolGenerationProgressListener(ProgressIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void activityStarted(ActivityState activityState) {

            ProgressManager.checkCanceled();

            OfflineSymbolTableGenerationListener.Activity activity = activityState.getActivity();

            LOG.info("Starting activity " + activity.getMessage() + " with " + activityState.getNumSteps() + " steps.");

            // An activity with zero or one step shows an indeterminate bar instead of a fraction.
            indicator.setIndeterminate(activityState.getNumSteps() <= 1);
            indicator.setFraction(activityState.getFraction());
            indicator.setText(activity.getMessage());

            activityStateStartTimes.put(activityState, new Date());
        }

        @Override
        public void activityCompleted(ActivityState activityState) {

            // The duration is logged before the cancellation check, so a completion that is then
            // cancelled is still logged.
            logActivityDuration(activityState);

            ProgressManager.checkCanceled();

            indicator.setFraction(activityState.getFraction());
        }

        @Override
        public void activityFailed(ActivityState activityState, Throwable t) {

            logActivityDuration(activityState);

            // Already-reported errors and cancellations are rethrown unchanged. Any other error is
            // reported here and wrapped in HandledException, which the task's catch block
            // recognises and does not report again.
            boolean rethrow = ExceptionUtil.causedBy(t, RaldeVoExceptionUtil.HandledException.class)
                    || ExceptionUtil.causedBy(t, ProcessCanceledException.class);
            if (rethrow) {
                ExceptionUtil.rethrowUnchecked(t);
            }

            RaldeVoExceptionUtil.handleError(t);
            throw new RaldeVoExceptionUtil.HandledException(t);
        }

        private void logActivityDuration(ActivityState activityState) {

            // Removing the entry logs each started activity at most once; an activity with no
            // recorded start logs nothing.
            Date startTime = activityStateStartTimes.remove(activityState);
            if (startTime != null) {

                OfflineSymbolTableGenerationListener.Activity activity = activityState.getActivity();
                Date now = new Date();
                long duration = now.getTime() - startTime.getTime();
                LOG.info("Completed activity " + activity.getMessage() + " in " + duration + " ms.");
            }
        }

        @Override
        public void activityStepStarted(ActivityState activityState, String message) {

            ProgressManager.checkCanceled();

            OfflineSymbolTableGenerationListener.Activity activity = activityState.getActivity();
            // The text reads "Activity: message", or just the activity message when the step
            // message is null or empty.
            String indicatorText = StringUtil.isNotEmpty(message) ?
                    activity.getMessage() + ": " + message : activity.getMessage();
            indicator.setText(indicatorText);
            indicator.setIndeterminate(activityState.getNumSteps() <= 1);
            indicator.setFraction(activityState.getFraction());
        }

        @Override
        public void activityStepCompleted(ActivityState activityState, String message) {

            ProgressManager.checkCanceled();

            if (LOG.isDebugEnabled()) {
                // For example, step 3 of 4 with a fraction of 0.75 logs "Finished step 3/4
                // (75.0%)".
                LOG.debug("Finished step " + activityState.getStep() + "/" + activityState.getNumSteps() +
                    " (" + (activityState.getFraction() * 100) + "%)");
            }
            indicator.setFraction(activityState.getFraction());
        }

        @Override
        public void activityStepFailed(ActivityState activityState, String message, Throwable t) {

            // Same handling as activityFailed, except that no duration is logged for a failed
            // step.
            boolean rethrow = ExceptionUtil.causedBy(t, RaldeVoExceptionUtil.HandledException.class)
                    || ExceptionUtil.causedBy(t, ProcessCanceledException.class);
            if (rethrow) {
                ExceptionUtil.rethrowUnchecked(t);
            }

            RaldeVoExceptionUtil.handleError(t);
            throw new RaldeVoExceptionUtil.HandledException(t);
        }
    }
}
