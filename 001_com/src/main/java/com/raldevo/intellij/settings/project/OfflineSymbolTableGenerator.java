/*
 * Creates RaldeVo/<connection name>/OfflineSymbolTable under the project base directory, then runs
 * a cancellable background task that logs in the connection's client, builds the symbol table for
 * the connection's modules into that directory and points the connection's SDK at it. The
 * no-argument entry point chooses flags from the stored path and a user prompt, then calls the
 * flag-taking method. That method returns the directory after handing the task to ProgressManager,
 * without waiting for generation to finish. Progress and failures from the generator reach the IDE
 * through the inner listener, which wraps failures in HandledException so that the task's catch
 * block reports each error once. The connection's stored path and date are cleared before
 * generation and set again only if generation returns normally.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.symtab.OfflineSymbolTableGenerationListener;
import com.raldevo.symtab.OfflineSymbolTableGenerationListener.Activity;
import com.raldevo.symtab.OfflineSymbolTableGenerationListener.ActivityState;
import com.raldevo.symtab.OfflineSymbolTableGeneratorFlags;
import com.raldevo.util.ContainerUtil;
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
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ExceptionUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a connection's offline symbol table under the project base directory as
 * RaldeVo/<sanitized connection name>/OfflineSymbolTable, then points the connection's
 * SDK at that directory.
 */
public class OfflineSymbolTableGenerator {

    /**
     * Shared with the inner listener, which logs activity starts, durations and step progress
     * here.
     */
    static Logger LOG = Logger.getInstance(OfflineSymbolTableGenerator.class);

    final Project project;
    final RaldeVoConnection connection;
    /**
     * Name of the top-level folder, created directly under the project base directory.
     */
    private static final String LIBRARY_DIRECTORY_NAME = "RaldeVo";

    public OfflineSymbolTableGenerator(Project project, RaldeVoConnection connection) {
        this.project = project;
        this.connection = connection;
    }

    /**
     * Ask the user if they want to regenerate the entire symbol table or just the SObject classes.
     * If confirmation is given, the symbol table is regenerated.
     * @return the offline symbol table directory on the virtual file system; or {@code null} if none was generated
     */
    public VirtualFile generateOfflineSymbolTable() {
        String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
        // An empty path means no table is recorded, either because none was ever generated or
        // because the last attempt cleared it before failing. In that case a full generation runs
        // without asking.
        if (StringUtil.isEmpty(offlineSymbolTablePath)) {
            // Do the entire generation, with no prompt
            return generateOfflineSymbolTable(
                    connection.isApplyClassOverlays() ? OfflineSymbolTableGeneratorFlags.all()
                            : OfflineSymbolTableGeneratorFlags.allButClassOverlays());
        }

        // The return value is 0 for the first button ("Full") and 1 for the second ("SObjects").
        // Cancel or closing the dialog gives neither, so the method returns null without
        // generating.
        int choice = Messages.showYesNoCancelDialog(project,
                "Regenerate full offline symbol table or SObjects only?", "Regenerate Offline Symbol Table", "Full", "SObjects", "Cancel", Messages.getQuestionIcon());
        if (choice == 0) {
            return generateOfflineSymbolTable(connection.isApplyClassOverlays() ? OfflineSymbolTableGeneratorFlags.all()
                    : OfflineSymbolTableGeneratorFlags.allButClassOverlays());
        } else if (choice == 1) {
            return generateOfflineSymbolTable(OfflineSymbolTableGeneratorFlags.sobjectClassesOnly());
        }
        return null;
    }

    /**
     * Generate the offline symbol table.
     * @return the offline symbol table directory on the virtual file system; or {@code null} if it could not be created
     */
    public VirtualFile generateOfflineSymbolTable(
            final OfflineSymbolTableGeneratorFlags flags
    ) {
        // Blocks until the virtual file system is synced with disk, so the findChild lookups below
        // see folders made outside the IDE. ModalityState.any() lets the refresh run even while a
        // modal dialog is showing.
        ApplicationManager.getApplication().invokeAndWait(new Runnable() {
            public void run() {
                VirtualFileManager.getInstance().syncRefresh();
            }
        }, ModalityState.any());

        // create a directory for the offline symbol table on the file system
        final VirtualFile offlineSymbolTableDir =
                ApplicationManager.getApplication().runWriteAction(new Computable<VirtualFile>() {

                    // Runs inside a write action because creating virtual-file directories
                    // requires one. Each of the three levels is reused if it is already present
                    // and created otherwise.
                    @Override public VirtualFile compute() {
                        try {

                            VirtualFile libDir = project.getBaseDir(), tmpFile;
                            // Covers both a missing child and a stale entry whose file is no
                            // longer on disk.
                            if ((tmpFile = libDir.findChild(LIBRARY_DIRECTORY_NAME))== null || !tmpFile.exists()) {
                                tmpFile = libDir.createChildDirectory(this, LIBRARY_DIRECTORY_NAME);
                            }
                            // Sanitizing makes the connection name usable as a directory name.
                            String tmpDirName = FileUtil.sanitizeFileName(connection.getName());
                            if ((libDir = tmpFile.findChild(tmpDirName)) == null || !libDir.exists()) {
                                libDir = tmpFile.createChildDirectory(this, tmpDirName);
                            }

                            final String offlineSymbolTableDirName = "OfflineSymbolTable";
                            if ((tmpFile = libDir.findChild(offlineSymbolTableDirName)) == null || !tmpFile.exists()) {
                                tmpFile = libDir.createChildDirectory(this, offlineSymbolTableDirName);
                            }
                            return tmpFile;
                        } catch (IOException e) {
                            // An I/O failure is reported here and null is returned, so the caller
                            // returns null and never starts the background task.
                            RaldeVoExceptionUtil.handleError(e);
                            return null;
                        }
                    }
                });
        if (offlineSymbolTableDir == null) {
            return null;
        }

        String taskTitle = "Generating offline symbol table for " + connection.getName();
        // The task can be cancelled, and DEAF keeps it in the background rather than in a
        // foreground progress dialog.
        Task.Backgroundable topTask =
                new Task.Backgroundable(project, taskTitle, true, PerformInBackgroundOption.DEAF) {

                    public void run(@NotNull ProgressIndicator indicator) {
                        // The fraction steps from 0 to 0.5 after creating the client and to 1.0
                        // after login. From then on the listener sets the fraction for each
                        // generation activity.
                        indicator.setFraction(0.0);
                        try {

                            indicator.setText("Creating a client for connection " + connection.getName());
                            ForceComApiClient apiClient = connection.getClient();
                            // Each checkCanceled throws ProcessCanceledException if the user
                            // cancelled. The catch block below absorbs that exception silently.
                            ProgressManager.checkCanceled();
                            indicator.setFraction(0.5);

                            indicator.setText("Logging in as " + connection.getUsername());
                            apiClient.loginIfNecessary();
                            ProgressManager.checkCanceled();
                            indicator.setFraction(1.0);

                            // Clearing these before generating means a failed or cancelled run
                            // leaves no path recorded. The next no-argument call then skips the
                            // prompt and does a full generation.
                            connection.setOfflineSymbolTablePath(null);
                            connection.setOfflineSymbolTableGenerationDate(null);

                            String path = offlineSymbolTableDir.getPath();
                            OfflineSymbolTable offlineSymbolTable =
                                    new OfflineSymbolTable(apiClient, connection.getNamespaceMap(project),
                                                           connection.isUseParallelProcessing());
                            List<Module> modules = getModules();
                            // This runs on a background thread, so the message is queued onto the
                            // UI thread. The early return still passes through the finally block.
                            if (ContainerUtil.isEmpty(modules)) {
                                ApplicationManager.getApplication().invokeLater(new Runnable() {
                                    @Override public void run() {
                                        Messages.showInfoMessage(project,
                                                                 "At least one module must be associated with connection " +
                                                                 connection.getName(), "No Modules");
                                    }
                                });
                                return;
                            }
                            offlineSymbolTable.generateOfflineSymbolTable(modules, path, flags,
                                                                          new OfflineSymbolGenerationProgressListener(indicator));

                            // create the SDK now that the libraries have been created
                            setSdk(offlineSymbolTableDir);

                            // The stored path is the directory path plus a suffix. For example,
                            // /proj/RaldeVo/MyOrg/OfflineSymbolTable is stored as
                            // /proj/RaldeVo/MyOrg/OfflineSymbolTable.zip, while the SDK is given
                            // the directory itself.
                            path += ".zip";
                            connection.setOfflineSymbolTablePath(path);
                            connection.setOfflineSymbolTableGenerationDate(new Date());
                            // The completion notification is shown only on this branch, after the
                            // asynchronous refresh finishes.
                            if (flags.isRefresh()) {
                                ApplicationManager.getApplication().runReadAction(new Runnable() {

                                    @Override public void run() {
                                        /**
                                         * Refresh the file system so the libraries are indexed
                                         */
                                        VirtualFileManager.getInstance().asyncRefresh(new Runnable() {
                                            @Override public void run() {
                                                // The project may have been closed by the time the
                                                // asynchronous refresh calls back.
                                                if (ProjectManagerEx.getInstanceEx().isProjectOpened(project)) {
                                                    String msg =
                                                            "Offline symbol table generated for " +
                                                            connection.getName() + ".";
                                                    RaldeVoNotificationUtil.notify(project,
                                                                                            "Complete",
                                                                                            msg,
                                                                                            NotificationType.INFORMATION,
                                                                                            true);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // causedBy searches the whole cause chain. Errors the listener already
                            // reported, and user cancellations, therefore produce no second
                            // report.
                            if (!ExceptionUtil.causedBy(e, RaldeVoExceptionUtil.HandledException.class)
                                && !ExceptionUtil.causedBy(e, ProcessCanceledException.class)) {
                                RaldeVoExceptionUtil.handleError(e);
                            }
                        } finally {
                            // The caches are rebuilt whenever the flag is set, even after a
                            // failure, a cancellation or the early return for no modules.
                            if (flags.isReindex()) {
                                RaldeVoIndexUtil.getInstance().rebuildCachesAndIndices(getProject());
                            }
                        }
                    }
                };
        ProgressManager.getInstance().run(topTask);
        // The directory can still be empty or only partly filled when this returns, because
        // generation continues in the task.
        return offlineSymbolTableDir;
    }

    /**
     * Get a list of the modules associated with the connection.
     *
     * @return a list of Modules
     */
    final List<Module> getModules() {
        // The default module, if found, comes first, followed by the development packages' modules
        // in the order the connection lists them.
        List<Module> modules = new LinkedList<Module>();

        // installed modules
        Map<String, Module> moduleNameMap = new HashMap<String, Module>();
        // Indexes the project's modules by name so the stored module names can be resolved.
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        for (Module module : moduleManager.getModules()) {
            moduleNameMap.put(module.getName(), module);
        }

        // default module
        String moduleName = connection.getDefaultModuleName();
        if (StringUtil.isNotEmpty(moduleName)) {
            // A name matching no project module gives null from the map.
            ContainerUtil.addIfNotNull(modules, moduleNameMap.get(moduleName));
        }

        // referenced modules
        for (DevelopmentPackageExt developmentPackage : connection.getDevelopmentPackages()) {
            ContainerUtil.addIfNotNull(modules, moduleNameMap.get(developmentPackage.getModuleName()));
        }

        return modules;
    }

    /**
     * Sets the SDK.
     */
    final void setSdk(final VirtualFile offlineSymbolTableDir) {
        // setSdk is called from the background task, so the SDK change is queued onto the UI
        // thread and wrapped in a write action there. It may therefore run after the connection's
        // path and date are set.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    public void run() {
                        //noinspection ConstantConditions
                        Sdk sdk = RaldeVoSdkType.createSdk(connection, offlineSymbolTableDir);
                        RaldeVoSdkType.setSdk(project, connection, sdk);
                    }
                });
            }
        });
    }

    /**
     * Get all libraries with a given name.
     * @param rootModel the root model of the module
     * @param libraryName the name of the library
     * @return a list of library entries matched to the given name
     */
    public static List<LibraryOrderEntry> getExistingLibraries(ModifiableRootModel rootModel, String libraryName) {
        // StringUtil.equals is case-sensitive and null-safe, so a null libraryName matches only
        // entries without a name. Results keep the root model's order, and the list is empty when
        // nothing matches.
        List<LibraryOrderEntry> libraryOrderEntries = new LinkedList<LibraryOrderEntry>();
        for (final OrderEntry orderEntry : rootModel.getOrderEntries()) {
            // Module, SDK and other non-library entries are skipped.
            if (orderEntry instanceof LibraryOrderEntry) {
                LibraryOrderEntry libraryOrderEntry = (LibraryOrderEntry) orderEntry;
                if (StringUtil.equals(libraryName, libraryOrderEntry.getLibraryName())) {
                    libraryOrderEntries.add(libraryOrderEntry);
                }
            }
        }
        return libraryOrderEntries;
    }

    /**
     * Updates the progress indicator with progress from generation.
     */
    class OfflineSymbolGenerationProgressListener implements OfflineSymbolTableGenerationListener {
        private final ProgressIndicator indicator;
        /**
         * Holds the start time of each activity in progress. An entry is removed when its duration
         * is logged.
         */
        private final Map<ActivityState, Date> activityStateStartTimes;

        public OfflineSymbolGenerationProgressListener(ProgressIndicator indicator) {
            this.activityStateStartTimes = new HashMap<ActivityState, Date>();
            this.indicator = indicator;
        }

        public void activityStarted(ActivityState activityState) {
            // A cancellation throws here, inside the generator's callback, which stops generation.
            ProgressManager.checkCanceled();
            Activity activity = activityState.getActivity();
            LOG.info("Starting activity " + activity.getMessage() + " with " + activityState.getNumSteps() + " steps.");
            // An activity with one step or fewer shows an indeterminate bar, because there is no
            // intermediate fraction to report.
            indicator.setIndeterminate(activityState.getNumSteps() <= 1);
            indicator.setFraction(activityState.getFraction());
            indicator.setText(activity.getMessage());
            activityStateStartTimes.put(activityState, new Date());
        }

        public void activityCompleted(ActivityState activityState) {
            // The duration is logged before the cancellation check, so the timing still appears
            // when the user has cancelled.
            logActivityDuration(activityState);
            ProgressManager.checkCanceled();
            indicator.setFraction(activityState.getFraction());
        }

        public void activityFailed(ActivityState activityState, Throwable throwable) {
            logActivityDuration(activityState);
            // Cancellations and errors already handled are rethrown unchanged if they are
            // unchecked. A checked throwable falls through and gets reported and wrapped below.
            if (ExceptionUtil.causedBy(throwable, RaldeVoExceptionUtil.HandledException.class)
                || ExceptionUtil.causedBy(throwable, ProcessCanceledException.class)) {
                rethrowUnchecked(throwable);
            }
            RaldeVoExceptionUtil.handleError(throwable);
            // The wrapper marks the error as reported, so the task's catch block skips reporting
            // it again.
            throw new RaldeVoExceptionUtil.HandledException(throwable);
        }

        private void logActivityDuration(ActivityState activityState) {
            // Removing the entry means each start time is logged once. If no start time was
            // recorded, nothing is logged.
            Date startTime = activityStateStartTimes.remove(activityState);
            if (startTime != null) {
                Activity activity = activityState.getActivity();
                Date now = new Date();
                long durationInMillis = now.getTime() - startTime.getTime();
                LOG.info("Completed activity " + activity.getMessage() + " in " + durationInMillis + " ms.");
            }
        }

        public void activityStepStarted(ActivityState activityState, String s) {
            ProgressManager.checkCanceled();
            Activity activity = activityState.getActivity();
            String message;
            if (StringUtil.isNotEmpty(s)) {
                message = activity.getMessage() + ": " + s;
            } else {
                message = activity.getMessage();
            }
            indicator.setText(message);
            // Recomputed on every step, as in activityStarted, so the bar mode follows the
            // activity's current step count.
            indicator.setIndeterminate(activityState.getNumSteps() <= 1);
            indicator.setFraction(activityState.getFraction());
        }

        public void activityStepCompleted(ActivityState activityState, String s) {
            ProgressManager.checkCanceled();
            if (LOG.isDebugEnabled()) {
                // For example, a step with a fraction of 0.75 logs "(75.0%)".
                LOG.debug("Finished step " + activityState.getStep() + "/" + activityState.getNumSteps() + " (" + activityState.getFraction() * 100.0 +
                          "%)");
            }
            indicator.setFraction(activityState.getFraction());
        }

        public void activityStepFailed(ActivityState activityState, String s, Throwable throwable) {
            // Same rule as activityFailed, but without logging a duration.
            if (ExceptionUtil.causedBy(throwable, RaldeVoExceptionUtil.HandledException.class)
                || ExceptionUtil.causedBy(throwable, ProcessCanceledException.class)) {
                rethrowUnchecked(throwable);
            }
            RaldeVoExceptionUtil.handleError(throwable);
            throw new RaldeVoExceptionUtil.HandledException(throwable);
        }

        /**
         * Rethrow the given throwable if it's an {@link Error} or {@link RuntimeException}.
         * @param failure the possible failure to throw
         */
        private void rethrowUnchecked(@Nullable Throwable failure) {
            // Null and checked throwables return normally, letting the caller go on to report and
            // wrap them.
            if (failure != null) {
                if (failure instanceof Error) {
                    throw (Error) failure;
                } else if (failure instanceof RuntimeException) {
                    throw (RuntimeException) failure;
                }
            }
        }
    }
}
