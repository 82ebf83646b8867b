/*
 * Pulls changed source from a scratch org into a module through the Salesforce CLI pull command,
 * run as a cancellable background task. sfdxPull works out the force flag from the caller or the
 * application setting, then queues a task that runs the CLI and logs any tracking-file version
 * mismatch or conflicts found in the failure response. The task feeds the success or failure
 * response into build details, refreshes the project's files on success, and posts the results.
 * sfdxBuild adapts the base builder's entry point to a pull without handlers.
 */
package com.raldevo.intellij.builder.retrieve;

import com.raldevo.intellij.builder.AbstractForceComSfdxBuilder;
import com.raldevo.intellij.builder.AbstractForceComSfdxBuilder.SfdxSourceBuildDetails;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePullResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ForceComSfdxRetriever extends AbstractForceComSfdxBuilder {
    static final Logger LOG = Logger.getInstance(ForceComSfdxRetriever.class);

    public ForceComSfdxRetriever(@NotNull ForceComBuilder builder) {
        super(SfdxBuildOperation.PULL, builder, LOG);
    }

    // Pull
    public void sfdxPull(@NotNull Module module, boolean alwaysForce, @Nullable Runnable successHandler, @Nullable Runnable failureHandler) {
        // Values are read here, on the calling thread, and captured by the background task below;
        // the connection's username identifies the org for the CLI.
        Project project = forceComBuilder.getProject();
        String moduleName = module.getName();
        RaldeVoConnection connection = forceComBuilder.getConnection();
        String connectionName = forceComBuilder.getConnection().config().getConnectionName();

        // Is always force enabled?
        if (!alwaysForce && RaldeVoApplicationSettings.getInstance().isSfdxAlwaysForce()) {
            LOG.info("Always force is enabled.");
            // The application setting can only turn force on; it never overrides a caller's
            // explicit true.
            alwaysForce = true;
        }

        // A final copy is needed because the anonymous task captures it, and alwaysForce is
        // reassigned above.
        final boolean force = alwaysForce;

        String abbrOperation = (force ? "Force pulling" : "Pulling");
        String title = abbrOperation + " '" + moduleName + "' from '" + connectionName + "'";

        if (LOG.isDebugEnabled()) {
            LOG.debug(title);
        }

        //noinspection Duplicates
        forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, title, true, PerformInBackgroundOption.DEAF) {
            // The finally block runs the success handler once the status-0 branch reaches its end.
            // It runs the failure handler in every other case, including a null response, a
            // non-zero status, a cancellation or an exception.
            public void run(@NotNull ProgressIndicator progressIndicator) {
                Runnable alternateResponse = failureHandler;
                try {
                    progressIndicator.setIndeterminate(true);
                    progressIndicator.setText("Pulling changed metadata");

                    LOG.info("Using the Salesforce CLI to pull changes for module '" + moduleName + "' from scratch org " +
                            "'" + connectionName + "' with force=" + force + ".");

                    // Run the SFDX
                    long start = System.currentTimeMillis();
                    SfdxForceSourcePullResponse sfdxForceSourcePullResponse = SfdxUtil.runSfdxForceSourcePull(
                            module, connection.config().getUsername(), force);
                    long stop = System.currentTimeMillis();
                    progressIndicator.setIndeterminate(false);
                    // Halfway progress marks the return of the CLI call, which reports no progress
                    // of its own.
                    progressIndicator.setFraction(0.5);

                    long duration = stop - start;
                    LOG.info("Pull completed in " + StringUtil.formatDuration(duration) + ".");

                    if (sfdxForceSourcePullResponse != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Received pull response:\n" +
                                    IcDebugUtil.DEBUG_GSON.toJson(sfdxForceSourcePullResponse));
                        }
                        SfdxSourceBuildDetails buildDetails = new SfdxSourceBuildDetails();
                        // Look for version mismatch
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Checking for source tracking file version mismatch.");
                        }
                        // Both checks inspect the failure response whatever the status is, and
                        // here their outcome is only logged; processing continues either way.
                        if (hasSourceTrackingFileVersionMismatch(module, sfdxForceSourcePullResponse.failureResponse,
                                force, false)) {
                            LOG.warn("Source tracking file version mismatch reported.");
                        }
                        // Look for conflicts
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Checking for conflicts.");
                        }
                        if (hasConflicts(module, sfdxForceSourcePullResponse.failureResponse, false)) {
                            LOG.warn("Conflicts were reported.");
                        }

                        // Only a status of 0 leads to the refresh and the success handler; any
                        // other status processes the failure response instead.
                        if (sfdxForceSourcePullResponse.status == 0) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Adding details.");
                            }
                            if (sfdxForceSourcePullResponse.successResponse != null) {
                                processBuildResponse(module, sfdxForceSourcePullResponse.successResponse, buildDetails);
                            } else {
                                LOG.warn("No success response found when status = 0.");
                            }

                            ForceComBuilderUtil.closeCoverage();

                            progressIndicator.setText("Refreshing updated source files");
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Refreshing the virtual file system before comparison.");
                            }
                            VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
                            if (sfdxProjectRoot != null) {
                                // A synchronous, recursive refresh that reloads children, so files
                                // written by the CLI are visible before results are posted and the
                                // success handler runs.
                                VfsUtil.markDirtyAndRefresh(false, true, true, sfdxProjectRoot);
                            } else {
                                LOG.warn("Failed to find the SFDX project root directory.");
                            }

                            progressIndicator.setFraction(1.0);
                            // Switched only now, so an exception or cancellation earlier in this
                            // branch still runs the failure handler.
                            alternateResponse = successHandler;
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Pull appears to have failed. Adding details.");
                            }
                            if (sfdxForceSourcePullResponse.failureResponse != null) {
                                processBuildResponse(module, sfdxForceSourcePullResponse.failureResponse, buildDetails);
                            } else {
                                LOG.warn("No failure response found when status != 0.");
                            }
                        }
                        progressIndicator.setFraction(1.0);
                        // Results are posted for both success and failure, carrying the CLI status
                        // and the measured duration.
                        postBuildResults(buildDetails, sfdxForceSourcePullResponse.status, duration,
                                ForceComBuilder.PULL_ICON);
                    } else {
                        LOG.warn("No pull response found.");
                    }
                } catch (ProcessCanceledException e) {
                    // Cancellation is rethrown so the progress framework sees it, while the
                    // finally block still runs the failure handler.
                    throw e;
                } catch (Exception e) {
                    // Other exceptions are reported here and not rethrown, so the task ends
                    // normally after running the failure handler.
                    IcExceptionUtil.handleError(e);
                } finally {
                    if (alternateResponse != null) {
                        alternateResponse.run();
                    }
                }
            }
        });
    }

    @Override
    protected void sfdxBuild(Module module, boolean overwrite, boolean test) {
        // The last flag is not used for pulls
        sfdxPull(module, overwrite, null, null);
    }
}
