/*
 * Background task that registers offline debugger checkpoints for the project through
 * ApexOfflineDebuggerBreakpointRegistrar. It passes the given connection and the task's own
 * progress indicator, so progress reporting is left to the registrar.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.debugger.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RegisterCheckpointsTask extends Task.Backgroundable
{

    private final LogAnalyzerToolWindow             toolWindow;
    private final RaldeVoConnectionConfig connectionConfig;


    RegisterCheckpointsTask( final LogAnalyzerToolWindow toolWindow,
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
            // Cancellation is caught first and rethrown, so the platform sees the task as
            // cancelled instead of it being reported as an error. ProcessCanceledException is a
            // runtime exception and would otherwise fall into the generic clause below.
            ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints( this.toolWindow.project,
                                                                        this.connectionConfig,
                                                                        progressIndicator );
        }
        catch( final ProcessCanceledException pce )
        {
            // Let cancellation propagate
            throw pce;
        }
        catch( final Exception ex )
        {
            // Any other failure is reported through the shared error handler, and run then returns
            // normally.
            RaldeVoExceptionUtil.handleError( this.toolWindow.project, ex );
        }
    }
}
