/*
 * Opens a saved connection in a browser from the status bar. Invoking it starts a background task
 * titled with the connection name and user. The task passes the module's project and the
 * connection config to the browser utility, with the other two arguments null. update only defers
 * to the inherited behavior.
 */
package com.raldevo.intellij.statusbar;

import com.raldevo.intellij.browser.RaldeVoBrowserUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class OpenConnectionAction extends RaldeVoConnectionConfigAction {

    OpenConnectionAction(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig) {
        super(module, connectionConfig, "Open connection...");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        final Project project = module.getProject();
        // The false argument makes the task non-cancellable, and ALWAYS_BACKGROUND runs it in the
        // background rather than behind a modal progress dialog.
        ProgressManager.getInstance().run(
                new Task.Backgroundable(project, "Logging into " + connectionConfig.getConnectionName() + " as " + connectionConfig.getUsername(), false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                    @Override
                    public void run(@NotNull final ProgressIndicator indicator) {
                        // Runs on the task's worker thread, so actionPerformed returns at once.
                        RaldeVoBrowserUtil.showInBrowser(project,
                                null, connectionConfig, null);
                    }
                }
        );
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        super.update(e);
    }

}
