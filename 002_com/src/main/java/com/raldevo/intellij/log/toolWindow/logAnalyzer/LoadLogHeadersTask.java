/*
 * Fetches the newest Apex log headers for one connection in a modal progress task and puts them
 * into the tool window's log table. The run logs in, initializes the Tooling API and builds a
 * query from the tool window's filter text. A ToolingQueryResultProcessor then feeds result
 * batches to a LogHeaderBatchProcessor, which appends them to a local list. Only after every batch
 * is in is the list handed to the table model on the UI thread. Cancellation is checked between
 * stages and rethrown; any other failure goes to IcExceptionUtil.handleError and the table is not
 * updated.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.apex.util.SoqlUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class LoadLogHeadersTask extends Task.Modal {

    final LogAnalyzerToolWindow toolWindow;
    final RaldeVoConnectionConfig connectionConfig;

    LoadLogHeadersTask(final LogAnalyzerToolWindow toolWindow, final Project project,
                       @NotNull final String title, final boolean canBeCancelled,
                       final RaldeVoConnectionConfig connectionConfig) {
        super(project, title, canBeCancelled);
        this.toolWindow = toolWindow;
        this.connectionConfig = connectionConfig;
    }

    @Override
    public void run(@NotNull final ProgressIndicator progressIndicator) {

        try {

            // Load the log headers

            int steps = 3;
            // Three stages each move the bar by a third; step++ yields the value before
            // incrementing, so the fractions go 0, 1/3, 2/3 and finally 3/3 after the query.
            int step = 0;

            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction(step++ / (double) steps);

            final ForceComApiClient client = connectionConfig.getClient();

            progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
            client.loginIfNecessary();
            progressIndicator.setFraction(step++ / (double) steps);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Initializing the tooling API");
            // Called for its side effect of preparing the Tooling API before the processor uses
            // the client; the return value is not kept.
            client.getToolingApi();
            final ToolingQueryResultProcessor processor = new ToolingQueryResultProcessor(client);
            progressIndicator.setFraction(step++ / (double) steps);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Retrieving log information");

            final List<ApexLog> apexLogs = new LinkedList<>();
            String query = "SELECT " +
                    "Id, Application, LogUser.Username, LogUser.Name, Operation, StartTime, LastModifiedDate, Status, Location, LogLength " +
                    "FROM ApexLog ";
            final String logFilter = toolWindow.getLogFilter();
            // An empty filter leaves the query unfiltered. Otherwise the text goes through
            // SoqlUtil.encode and is wrapped in % wildcards, so a filter of abc becomes '%abc%'
            // (after encoding), matched against five fields joined by OR.
            if(StringUtil.isNotEmpty(logFilter)) {
                final String likeFilter = "'%" + SoqlUtil.encode(logFilter) + "%'";
                query += "WHERE " +
                    "Application LIKE " + likeFilter + " OR " +
                    "Operation LIKE " + likeFilter + " OR " +
                    "Status LIKE " + likeFilter + " OR " +
                    "LogUser.Username LIKE " + likeFilter + " OR " +
                    "LogUser.Name LIKE " + likeFilter + " ";
            }
            // Newest first by LastModifiedDate, capped at 100 rows whatever the filter.
            query += "ORDER BY LastModifiedDate DESC LIMIT 100";
            if(LogAnalyzerToolWindow.LOG.isDebugEnabled()) {
                LogAnalyzerToolWindow.LOG.debug("Loading log headers from connection " + connectionConfig.getConnectionName() + " with query:\n" + query);
            }

            processor.process(query, new LogHeaderBatchProcessor(this, apexLogs));

            if(LogAnalyzerToolWindow.LOG.isDebugEnabled()) {
                LogAnalyzerToolWindow.LOG.debug("  Loaded " + apexLogs.size() + " log headers:\n" + IcDebugUtil.DEBUG_GSON.toJson(apexLogs));
            }

            progressIndicator.setFraction(step++ / (double) steps);
            progressIndicator.checkCanceled();

            // Swing models must be changed on the event dispatch thread, so the table update is
            // queued there instead of running on this worker thread.
            ApplicationManager.getApplication().invokeLater(() -> {
                if(LogAnalyzerToolWindow.LOG.isDebugEnabled()) {
                    LogAnalyzerToolWindow.LOG.debug("Adding log headers to the log header table.");
                }
                ((LogAnalyzerTableModel)toolWindow.logTable.getModel()).setApexLogs(apexLogs);
            });

        } catch(final ProcessCanceledException e) {
            // Rethrown so the progress framework sees the cancellation instead of the generic
            // handler below reporting it as an error.
            throw e;
        } catch (final Exception e) {
            IcExceptionUtil.handleError(toolWindow.project, e);
        }

    }



}
