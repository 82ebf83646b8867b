/*
 * Shows an already built tree of log nodes in a background task instead of parsing raw text. It
 * captures a log name, an AggregateTreeTableNode root and a tree table configuration. It passes
 * them to the three-argument showLog on the explicitly supplied tool window,
 * val$logAnalyzerToolWindow.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.AggregateTreeTableNode;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTableConfiguration;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task$Backgroundable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$15 extends Task$Backgroundable {
    final String val$logName;
    final LogAnalyzerToolWindow val$logAnalyzerToolWindow;
    final AggregateTreeTableNode val$rootNode;
    final LogTreeTableConfiguration val$configuration;

    LogAnalyzerToolWindow$15(Project project, String name, boolean canBeCancelled, PerformInBackgroundOption backgroundOption, String logName, LogAnalyzerToolWindow logAnalyzerToolWindow, AggregateTreeTableNode rootNode, LogTreeTableConfiguration configuration) {
        super(project, name, canBeCancelled, backgroundOption);
        this.val$logName = logName;
        this.val$logAnalyzerToolWindow = logAnalyzerToolWindow;
        this.val$rootNode = rootNode;
        this.val$configuration = configuration;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            $$$reportNull$$$0(0);
        }
        // The progress is indeterminate, and the text says "filtered" to tell it apart from the
        // task that parses a raw body.
        progressIndicator.setIndeterminate(true);
        progressIndicator.setText("Displaying filtered log for " + this.val$logName);
        // This call has no try block, so any exception from showLog leaves run uncaught.
        this.val$logAnalyzerToolWindow.showLog(this.val$logName, this.val$rootNode, this.val$configuration);
    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$15", "run");
        throw new IllegalArgumentException(message);
    }
}
