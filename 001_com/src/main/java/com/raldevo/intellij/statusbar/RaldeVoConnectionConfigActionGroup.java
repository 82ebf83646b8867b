/*
 * Builds the popup submenu for one connection in the status bar widget's list, holding the
 * set-for-module, open and edit actions for that module and connection. Each update relabels the
 * group from the connection config.
 */
package com.raldevo.intellij.statusbar;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

/**
 * An action group for a {@link RaldeVoConnectionConfig}.
 */
public class RaldeVoConnectionConfigActionGroup extends DefaultActionGroup {

    private final RaldeVoConnectionConfig connectionConfig;

    RaldeVoConnectionConfigActionGroup(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig) {
        // The true flag makes the group a popup, so it shows as a nested submenu, and the name
        // given here is replaced by update.
        super(connectionConfig.getConnectionName(), true);
        this.connectionConfig = connectionConfig;
        // Actions appear in the submenu in the order they are added.
        this.add(new SetConnectionForModuleAction(module, connectionConfig));
        this.add(new OpenConnectionAction(module, connectionConfig));
        this.add(new EditConnectionAction(module, connectionConfig));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Sets the presentation of this action group based on the given connection config
        final Presentation presentation = e.getPresentation();
        // A connection named "dev" with username "user1" is shown as "dev (user1)".
        presentation.setText(connectionConfig.getConnectionName() + " (" + connectionConfig.getUsername() + ")");
        presentation.setIcon(connectionConfig.getConnectionType().getIcon());
    }
}
