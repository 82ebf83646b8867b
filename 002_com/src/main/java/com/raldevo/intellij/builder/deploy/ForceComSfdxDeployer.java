/*
 * Pushes a module's source to a scratch org through the Salesforce CLI as a cancellable IntelliJ
 * background task, then turns the CLI response into build results and editor problems. sfdxPush
 * resolves the force and ignore-warnings settings and queues the task. Before the push, the task
 * records the user's existing DeployRequest IDs. While the CLI runs, updateDeploymentStatus uses
 * that record to find the new job and show its Metadata API status on the progress indicator.
 * Status zero leads to success processing and a symbol table update; any other status goes through
 * processPushFailure, and at most one of the two callbacks runs in the task's finally block.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.builder.AbstractForceComSfdxBuilder;
import com.raldevo.intellij.builder.AbstractForceComSfdxBuilder.SfdxBuildOperation;
import com.raldevo.intellij.builder.AbstractForceComSfdxBuilder.SfdxSourceBuildDetails;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.MetadataCoordinateExtractor;
import com.raldevo.intellij.builder.toolWindow.problems.ProblemsViewToolWindow;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lightning.util.LightningDeployResult;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePushFailureResponse.SfdxForceSourcePushErrorResult;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePushFailureResponse.SfdxForceSourcePushPartialSuccess;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePushResponse;
import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DeployResult;
import com.sforce.soap.metadata.DeployStatus;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.sobject.SObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Push variant of the SFDX builder: the base class is given the PUSH operation, and the methods
 * here handle the CLI response and the deployment-status polling done during a push.
 */
public class ForceComSfdxDeployer extends AbstractForceComSfdxBuilder {

    /**
     * Handed to the superclass in the constructor, so messages logged there and here share this
     * logger.
     */
    final static Logger LOG = Logger.getInstance(ForceComSfdxDeployer.class);

    /**
     * Fixes the build operation to PUSH; all other state, such as the project, connection and
     * clients, is reached through the given ForceComBuilder.
     */
    public ForceComSfdxDeployer(@NotNull final ForceComBuilder forceComBuilder) {
        super(SfdxBuildOperation.PUSH, forceComBuilder, LOG);
    }

    //
    // Handle pushing metadata
    //

    public void sfdxPush(@NotNull final Module module,
                         final boolean forceSfdxPush,
                         final boolean runInBackground,
                         @Nullable final Runnable afterSuccess,
                         @Nullable final Runnable afterFailure) {
        // Prepare the data for the background task
        final Project project = forceComBuilder.getProject();
        // Module name, connection and settings are read here before the task is built, so the task
        // body and its title work on values fixed at the moment the push was requested.
        final String moduleName = module.getName();
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        final String connectionName = connection.config().getConnectionName();
        final boolean ignoreWarnings;
        {
            // The problems view is cleared before the task is queued, so old entries disappear
            // even while the task is still waiting to start.
            ProblemsViewToolWindow.clearProblemsView(forceComBuilder);
            final RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
            ignoreWarnings = settings.isSfdxIgnoreWarningsOnPush();
            if (ignoreWarnings) {
                LOG.info("Ignore warnings is enabled.");
            }
        }
        final boolean forcePush;
        {
            final RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
            // The setting can only turn force on, never off: with forceSfdxPush false and
            // always-force enabled, forcePush becomes true; with forceSfdxPush true, the setting
            // is not consulted.
            if (!forceSfdxPush && settings.isSfdxAlwaysForce()) {
                forcePush = true;
                LOG.info("Always force is enabled.");
            } else {
                forcePush = forceSfdxPush;
            }
        }
        // For example, a forced push of module 'core' over connection 'dev' gets the title "Force
        // pushing 'core' to 'dev'", which is also the progress text when running in the
        // background.
        final String title =
            (forcePush ? "Force pushing" : "Pushing")
                + " '" + moduleName + "' to '" + connectionName + "'";

        if (LOG.isDebugEnabled()) {
            LOG.debug(title);
        }

        // The task is cancellable (third argument true). A background run uses ALWAYS_BACKGROUND;
        // otherwise DEAF is passed, which leaves the background choice to the IDE.
        final Task.Backgroundable pushTask =
            new Task.Backgroundable(
                project,
                title,
                true,
                runInBackground ? PerformInBackgroundOption.ALWAYS_BACKGROUND : PerformInBackgroundOption.DEAF
            ) {
                @Override
                public void run(@NotNull final ProgressIndicator progressIndicator) {
                    // Run when the task ends; replaced by afterSuccess once the push succeeds
                    Runnable runAfterFailure = afterFailure;
                    // The finally block below runs whichever callback runAfterFailure holds at
                    // that point, so an exception, a cancellation or a missing response all end
                    // with afterFailure.
                    try {
                        progressIndicator.setIndeterminate(true);
                        // In the background the indicator shows the full title; in the foreground
                        // the dialog already shows the title, so a shorter text is used.
                        progressIndicator.setText(runInBackground ? title : "Pushing changed metadata");
                        // Earlier build failures are cleared before the cancellation check, so a
                        // push cancelled at this point still starts from an empty failure state.
                        forceComBuilder.clearBuildFailures();
                        forceComBuilder.checkCanceled(progressIndicator);

                        LOG.info("Using the Salesforce CLI to push changes for module '" + moduleName + "' to scratch org '" + connectionName + "' with force=" + forcePush + ", background=" + runInBackground + ".");
                        final long start = System.currentTimeMillis();
                        // The snapshot must be taken before the CLI starts, because
                        // updateDeploymentStatus excludes these IDs to tell the push's own
                        // DeployRequest apart from older ones.
                        final Set<String> previousDeploymentJobIds = getDeploymentJobIdsBefore();
                        // The Ref is shared by every callback invocation during this push; once
                        // one call stores the job ID, later calls skip the lookup query and only
                        // check status.
                        final Ref<String> deploymentJobId = Ref.create();

                        // The lambda is the status callback passed to the CLI runner; each time it
                        // is invoked it may look up the job and refresh the progress indicator
                        // from the org.
                        final SfdxForceSourcePushResponse sourcePushResponse =
                            SfdxUtil.runSfdxForceSourcePush(
                                module,
                                connection.config().getUsername(),
                                ignoreWarnings,
                                forcePush,
                                () -> updateDeploymentStatus(deploymentJobId, previousDeploymentJobIds, progressIndicator)
                            );
                        // The duration covers only the CLI call. The indicator is then switched to
                        // a full determinate bar, because the remote work has finished.
                        final long duration = System.currentTimeMillis() - start;
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(1);

                        LOG.info("Push completed in " + StringUtil.formatDuration(duration) + ".");

                        // Without a response nothing is posted to the build results; only a
                        // warning is logged, and afterFailure still runs.
                        if (sourcePushResponse != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Received push response:\n" + IcDebugUtil.DEBUG_GSON.toJson(sourcePushResponse));
                            }

                            // Filled by either the success or the failure branch, then posted as
                            // one build result carrying the CLI status and the duration.
                            final SfdxSourceBuildDetails sourceBuildDetails = new SfdxSourceBuildDetails();

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Checking for source tracking file version mismatch.");
                            }
                            // Both this check and the conflict check below run whatever the status
                            // is. Their outcome is only logged here; the status check that follows
                            // alone decides success or failure.
                            if (hasSourceTrackingFileVersionMismatch(
                                module,
                                sourcePushResponse.failureResponse,
                                forcePush,
                                runInBackground
                            )) {
                                LOG.warn("Source tracking file version mismatch reported.");
                            }

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Checking for conflicts.");
                            }
                            if (hasConflicts(
                                module,
                                sourcePushResponse.failureResponse,
                                runInBackground
                            )) {
                                LOG.warn("Conflicts were reported.");
                            }

                            // Only status 0 counts as success; every other value, including
                            // positive or negative codes, takes the failure branch.
                            if (0 == sourcePushResponse.status) {
                                // Handle success
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Push appears to have succeeded. Adding details.");
                                }
                                if (sourcePushResponse.successResponse != null) {
                                    // The success response first fills the build details, then its
                                    // source file states update the offline symbol table.
                                    processBuildResponse(module, sourcePushResponse.successResponse, sourceBuildDetails);
                                    // The extractor tells the symbol table update how to read
                                    // path, metadata type and full name from each pushed file
                                    // state; null fields are allowed by its annotations.
                                    forceComBuilder.updateOfflineSymbolTable(
                                        module,
                                        sourcePushResponse.successResponse.getSourceFileStates(),
                                        new MetadataCoordinateExtractor<SfdxForceSourceFileState>() {
                                            @Nullable
                                            @Override
                                            public String getFilePath(@NotNull final SfdxForceSourceFileState sourceFileState) {
                                                return sourceFileState.filePath;
                                            }

                                            @Nullable
                                            @Override
                                            public String getMetadataType(@NotNull final SfdxForceSourceFileState sourceFileState) {
                                                return sourceFileState.type;
                                            }

                                            @Nullable
                                            @Override
                                            public String getMetadataName(@NotNull final SfdxForceSourceFileState sourceFileState) {
                                                return sourceFileState.fullName;
                                            }
                                        }
                                    );
                                } else {
                                    // Status 0 without a success body still counts as success:
                                    // afterSuccess is chosen below and the empty details are
                                    // posted.
                                    LOG.warn("No success response found when status = 0.");
                                }
                                // Swapping the pending callback here is what makes the finally
                                // block run afterSuccess instead of afterFailure; no other path
                                // changes it.
                                runAfterFailure = afterSuccess;
                            } else {
                                // Handle failure
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Push appears to have failed. Adding details.");
                                }
                                // Adds one failure per error result, or one general failure, plus
                                // any partial successes, and marks the failed files in the editor.
                                processPushFailure(module, sourcePushResponse, sourceBuildDetails);
                            }
                            // Build Results
                            postBuildResults(sourceBuildDetails, sourcePushResponse.status, duration, ForceComBuilder.PUSH_ICON);
                        } else {
                            // A null response from the CLI runner leaves the build results
                            // untouched for this push.
                            LOG.warn("No push response found.");
                        }
                    } catch (ProcessCanceledException e) {
                        // Propagate the cancellation
                        throw e;
                    } catch (Exception e) {
                        // Any other exception is handed to the shared error handler instead of
                        // escaping the task; the finally block still runs afterFailure.
                        IcExceptionUtil.handleError(e);
                    } finally {
                        // Runs on every exit path, including the rethrown cancellation, so callers
                        // always get a completion signal unless they passed null.
                        if (runAfterFailure != null) {
                            runAfterFailure.run();
                        }
                    }
                }
            };
        forceComBuilder.addBackgroundTask(pushTask);
    }

    // Escapes a value for use inside a single-quoted SOQL string literal
    private static String escapeSoqlLiteral(@Nullable final String value) {
        // Backslashes are doubled before quotes are escaped; in the reverse order, the backslash
        // added before each quote would itself be doubled. For example, a'b becomes a\'b, and a\b
        // becomes a\\b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @NotNull
    final Set<String> getDeploymentJobIdsBefore() {
        // Collects the IDs of all DeployRequests created by the connection's user before the push.
        // On any failure other than cancellation it returns what it has, possibly an empty set, in
        // which case the later job lookup runs without an exclusion filter.
        final Set<String> result = new HashSet<>();
        try {
            // Login is ensured before the Tooling API query, because this runs at the start of the
            // task before any other remote call.
            forceComBuilder.getClient().loginIfNecessary();
            final QueryResult queryResult =
                forceComBuilder.getClient().runWithClient(() ->
                    forceComBuilder.getToolingApi()
                        .query("SELECT Id FROM DeployRequest WHERE CreatedBy.Username = '" + escapeSoqlLiteral(forceComBuilder.getConnection().config().getUsername()) + "'")
                );

            // Records without an ID are skipped, so the set holds only non-null IDs.
            for (SObject sObject : queryResult.getRecords()) {
                ContainerUtil.addIfNotNull(result, sObject.getId());
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Found " + result.size() + " existing deployment job IDs that will used to filter the push deployment job ID query.");
            }
        } catch (ProcessCanceledException e) {
            // Propagate the cancellation
            throw e;
        } catch (Exception e) {
            // The full stack trace is logged only when debug logging is on; otherwise just the
            // message is logged, since a failure here only weakens the job lookup.
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to query the existing deployment job IDs.", e);
            } else {
                LOG.warn("Failed to query the existing deployment job IDs: " + e.getMessage());
            }
        }
        return result;
    }

    final void updateDeploymentStatus(@NotNull final Ref<String> deploymentJobIdRef,
                                      @NotNull final Set<String> existingDeploymentJobIds,
                                      @NotNull final ProgressIndicator progressIndicator) {
        try {
            // On the first calls the Ref is empty and the job must be located; once an ID is
            // stored, only the status query below runs.
            String deploymentJobId = deploymentJobIdRef.get();
            if (deploymentJobId == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Trying to find the push deployment job ID.");
                }
                // The newest active job that existed not before the push is taken as the push's job
                final QueryResult deployRequestQueryResult =
                    forceComBuilder.getClient().runWithClient(() ->
                        forceComBuilder.getToolingApi()
                            .query("SELECT Id FROM DeployRequest WHERE Status IN ('Pending', 'InProgress', 'Canceling') "
                                    + (!ContainerUtil.isEmpty(existingDeploymentJobIds) ? "AND Id NOT IN ('" + StringUtil.join(existingDeploymentJobIds, "', '") + "') " : "")
                                    + "AND CreatedBy.Username = '" + escapeSoqlLiteral(forceComBuilder.getConnection().config().getUsername()) + "' ORDER BY CreatedDate DESC LIMIT 1"
                            )
                    );
                // Only the first record is used; with ORDER BY CreatedDate DESC LIMIT 1 it is the
                // newest active job not in the snapshot. For example, with existing IDs A and B
                // the query includes "AND Id NOT IN ('A', 'B') ", and with an empty set that
                // clause is left out.
                final SObject deployRequest = ContainerUtil.getFirstItem(deployRequestQueryResult.getRecords());
                deploymentJobId = deployRequest != null ? deployRequest.getId() : null;
                if (deploymentJobId != null) {
                    LOG.info("Found the push deployment job ID as '" + deploymentJobId + "'.");
                    // Stored for later calls; if no active job is found yet (for instance, the CLI
                    // has not created it), the next call tries again.
                    deploymentJobIdRef.set(deploymentJobId);
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  No active deployment job ID found.");
                    }
                }
                // Checked between the two remote calls, so a cancellation requested during the
                // lookup stops before the status query.
                forceComBuilder.checkCanceled(progressIndicator);
            }

            if (deploymentJobId != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Querying the push deployment job status.");
                }
                // Copied into an effectively final local so the lambda below can capture it.
                final String finalJobId = deploymentJobId;
                // Passing false asks the Metadata API for the status without per-component
                // details, which is all the progress display needs.
                final DeployResult deployResult =
                    forceComBuilder.getClient().runWithClient(() ->
                        forceComBuilder.getMetadataApi().checkDeployStatus(finalJobId, false)
                    );

                if (deployResult != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Found the deployment job status:\n" + IcDebugUtil.DEBUG_GSON.toJson(deployResult));
                    }
                    // The indicator text and fraction are updated by the same static routine the
                    // metadata deployer uses, so both deployment paths show progress the same way.
                    AbstractForceComMetadataDeployer.updateDeploymentStatus(deployResult, progressIndicator);

                    final DeployStatus deployStatus = deployResult.getStatus();

                    // A terminal job status does not mean the CLI has returned, so the bar goes
                    // back to indeterminate and the text says the plugin is waiting for the CLI.
                    if (deployStatus == DeployStatus.SUCCEEDED
                            || deployStatus == DeployStatus.FAILED
                            || deployStatus == DeployStatus.CANCELED) {
                        progressIndicator.setIndeterminate(true);
                        // The deployment job is done, but the CLI may still be running
                        progressIndicator.setText(progressIndicator.getText() + ". Waiting for the Salesforce CLI to complete.");
                        progressIndicator.setText2("");
                    }
                }
                forceComBuilder.checkCanceled(progressIndicator);
            }
        } catch (ProcessCanceledException e) {
            // Propagate the cancellation
            throw e;
        } catch (Exception e) {
            // Failures here are only logged, never rethrown, so a status query problem never
            // aborts the push itself; cancellation is the one exception that propagates.
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to update the deployment status for SFDX push job.", e);
            } else {
                LOG.warn("Failed to update the deployment status for SFDX push job: " + e.getMessage());
            }
        }
    }

    @Override
    protected void sfdxBuild(@NotNull Module module, boolean buildAll, boolean background) {
        // buildAll is passed as forceSfdxPush, so a full build becomes a forced push; no callbacks
        // are attached.
        sfdxPush(module, buildAll, background, null, null);
    }

    final void processPushFailure(@Nullable final Module module,
                                  @NotNull final SfdxForceSourcePushResponse sourcePushResponse,
                                  @NotNull final SfdxSourceBuildDetails sourceBuildDetails) {
        // Log each failure
        final Project project = forceComBuilder.getProject();
        // A non-zero status without a failure body yields a single "<unknown>" failure (the else
        // branch at the end of this method).
        if (sourcePushResponse.failureResponse != null) {
            final Set<VirtualFile> failedSourceFiles = new HashSet<>();

            // Copied into a new list before sorting, so the response's own list is not reordered.
            final List<SfdxForceSourcePushErrorResult> failures =
                new ArrayList<>(sourcePushResponse.failureResponse.getSourceFileStates());

            // Passing null to List.sort uses the natural ordering of the error results, so
            // failures are reported in that order rather than as the CLI emitted them.
            failures.sort(null);

            for (SfdxForceSourcePushErrorResult sourcePushErrorResult : failures) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing result:\n" + IcDebugUtil.DEBUG_GSON.toJson(sourcePushErrorResult));
                }

                // Each error is first passed to the Lightning Web Components handler, before any
                // text is built from its fields.
                LightningWebComponentsUtil.handleLightningWebComponentError(sourcePushErrorResult);

                // Missing line or column numbers default to "1", and the problem text falls back
                // from error to state to "<unknown>". For example, a result with no error but
                // state "Failed" is reported as "Failed".
                final String line = sourcePushErrorResult.lineNumber != null ? sourcePushErrorResult.lineNumber : "1";
                final String column = sourcePushErrorResult.columnNumber != null ? sourcePushErrorResult.columnNumber : "1";
                final String problem = sourcePushErrorResult.error != null ? sourcePushErrorResult.error : (sourcePushErrorResult.state != null ? sourcePushErrorResult.state : "<unknown>");

                String failureDescription =
                    sourcePushErrorResult.type
                        + "/"
                        + sourcePushErrorResult.fullName
                        + ": "
                        + DeployProblemType.ERROR
                        + " at line " + line
                        + ", column " + column
                        + " - " + problem;

                // The file path, metadata type and full name are all passed, so the builder can
                // locate the file from whichever of them it uses.
                VirtualFile sourceFile =
                    forceComBuilder.findSourceFile(
                        module,
                        sourcePushErrorResult.filePath,
                        sourcePushErrorResult.type,
                        sourcePushErrorResult.fullName
                    );

                // Only resolved files are added to the reported set and get an editor marker;
                // unresolved ones still appear in the build details under the type/fullName
                // description.
                if (sourceFile != null) {
                    failedSourceFiles.add(sourceFile);

                    final DeployMessage deployMessage =
                        createDeployMessage(sourcePushErrorResult, sourceFile);

                    // For Lightning bundle files, the problem text is parsed again, and the parsed
                    // line, column and message replace the CLI values when they differ or are
                    // non-empty.
                    if (LightningBundleUtil.isLightningBundleContent(project, sourceFile)) {
                        final LightningDeployResult deployResult = LightningDeployResult.create(problem);
                        // The null checks pass whenever createDeployMessage set a value, which it
                        // always does; the value is overwritten only when the parsed position
                        // differs.
                        if (deployMessage.getLineNumber() != null
                            && deployMessage.getLineNumber().intValue() != deployResult.getLineNumber()) {
                            deployMessage.setLineNumber(deployResult.getLineNumber());
                        }
                        if (deployMessage.getColumnNumber() != null
                            && deployMessage.getColumnNumber().intValue() != deployResult.getColumnNumber()) {
                            deployMessage.setColumnNumber(deployResult.getColumnNumber());
                        }
                        if (StringUtil.isNotEmpty(deployResult.getMessage())) {
                            deployMessage.setProblem(deployResult.getMessage());
                        }
                    }

                    // With a resolved file, the description switches to the source-root-relative
                    // path and uses the possibly corrected position and message, falling back to
                    // the raw problem when the message is empty.
                    failureDescription =
                        IcFileUtil.getSourceRootRelativePath(project, sourceFile)
                            + ": "
                            + DeployProblemType.ERROR
                            + " at line " + deployMessage.getLineNumber()
                            + ", column " + deployMessage.getColumnNumber()
                            + " - " + (StringUtil.isNotEmpty(deployMessage.getProblem()) ? deployMessage.getProblem() : problem);

                    // Registers the failure for this file with the builder.
                    forceComBuilder.handleComponentFailure(sourceFile, deployMessage, false);
                } else {
                    // A warning is logged here, but the failure is still added to the build
                    // details below.
                    LOG.warn("No source file found for '" + sourcePushErrorResult.filePath + "'.");
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Adding push failure as '" + failureDescription + "'.");
                }
                // Exactly one failure entry is added per error result, whether or not its file was
                // found.
                sourceBuildDetails.addFailure(failureDescription);
            }

            // With no per-file failures, the response's name and message become one general
            // failure. For example, name X and message Y give "X - Y", message Y alone gives "Y",
            // and both empty give "<unknown>".
            if (sourceBuildDetails.getNumFailures() == 0) {
                // Add a general failure.
                String generalFailureDescription = "";
                if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.name)) {
                    generalFailureDescription += sourcePushResponse.failureResponse.name;
                }
                if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.name) && StringUtil.isNotEmpty(sourcePushResponse.failureResponse.message)) {
                    generalFailureDescription += " - ";
                }
                if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.message)) {
                    generalFailureDescription += sourcePushResponse.failureResponse.message;
                }
                if (StringUtil.isNotEmpty(generalFailureDescription)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Adding push failure as '" + generalFailureDescription + "'.");
                    }
                    sourceBuildDetails.addFailure(generalFailureDescription);
                } else {
                    LOG.warn("Failed to details in the failure response.");
                    sourceBuildDetails.addFailure("<unknown>");
                }
            }

            // Called after all results are processed, even when no files were resolved, so the
            // builder sees the complete set of failed files in one call; the problems view is then
            // expanded.
            forceComBuilder.reportErrors(failedSourceFiles);
            ProblemsViewToolWindow.expandActionable(forceComBuilder);

            // Files that deployed before the push failed are listed as successes in the same build
            // details.
            for (SfdxForceSourcePushPartialSuccess partialSuccess : sourcePushResponse.failureResponse.partialSuccess) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing partial success:\n" + IcDebugUtil.DEBUG_GSON.toJson(partialSuccess));
                }

                // Starts as type/fullName and is replaced by the relative path when the file
                // resolves; a non-empty state is appended, giving for example "classes/Foo.cls -
                // Changed".
                String successDescription =
                    partialSuccess.type + "/" + partialSuccess.fullName;
                VirtualFile sourceFile =
                    forceComBuilder.findSourceFile(
                        module,
                        partialSuccess.filePath,
                        partialSuccess.type,
                        partialSuccess.fullName
                    );
                if (sourceFile != null) {
                    successDescription = IcFileUtil.getSourceRootRelativePath(project, sourceFile);
                } else {
                    LOG.warn("No source file found for '" + partialSuccess.filePath + "'.");
                }
                if (StringUtil.isNotEmpty(partialSuccess.state)) {
                    successDescription += " - " + partialSuccess.state;
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Adding partial success as '" + successDescription + "'.");
                }
                sourceBuildDetails.addSuccess(successDescription);
            }
        } else {
            // A failure status without a failure response still produces one failure entry, so the
            // posted results never show a failed push with zero failures.
            LOG.warn("Failed to find the failure response.");
            sourceBuildDetails.addFailure("<unknown>");
        }
    }

    /**
     * Builds an error DeployMessage for a resolved file. Empty or missing line and column numbers
     * become 1, and other values go through Integer.parseInt, so non-numeric text throws
     * NumberFormatException, which the task's catch-all handles. The problem text is copied as is
     * and may be null, which the caller's fallback to the computed problem covers.
     */
    @NotNull
    private DeployMessage createDeployMessage(@NotNull final SfdxForceSourcePushErrorResult sourcePushErrorResult,
                                              @NotNull final VirtualFile sourceFile) {
        final DeployMessage deployMessage = new DeployMessage();
        deployMessage.setColumnNumber(StringUtil.isNotEmpty(sourcePushErrorResult.columnNumber) ? Integer.parseInt(sourcePushErrorResult.columnNumber) : 1);
        deployMessage.setLineNumber(StringUtil.isNotEmpty(sourcePushErrorResult.lineNumber) ? Integer.parseInt(sourcePushErrorResult.lineNumber) : 1);
        deployMessage.setProblem(sourcePushErrorResult.error);
        deployMessage.setProblemType(DeployProblemType.ERROR);
        deployMessage.setFullName(sourcePushErrorResult.fullName);
        deployMessage.setComponentType(sourcePushErrorResult.type);
        // Only the file's name, not its path, is stored; the VirtualFile itself is passed
        // separately to handleComponentFailure.
        deployMessage.setFileName(sourceFile.getName());
        // Always marked as an error with success false, since this is used only for failed
        // results.
        deployMessage.setSuccess(false);
        return deployMessage;
    }

}
