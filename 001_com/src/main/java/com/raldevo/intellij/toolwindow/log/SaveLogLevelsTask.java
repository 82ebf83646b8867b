/*
 * Background task that pushes the Log Levels panel's current levels to the org through
 * ApexLogUtil.createTraceFlag. It logs in if needed and initializes the tooling API first,
 * advancing progress in thirds, and passes the project, the client and the levels.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the log loading tasks, this is Backgroundable and takes a PerformInBackgroundOption, so
 * it shows no modal dialog.
 */
class SaveLogLevelsTask extends Task.Backgroundable
{

    private final LogAnalyzerToolWindow             toolWindow;
    private final RaldeVoConnectionConfig connectionConfig;


    SaveLogLevelsTask( final LogAnalyzerToolWindow toolWindow,
                       @Nullable final Project project,
                       final String title,
                       final boolean canBeCancelled,
                       @Nullable final PerformInBackgroundOption backgroundOption,
                       final RaldeVoConnectionConfig connectionConfig )
    {
        super( project, title, canBeCancelled, backgroundOption );

        this.toolWindow = toolWindow;
        this.connectionConfig = connectionConfig;
    }

    @Override
    public void run( @NotNull final ProgressIndicator progressIndicator )
    {
        try
        {
            // Save the current log levels.
            progressIndicator.setIndeterminate( false );
            progressIndicator.setFraction( 0.0 );

            ForceComApiClient client = this.connectionConfig.getClient();

            progressIndicator.setText( "Logging in as " + this.connectionConfig.getUsername() );
            client.loginIfNecessary();
            progressIndicator.setFraction( 1.0 / 3.0 );
            progressIndicator.checkCanceled();

            progressIndicator.setText( "Initializing the tooling API" );
            client.getToolingApi();
            progressIndicator.setFraction( 2.0 / 3.0 );
            progressIndicator.checkCanceled();

            progressIndicator.setText( "Saving log levels" );
            // The levels are read from the panel when this line runs, not when the task was
            // created, so edits made during login are included.
            ApexLogUtil.createTraceFlag( this.toolWindow.project,
                                         client,
                                         this.toolWindow.logLevelsPanel.getLogLevels() );
            progressIndicator.setFraction( 3.0 / 3.0 );
            progressIndicator.checkCanceled();
        }
        catch( final Exception ex )
        {
            // Failures, including cancellation via checkCanceled, go to the shared handler. The
            // final checkCanceled runs after the trace flag is created, so cancelling at that
            // point does not undo the save.
            RaldeVoExceptionUtil.handleError( this.toolWindow.project, ex );
        }
    }
}
