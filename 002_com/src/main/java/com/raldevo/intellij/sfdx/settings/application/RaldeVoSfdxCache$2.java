package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Modal variant of the refresh task. The user waits on a progress dialog while
 * refreshConnectionList runs.
 */
class RaldeVoSfdxCache$2 extends Task.Modal {
    final Project project;
    final boolean skipConnectionStatus;
    final RaldeVoSfdxCache cache;

    /**
     * @param instance             the cache whose connection list is refreshed
     * @param taskProject          the project of the task
     * @param title                Message for "progress" status
     * @param canBeCancelled       indicates whether "cancel" operation is permitted
     * @param project              the project whose connections are refreshed
     * @param skipConnectionStatus whether the status of each connection is skipped
     */
    RaldeVoSfdxCache$2(RaldeVoSfdxCache instance, Project taskProject, String title, boolean canBeCancelled, Project project, boolean skipConnectionStatus) {
        super(taskProject, title, canBeCancelled);
        this.cache = instance;
        this.project = project;
        this.skipConnectionStatus = skipConnectionStatus;
    }

    /**
     * Same work as the background task. skipConnectionStatus is the caller's shallow flag.
     */
    public void run(@NotNull final ProgressIndicator progressIndicator) {
        cache.refreshConnectionList(project, skipConnectionStatus);
    }
}
