/*
 * Opens the application settings dialog with the clicked connection already selected in its
 * connections tab. Once the dialog is accepted, the module is revalidated so the edited settings
 * take effect. A new configurable is built for each click.
 */
package com.raldevo.intellij.statusBarWidget.connection;

import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class EditConnectionAction extends RaldeVoConnectionConfigAction {
    EditConnectionAction(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig) {
        super(module, connectionConfig, "Edit connection...");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final Project project = module.getProject();
        final RaldeVoApplicationConfigurable configurable = new RaldeVoApplicationConfigurable(project);

        // editConfigurable returns true only when the dialog is confirmed, so cancelling skips
        // revalidation.
        if (ShowSettingsUtil.getInstance().editConfigurable(project,
                configurable,
                () -> {
                    // The callback switches to the connections tab before selecting, and selection
                    // matches on both name and type.
                    configurable.showConnectionsTab();
                    configurable.getConnectionsTab().setSelectedConnection(connectionConfig.getConnectionName(), connectionConfig.getConnectionType());
                })) {
            // closed with 'ok'
            RaldeVoModuleValidator.revalidateAndResolve(module);
        }
    }
}
