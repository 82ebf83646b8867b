/*
 * Background task that holds a log name, body, tab index and optional tree-table configuration
 * and, when run, passes them unchanged to the tool window's showLog.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ShowLogTask extends Task.Backgroundable
{

    private final String                    logName;
    private final LogAnalyzerToolWindow     logAnalyzerToolWindow;
    private final String                    logBody;
    /**
     * Tab index handed on to showLog. LoadLogBodyTask passes -1 for a fresh load, while this task
     * carries whatever value its caller chose.
     */
    private final int                       selectedTabIndex;
    private final LogTreeTableConfiguration configuration;


    ShowLogTask( @Nullable final Project project,
                 final String title,
                 final boolean canBeCancelled,
                 @Nullable final PerformInBackgroundOption backgroundOption,
                 @Nullable final String logName,
                 final LogAnalyzerToolWindow logAnalyzerToolWindow,
                 final String logBody,
                 final int selectedTabIndex,
                 @Nullable final LogTreeTableConfiguration configuration )
    {
        super( project, title, canBeCancelled, backgroundOption );

        this.logName = logName;
        this.logAnalyzerToolWindow = logAnalyzerToolWindow;
        this.logBody = logBody;
        this.selectedTabIndex = selectedTabIndex;
        this.configuration = configuration;
    }

    @Override
    public final void run( @NotNull final ProgressIndicator progressIndicator )
    {
        // Indeterminate because showLog is a single call with no steps to report. A null log name
        // appears as null in the progress text.
        progressIndicator.setIndeterminate( true );
        progressIndicator.setText( "Parsing and displaying log for " + this.logName );

        // There is no try/catch here, so unlike the other tasks any exception from showLog
        // propagates out of run to the platform.
        this.logAnalyzerToolWindow.showLog(
                this.logName,
                this.logBody,
                this.selectedTabIndex,
                this.configuration );
    }

}
