/*
 * Modal, cancellable task that registers debugger checkpoints for the project over the run's
 * connection, handing its own progress indicator to the registrar.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.debugger.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class ApexUnitTestRunProcessHandler$3$2$1 extends Task.Modal {
    final ApexUnitTestRunProcessHandler$3$2 outer;

    ApexUnitTestRunProcessHandler$3$2$1(ApexUnitTestRunProcessHandler$3$2 o, Project project, String title, boolean cancellable) {
        super(project, title, cancellable);
        outer = o;
    }

    public void run(@NotNull ProgressIndicator indicator) {
        try {
            ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(outer.project, outer.outer.handler.getConnection(), indicator);
        } catch (ProcessCanceledException pce) {
            // Cancellation is rethrown, so the progress framework ends the task quietly instead of
            // reporting an error.
            throw pce;
        } catch (Exception e) {
            // Any other failure is shown to the user for this project, and the task returns
            // normally.
            RaldeVoExceptionUtil.handleError(outer.project, e);
        }
    }
}
