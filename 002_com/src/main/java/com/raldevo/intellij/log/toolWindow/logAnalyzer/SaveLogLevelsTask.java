/*
 * Writes the levels chosen in the tool window's log level panel as a trace flag, in a background
 * task that does not block the IDE. It logs in and initializes the Tooling API, then passes the
 * project, client and panel levels to ApexLogUtil.createTraceFlag. Any exception is passed to
 * IcExceptionUtil.handleError for the project.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/*
Worker thread for saving log levels to the trace flag.
*/
class SaveLogLevelsTask extends Task.Backgroundable {

    final LogAnalyzerToolWindow toolWindow;
    final RaldeVoConnectionConfig connectionConfig;

    SaveLogLevelsTask(final LogAnalyzerToolWindow toolWindow,
                      final Project project,
                      @NotNull final String title,
                      final boolean canBeCancelled,
                      final PerformInBackgroundOption backgroundOption,
                      final RaldeVoConnectionConfig connectionConfig) {
        super(project, title, canBeCancelled, backgroundOption);
        this.toolWindow = toolWindow;
        this.connectionConfig = connectionConfig;
    }

    @Override
    public void run(@NotNull final ProgressIndicator progressIndicator) {

        try {

            // Save the log levels

            int steps = 3;
            // Three stages give fractions of 0, 1/3 and 2/3, and 3/3 once the trace flag is
            // created.
            int step = 0;

            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction(step++ / (double) steps);

            final ForceComApiClient client = connectionConfig.getClient();

            progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
            client.loginIfNecessary();
            progressIndicator.setFraction(step++ / (double) steps);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Initializing the tooling API");
            client.getToolingApi();
            progressIndicator.setFraction(step++ / (double) steps);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Saving log levels");
            // The levels are read from the panel when this step runs, not when the task was built,
            // so edits made while logging in are included.
            ApexLogUtil.createTraceFlag(toolWindow.project, client,
                    toolWindow.logLevelsPanel.getLogLevels());
            progressIndicator.setFraction(step++ / (double) steps);
            progressIndicator.checkCanceled();

        } catch (final Exception e) {
            IcExceptionUtil.handleError(toolWindow.project, e);
        }

    }

}
