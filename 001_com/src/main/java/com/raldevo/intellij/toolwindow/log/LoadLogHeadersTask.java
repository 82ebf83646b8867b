/*
 * Modal task that loads up to 100 Apex log headers, most recently modified first, into the tool
 * window's log table. It logs in if needed, initializes the tooling API, and builds a SOQL query,
 * optionally filtered by the window's filter text. The result batches stream through a
 * LogHeaderBatchProcessor into a local list. Only after the query and a last cancel check is that
 * list handed to the table model on the UI thread, so a failure leaves the table as it was.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.SoqlUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LoadLogHeadersTask extends Task.Modal
{

    private final LogAnalyzerToolWindow             toolWindow;
    private final RaldeVoConnectionConfig connectionConfig;


    LoadLogHeadersTask(
            final LogAnalyzerToolWindow toolWindow,
            @Nullable final Project project,
            final String title,
            final boolean canBeCancelled,
            final RaldeVoConnectionConfig connectionConfig )
    {
        super( project, title, canBeCancelled );

        this.toolWindow = toolWindow;
        this.connectionConfig = connectionConfig;
    }

    @Override
    public void run( @NotNull final ProgressIndicator progressIndicator )
    {
        try
        {
            // Perform the login and retrieve the log header information.
            progressIndicator.setIndeterminate( false );
            progressIndicator.setFraction( 0.0 );

            ForceComApiClient client = this.connectionConfig.getClient();

            progressIndicator.setText( "Logging in as " + this.connectionConfig.getUsername() );
            client.loginIfNecessary();
            progressIndicator.setFraction( 1.0 / 3.0 );
            progressIndicator.checkCanceled();

            progressIndicator.setText( "Initializing the tooling API" );
            // The return value is discarded; the call only makes the tooling API ready, as the
            // progress text says, before the query runner is built on the same client.
            client.getToolingApi();
            final ToolingQueryResultProcessor toolingQueryRunner = new ToolingQueryResultProcessor( client );
            progressIndicator.setFraction( 2.0 / 3.0 );
            progressIndicator.checkCanceled();

            progressIndicator.setText( "Retrieving log information" );
            final List< ApexLog > apexLogs = new LinkedList<>();
            // Each fragment ends with a space, so the WHERE and ORDER BY clauses can be appended
            // without extra separators.
            String query = "SELECT Id, Application, LogUser.Username, LogUser.Name, Operation, StartTime, LastModifiedDate, Status, Location, LogLength FROM ApexLog ";
            final String filterText = this.toolWindow.logFilterTextField.getText();
            // A null or empty filter leaves the query unfiltered. Otherwise the same pattern is
            // tested against Application, Operation and Status joined by OR, so a match in any one
            // field is enough.
            if( StringUtil.isNotEmpty( filterText ) )
            {
                // The text goes through SoqlUtil.encode before being wrapped in % wildcards, so it
                // matches as a substring anywhere in each field.
                final String quotedFilter = "'%" + SoqlUtil.encode( filterText ) + "%'";

                query += "WHERE Application LIKE " + quotedFilter + " ";
                query += "OR Operation LIKE " + quotedFilter + " ";
                query += "OR Status LIKE " + quotedFilter + " ";
            }
            // Descending LastModifiedDate with LIMIT 100 means at most the 100 most recently
            // modified matching logs are ever listed.
            query += "ORDER BY LastModifiedDate DESC LIMIT 100";
            // The isDebugEnabled guards skip building the query message, and below serializing
            // every header to JSON, when debug logging is off.
            if( LogAnalyzerToolWindow.LOG.isDebugEnabled() )
            {
                LogAnalyzerToolWindow.LOG.debug( "Loading log headers from connection " + this.connectionConfig.getConnectionName() + " with query:\n" + query );
            }
            // The processor receives result batches and appends each non-null header to apexLogs,
            // the list later given to the table.
            toolingQueryRunner.process( query, new LogHeaderBatchProcessor( this, apexLogs ) );
            if( LogAnalyzerToolWindow.LOG.isDebugEnabled() )
            {
                LogAnalyzerToolWindow.LOG.debug( "  Loaded " + apexLogs.size() + " log headers:\n"
                           + RaldeVoDebugUtil.DEBUG_GSON.toJson( apexLogs ) );
            }
            progressIndicator.setFraction( 3.0 / 3.0 );
            progressIndicator.checkCanceled();

            // Schedule the update of the table model
            ApplicationManager.getApplication()
                              .invokeLater( () ->
                                            {
                                                if( LogAnalyzerToolWindow.LOG.isDebugEnabled() )
                                                {
                                                    LogAnalyzerToolWindow.LOG.debug( "Adding log headers to the log header table." );
                                                }

                                                // Add the result to the table model.
                                                final LogAnalyzerTableModel tableModel = ( LogAnalyzerTableModel )this.toolWindow.logTable.getModel();
                                                // Runs on the UI thread after run has returned. The
                                                // model receives the same list instance the
                                                // processor filled, and nothing else here changes
                                                // it.
                                                tableModel.setApexLogs( apexLogs );
                                            } );
        }
        catch( final Exception ex )
        {
            RaldeVoExceptionUtil.handleError( this.toolWindow.project, ex );
        }
    }
}
