/*
 * Opens the application settings dialog on its connections tab with this action's connection
 * preselected. If the dialog returns true from editConfigurable, the module is revalidated through
 * the inherited validateAndResolve, so any remaining errors are resolved later on the application
 * thread.
 */
package com.raldevo.intellij.statusbar;

import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * An action that shows the settings view opened on the selected connection.
 */
public class EditConnectionAction extends RaldeVoConnectionConfigAction {

    EditConnectionAction(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig) {
        super(module, connectionConfig, "Edit connection...");
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        Project project = module.getProject();
        RaldeVoApplicationConfigurable configurable = new RaldeVoApplicationConfigurable(project);
        // The lambda runs as the dialog's initializer before it appears, so the tab switch and the
        // selection are already in place when the user sees it.
        if (ShowSettingsUtil.getInstance().editConfigurable(project, configurable, () -> {
            configurable.showConnectionsTab();
            configurable.getConnectionsTab().setSelectedConnection(connectionConfig.getConnectionName(), connectionConfig.getConnectionType());
        })) {
            // This is reached only when editConfigurable returns true; otherwise the module's
            // existing invalid-module notifications stay as they are.
            validateAndResolve();
        }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        super.update(e);
    }
}
