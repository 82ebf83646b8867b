package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTableConfiguration;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task$Backgroundable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Parses and shows a log body in a background task. It uses a log name, body text, tab index and
 * tree table configuration captured at construction. Unlike the tasks built with this$0, it
 * receives the tool window as an explicit constructor argument, val$logAnalyzerToolWindow. It
 * calls the four-argument showLog on that tool window.
 */
class LogAnalyzerToolWindow$14 extends Task$Backgroundable {
    final String val$logName;
    final LogAnalyzerToolWindow val$logAnalyzerToolWindow;
    final String val$logBody;
    final int val$selectedTabIndex;
    final LogTreeTableConfiguration val$configuration;

    LogAnalyzerToolWindow$14(Project project, String name, boolean canBeCancelled, PerformInBackgroundOption backgroundOption, String logName, LogAnalyzerToolWindow logAnalyzerToolWindow, String logBody, int selectedTabIndex, LogTreeTableConfiguration configuration) {
        super(project, name, canBeCancelled, backgroundOption);
        this.val$logName = logName;
        this.val$logAnalyzerToolWindow = logAnalyzerToolWindow;
        this.val$logBody = logBody;
        this.val$selectedTabIndex = selectedTabIndex;
        this.val$configuration = configuration;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            $$$reportNull$$$0(0);
        }
        // Progress is indeterminate because showLog reports no steps back to this indicator.
        progressIndicator.setIndeterminate(true);
        progressIndicator.setText("Parsing and displaying log for " + this.val$logName);
        // No exception handling surrounds this call, so a failure in showLog propagates out of run
        // to the progress framework.
        this.val$logAnalyzerToolWindow.showLog(this.val$logName, this.val$logBody, this.val$selectedTabIndex, this.val$configuration);
    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$14", "run");
        throw new IllegalArgumentException(message);
    }
}
