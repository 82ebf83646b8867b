/*
 * Offers to compare the clicked connection with the connection currently assigned to the module.
 * getModuleConnectionConfig looks that connection up fresh each time update or actionPerformed
 * runs. update renames the entry after the module's connection and hides it when the module has no
 * connection or both share an id. actionPerformed records the clicked connection as recently used
 * before it starts the comparison.
 */
package com.raldevo.intellij.statusBarWidget.connection;

import com.raldevo.intellij.builder.retrieve.action.CompareWithOtherServerAction;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompareWithCurrentConnectionAction extends RaldeVoConnectionConfigAction {
    CompareWithCurrentConnectionAction(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig) {
        super(module, connectionConfig, "Compare with current...");
    }

    @Nullable
    private RaldeVoConnectionConfig getModuleConnectionConfig() {
        // Resolved on each call rather than stored, so the result follows any change to the
        // module's connection made after this action was built.
        RaldeVoConnection moduleConnection = RaldeVoConnectionLocator.getConnection(module);
        return moduleConnection != null ? moduleConnection.config() : null;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final Project project = module.getProject();
        final RaldeVoConnectionConfig moduleConnectionConfig = getModuleConnectionConfig();

        if (moduleConnectionConfig != null) {
            // The recently-used entry is for the clicked connection, not the module's own.
            ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(project, connectionConfig);

            // The module's connection goes first and the clicked one second.
            CompareWithOtherServerAction.compareWithServer(project, moduleConnectionConfig, connectionConfig);
        }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        super.update(e);

        final Presentation presentation = e.getPresentation();

        // The base class's project and license check comes first; this only narrows visibility
        // further and never re-enables an entry that check turned off.
        if (presentation.isEnabledAndVisible()) {
            final RaldeVoConnectionConfig moduleConnectionConfig = getModuleConnectionConfig();
            if (moduleConnectionConfig != null) {
                presentation.setText("Compare with '" + moduleConnectionConfig.getConnectionName() + "'...");
            }

            // Equal connection ids hide the entry even if the names differ, since that would
            // compare a connection with itself.
            presentation.setEnabledAndVisible(moduleConnectionConfig != null && !Objects.equals(connectionConfig.getConnectionId(), moduleConnectionConfig.getConnectionId()));
        }
    }
}
