/*
 * Opens this action's connection in a browser by logging in with the connection config's user. The
 * action always acts on the project of the module given at construction, not on the event's
 * context. The login runs as a background task, so the caller returns at once.
 */
package com.raldevo.intellij.statusBarWidget.connection;

import com.raldevo.intellij.browser.util.IcBrowserUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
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
    public void actionPerformed(@NotNull final AnActionEvent event) {
        final Project project = module.getProject();
        // The false argument makes the task non-cancellable, and ALWAYS_BACKGROUND keeps it out of
        // a modal progress dialog. The title names both the connection and the user being logged
        // in.
        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Logging into " + connectionConfig.getConnectionName() + " as " + connectionConfig.getUsername(), false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                // Only the project and the connection config are supplied; the two null arguments
                // are passed through as they are.
                IcBrowserUtil.showInBrowser(project, null, connectionConfig, null);
            }
        });
    }
}
