/*
 * Fetches connection configurations inside a modal progress task and passes the result out through
 * a Ref supplied by whoever creates the task, since run has no return value.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

class RaldeVoConnectionConfig$1 extends Task.Modal {
    /**
     * Holder shared with the creator of the task; it stays unset until run completes.
     */
    final Ref orgListResponseRef;
    final Project project;
    final boolean skipConnectionStatus;

    RaldeVoConnectionConfig$1(Project taskProject, String title, boolean canBeCancelled, Ref orgListResponseRef, Project project, boolean skipConnectionStatus) {
        super(taskProject, title, canBeCancelled);
        this.orgListResponseRef = orgListResponseRef;
        this.project = project;
        this.skipConnectionStatus = skipConnectionStatus;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        // The task's own indicator is passed through to the fetch, along with the flag for
        // skipping connection status.
        this.orgListResponseRef.set(RaldeVoConnectionConfig.doGetSfdxConnectionConfigs(this.project, this.skipConnectionStatus, progressIndicator));
    }
}
