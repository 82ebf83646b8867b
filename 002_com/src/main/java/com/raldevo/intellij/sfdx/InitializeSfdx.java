/*
 * Startup activity that, only for projects SfdxUtil reports as Salesforce DX projects, lists the
 * SFDX connection configs on a background task and logs how many were found and how long that
 * took. The returned list is not kept; only its size reaches the log. Any exception from the
 * listing is caught and logged as an error, so it ends the task quietly instead of propagating out
 * of run.
 */
package com.raldevo.intellij.sfdx;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InitializeSfdx implements StartupActivity {

    private static final Logger LOG = Logger.getInstance(InitializeSfdx.class);

    @Override
    public void runActivity(@NotNull Project project) {

        // Other projects skip everything, and no task is queued for them.
        if (SfdxUtil.isSfdxProject(project)) {
            // The false argument makes the task non-cancellable, and ALWAYS_BACKGROUND keeps it
            // off a modal dialog.
            ProgressManager.getInstance().run(
                    new Task.Backgroundable(project, "Listing Salesforce DX Connections", false,
                            PerformInBackgroundOption.ALWAYS_BACKGROUND) {

                        @Override
                        public void run(@NotNull ProgressIndicator progressIndicator) {

                            try {
                                LOG.info("Listing Salesforce DX connections.");
                                // Wall-clock milliseconds, read before the listing so the logged
                                // duration covers only that call.
                                long startTime = System.currentTimeMillis();

                                // force indeterminate
                                progressIndicator.setIndeterminate(true);
                                progressIndicator.setText("Listing Salesforce DX connections");

                                // The only step that does work here; its length is unknown in
                                // advance, which is why the indicator was made indeterminate just
                                // before.
                                List<RaldeVoConnectionConfig> sfdxConnectionConfigs =
                                        RaldeVoConnectionConfig.getConnectionConfigs(
                                                project, RaldeVoConnectionConfig.ConnectionType.SFDX);

                                // Switches to a determinate bar and fills it, marking completion
                                // once the listing has returned.
                                progressIndicator.setIndeterminate(false);
                                progressIndicator.setFraction(1.0);

                                long endTime = System.currentTimeMillis();
                                // For example, a start of 1000 and an end of 3500 give 2500 ms,
                                // which StringUtil.formatDuration turns into readable text.
                                long duration = endTime - startTime;
                                LOG.info("Listed " + sfdxConnectionConfigs.size() +
                                        " Salesforce DX connections in " + StringUtil.formatDuration(duration) + ".");

                            } catch (Exception e) {

                                // Catching Exception also covers runtime exceptions, and the
                                // progress indicator is left as it was when the failure happened.
                                LOG.error("Failed to list Salesforce DX connections.", e);
                            }
                        }
                    });
        }
    }
}
