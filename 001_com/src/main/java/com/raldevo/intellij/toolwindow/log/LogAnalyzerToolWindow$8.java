/*
 * Modal, cancellable task that collects the IDs of every Apex log in the connected organization
 * into the logIds set it was given. It logs in if needed, initializes the tooling API, then
 * streams the query results through LogAnalyzerToolWindow$8$1, which writes each returned Id into
 * logIds. Progress advances in thirds, with a cancellation check after each step. Any failure is
 * reported through RaldeVoExceptionUtil against the window's project.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$8 extends Task.Modal {
    final RaldeVoConnectionConfig connectionConfig;
    /**
     * Raw set shared with LogAnalyzerToolWindow$8$1, which adds one ID for each log the query
     * returns.
     */
    final Set logIds;
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$8(LogAnalyzerToolWindow window, Project project, String title, boolean canBeCancelled, RaldeVoConnectionConfig connectionConfig, Set logIds) {
        super(project, title, canBeCancelled);
        this.window = window;
        this.connectionConfig = connectionConfig;
        this.logIds = logIds;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        try {
            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction(0.0D);
            ForceComApiClient forceComApi = this.connectionConfig.getClient();
            progressIndicator.setText("Logging in as " + this.connectionConfig.getUsername());
            forceComApi.loginIfNecessary();
            progressIndicator.setFraction(0.3333333333333333D);
            // checkCanceled throws an unchecked exception when the user cancels, and the catch
            // below passes it to handleError like any other failure.
            progressIndicator.checkCanceled();
            progressIndicator.setText("Initializing the tooling API");
            forceComApi.getToolingApi();
            ToolingQueryResultProcessor toolingQueryResultProcessor = new ToolingQueryResultProcessor(forceComApi);
            progressIndicator.setFraction(0.6666666666666666D);
            progressIndicator.checkCanceled();
            progressIndicator.setText("Retrieving log information");
            // Collects the IDs of all logs into logIds
            toolingQueryResultProcessor.process("SELECT Id FROM ApexLog ORDER BY LastModifiedDate DESC", new LogAnalyzerToolWindow$8$1(this));
            progressIndicator.setFraction(1.0D);
            progressIndicator.checkCanceled();
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(window.project, e);
        }

    }
}
