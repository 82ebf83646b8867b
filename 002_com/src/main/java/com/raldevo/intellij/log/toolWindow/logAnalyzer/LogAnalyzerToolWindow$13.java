/*
 * Runs checkpoint registration for offline debugging as a background task. It passes the project,
 * connection config and the task's own progress indicator to
 * ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints, so progress text and cancellation
 * are handled inside that call. Cancellation is rethrown to the progress framework, and any other
 * exception is reported through IcExceptionUtil.handleError.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task$Backgroundable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$13 extends Task$Backgroundable {
    final RaldeVoConnectionConfig val$connectionConfig;
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$13(LogAnalyzerToolWindow toolWindow, Project project, String name, boolean canBeCancelled, PerformInBackgroundOption backgroundOption, RaldeVoConnectionConfig connectionConfig) {
        super(project, name, canBeCancelled, backgroundOption);
        this.this$0 = toolWindow;
        this.val$connectionConfig = connectionConfig;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            $$$reportNull$$$0(0);
        }
        try {
            // The indicator is passed through unchanged, so this task never sets its own progress
            // fraction or text.
            ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(this.this$0.project, this.val$connectionConfig, progressIndicator);
        } catch (ProcessCanceledException process) {
            throw process;
        } catch (Exception e) {
            IcExceptionUtil.handleError(this.this$0.project, e);
        }
    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$13", "run");
        throw new IllegalArgumentException(message);
    }
}
