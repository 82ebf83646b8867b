/*
 * Loads the connection's current debug level and trace flag in a modal progress task and shows
 * them in the tool window. After logging in and initializing the Tooling API, it fills the log
 * level panel from the queried debug level, or with defaults when there is none. It then checks
 * the trace flag. If the flag is missing or expired, it queues saveLogLevels on the UI thread so
 * logging is set up again. Errors from any stage go to IcExceptionUtil.handleError.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.TraceFlag;

import org.jetbrains.annotations.NotNull;

class RetrieveLogSettingsTask extends Task.Modal {

    final LogAnalyzerToolWindow toolWindow;
    final RaldeVoConnectionConfig connectionConfig;

    RetrieveLogSettingsTask(final LogAnalyzerToolWindow toolWindow,
                            final Project project,
                            @NotNull final String title,
                            final boolean canBeCancelled,
                            final RaldeVoConnectionConfig connectionConfig) {
        super(project, title, canBeCancelled);
        this.toolWindow = toolWindow;
        this.connectionConfig = connectionConfig;
    }

    @Override
    public void run(@NotNull final ProgressIndicator progressIndicator) {

        try {

            // Retrieve the log levels

            int steps = 4;
            // Four stages: the fractions run 0, 1/4, 2/4, 3/4 and end at 4/4 after the trace flag
            // check.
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

            progressIndicator.setText("Retrieving log levels");
            final DebugLevel debugLevel = ApexLogUtil.queryDebugLevel(client);
            // When no debug level comes back, the panel is reset to its defaults rather than left
            // as it was.
            if(debugLevel != null) {
                toolWindow.logLevelsPanel.setLogLevels(debugLevel);
            } else {
                toolWindow.logLevelsPanel.setLogLevelDefaults();
            }
            progressIndicator.setFraction(step++ / (double) steps);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Retrieving trace flags");
            final TraceFlag traceFlag = ApexLogUtil.queryTraceFlag(client);
            // Look up the trace flag and update the apex logging config
            if (traceFlag == null ||
                    (traceFlag.getExpirationDate() != null &&
                            traceFlag.getExpirationDate().toGregorianCalendar().getTimeInMillis() < System.currentTimeMillis())) {
                // Force the system to reset the expired logging levels
                ApplicationManager.getApplication().invokeLater( () -> { toolWindow.saveLogLevels(); });
            }
            progressIndicator.setFraction(step++ / (double) steps);
            progressIndicator.checkCanceled();

        } catch (final Exception e) {
            IcExceptionUtil.handleError(toolWindow.project, e);
        }

    }


}
