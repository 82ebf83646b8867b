/*
 * Modal task that logs in and reads the org's existing debug level into the Log Levels panel,
 * falling back to the panel's defaults when none is found. It then looks for an existing trace
 * flag, and if there is none it schedules the tool window's saveLogLevels on the UI thread.
 * Progress advances in quarters across login, tooling setup, level lookup and trace flag lookup.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.TraceFlag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LoginAndLoadLogLevelsTask extends Task.Modal
{

    private final LogAnalyzerToolWindow             toolWindow;
    private final RaldeVoConnectionConfig connectionConfig;


    LoginAndLoadLogLevelsTask( final LogAnalyzerToolWindow toolWindow,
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
            // Load existing debug levels and refresh the Log Levels panel.
            progressIndicator.setIndeterminate( false );
            progressIndicator.setFraction( 0.0 );

            ForceComApiClient client = this.connectionConfig.getClient();

            progressIndicator.setText( "Logging in as " + this.connectionConfig.getUsername() );
            client.loginIfNecessary();
            progressIndicator.setFraction( 0.25 );
            progressIndicator.checkCanceled();

            progressIndicator.setText( "Initializing the tooling API" );
            client.getToolingApi();
            progressIndicator.setFraction( 0.50 );
            progressIndicator.checkCanceled();

            // Find any existing debug level.
            progressIndicator.setText( "Retrieving log levels" );
            // A null result means no debug level was found, and the panel is given its default
            // levels instead.
            DebugLevel debugLevel = ApexLogUtil.queryDebugLevel( client );

            if( debugLevel != null )
            {
                this.toolWindow.logLevelsPanel.setLogLevels( debugLevel );
            }
            else
            {
                this.toolWindow.logLevelsPanel.setLogLevelDefaults();
            }

            progressIndicator.setFraction( 0.75 );
            progressIndicator.checkCanceled();

            // Find any existing trace flag.
            progressIndicator.setText( "Retrieving trace flags" );
            // Only a missing trace flag triggers a save; an existing one is left alone, and the
            // panel's levels are not pushed back. The save goes through invokeLater, so it runs on
            // the UI thread after this point, with the panel already holding the levels set above.
            TraceFlag traceFlag = ApexLogUtil.queryTraceFlag( client );
            if( traceFlag == null )
            {
                // No trace flag yet, so save the current log levels
                ApplicationManager.getApplication().invokeLater( () -> this.toolWindow.saveLogLevels() );
            }

            progressIndicator.setFraction( 1.00 );
            progressIndicator.checkCanceled();
        }
        catch( final Exception ex )
        {
            // Errors, including cancellation from checkCanceled, go to the shared handler. A
            // failure before the trace flag query means no save is scheduled.
            RaldeVoExceptionUtil.handleError( this.toolWindow.project, ex );
        }
    }
}
