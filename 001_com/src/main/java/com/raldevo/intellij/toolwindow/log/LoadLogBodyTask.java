/*
 * Modal task that fetches the full body of one Apex log and hands it to the tool window for
 * parsing and display. It logs in if needed, maps the chosen table row from view order to model
 * order to find the log's id, and downloads the body. It then clears earlier analysis panels and
 * calls showLog with the log's name from the table. Progress advances in thirds: login, retrieval,
 * display.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Blocks the IDE with a modal progress dialog while it runs. The row index is fixed at
 * construction, so later selection changes don't alter which log loads.
 */
class LoadLogBodyTask extends Task.Modal
{

    private final LogAnalyzerToolWindow             toolWindow;
    private final RaldeVoConnectionConfig connectionConfig;
    private final int                               selectedRow;


    LoadLogBodyTask( final LogAnalyzerToolWindow toolWindow,
                     @Nullable final Project project,
                     final String title,
                     final boolean canBeCancelled,
                     final RaldeVoConnectionConfig connectionConfig,
                     final int selectedRow )
    {
        super( project, title, canBeCancelled );

        this.toolWindow = toolWindow;
        this.connectionConfig = connectionConfig;
        this.selectedRow = selectedRow;
    }

    @Override
    public void run( @NotNull final ProgressIndicator progressIndicator )
    {
        try
        {
            // Log in and retrieve the log body.
            progressIndicator.setIndeterminate( false );
            progressIndicator.setFraction( 0.0 );

            ForceComApiClient apiClient = this.connectionConfig.getClient();

            progressIndicator.setText( "Logging in as " + this.connectionConfig.getUsername() );
            apiClient.loginIfNecessary();
            progressIndicator.setFraction( 1.0 / 3.0 );
            progressIndicator.checkCanceled();

            progressIndicator.setText( "Retrieving log body" );
            final LogAnalyzerTableModel tableModel = ( LogAnalyzerTableModel )this.toolWindow.logTable.getModel();
            final List< ApexLog > modelLogs = tableModel.getApexLogs();
            // The table may be sorted, so the view row is converted before indexing the model's
            // list. For example, view row 0 of a table sorted by another column can be model row
            // 7.
            final int modelRow = this.toolWindow.logTable.convertRowIndexToModel( this.selectedRow );
            // A model row outside the list's bounds skips retrieval and display without any
            // message, leaving progress at one third.
            if( modelRow >= 0 && modelRow < modelLogs.size() )
            {
                final ApexLog selectedLog = modelLogs.get( modelRow );
                final String logId = selectedLog.getId();

                // Start with a default body in case no log body is returned.
                String body = "Warning: No Apex log found.\n";

                final long startTimestamp = System.currentTimeMillis();
                // Timing starts just before this call, so the logged duration covers only the
                // download. A null or empty result keeps the warning text as the body, and nothing
                // is logged.
                final String logBody = ApexLogUtil.getApexLogBody( this.connectionConfig.getClient(), logId );
                if( StringUtil.isNotEmpty( logBody ) )
                {
                    body = logBody;

                    final long endTimestamp = System.currentTimeMillis();
                    final long duration = endTimestamp - startTimestamp;
                    LogAnalyzerToolWindow.LOG.info( "Retrieved " + body.length()
                              + " byte log body in "
                              + StringUtil.formatDuration( duration )
                              + "." );
                }

                // Clear any previous log analysis panels.
                this.toolWindow.logAnalyzerPanel.clear();
                progressIndicator.setFraction( 2.0 / 3.0 );
                progressIndicator.checkCanceled();

                // Parse and display the log body.
                progressIndicator.setText( "Parsing log body" );
                // The name is read from view column 2 of the same view row. A null or empty value
                // falls back to <unknown>, so showLog always gets a non-empty name.
                final Object logNameObj = this.toolWindow.logTable.getValueAt( this.selectedRow, 2 );
                this.toolWindow.logName = ( logNameObj != null ) ? String.valueOf( logNameObj ) : null;
                if( StringUtil.isEmpty( this.toolWindow.logName ) )
                {
                    this.toolWindow.logName = "<unknown>";
                }

                // This fresh load passes -1 as the selected tab index and null as the tree-table
                // configuration, the two arguments ShowLogTask otherwise supplies.
                this.toolWindow.showLog(
                        this.toolWindow.logName,
                        body,
                        -1,
                        null );

                progressIndicator.setFraction( 3.0 / 3.0 );
            }
        }
        catch( final Exception ex )
        {
            // Any failure, including the ProcessCanceledException thrown by checkCanceled on
            // cancel, is passed with the project to the shared error handler.
            RaldeVoExceptionUtil.handleError( this.toolWindow.project, ex );
        }
    }
}
