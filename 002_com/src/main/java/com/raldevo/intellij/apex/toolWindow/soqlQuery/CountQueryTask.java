/*
 * Runs a count query as a modal task, cancellable if requested, and stores its result in the
 * supplied Ref, which the caller reads after the task finishes.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

class CountQueryTask extends Task.Modal {

    final SoqlQueryToolWindow toolWindow;
    final Ref countResultRef;
    final String countQuery;

    CountQueryTask(SoqlQueryToolWindow toolWindow, Project project, String title, boolean canBeCancelled, Ref countResultRef, String countQuery) {
        super(project, title, canBeCancelled);
        this.toolWindow = toolWindow;
        this.countResultRef = countResultRef;
        this.countQuery = countQuery;
    }

    @Override
    public void run(@NotNull ProgressIndicator progressIndicator) {
        // The query uses whichever connection is selected in the tool window when run starts, and
        // the task's progress indicator is passed into executeQuery.
        countResultRef.set(
                toolWindow.executeQuery(toolWindow.getSelectedConnectionConfig(), countQuery, progressIndicator)
        );
    }

}
