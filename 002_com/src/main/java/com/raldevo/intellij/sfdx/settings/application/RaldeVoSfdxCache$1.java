package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Background task that runs refreshConnectionList. The caller's shallow flag arrives here as
 * skipConnectionStatus.
 */
class RaldeVoSfdxCache$1 extends Task.Backgroundable {
    final Project project;
    final boolean skipConnectionStatus;
    final RaldeVoSfdxCache cache;

    /**
     * @param cache                the cache whose connection list is refreshed
     * @param taskProject          the project of the task
     * @param title                Message for "progress" status
     * @param canBeCancelled       indicates whether "cancel" operation is permitted
     * @param option               the background option of the task
     * @param project              the project whose connections are refreshed
     * @param skipConnectionStatus whether the status of each connection is skipped
     */
    RaldeVoSfdxCache$1(RaldeVoSfdxCache cache, Project taskProject, String title, boolean canBeCancelled, PerformInBackgroundOption option, Project project, boolean skipConnectionStatus) {
        super(taskProject, title, canBeCancelled, option);
        this.cache = cache;
        this.project = project;
        this.skipConnectionStatus = skipConnectionStatus;
    }

    /**
     * Clears the cache and then asks for SFDX and OAuth connection configs again for the stored
     * project.
     */
    public void run(@NotNull final ProgressIndicator progressIndicator) {
        cache.refreshConnectionList(project, skipConnectionStatus);
    }
}
