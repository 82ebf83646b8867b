/*
 * Builds the submenu for one connection. It holds four actions, each created for the same module
 * and connection config. Its update sets the label to the connection name with the username in
 * parentheses and shows the icon of the connection type.
 */
package com.raldevo.intellij.statusBarWidget.connection;

import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class RaldeVoConnectionConfigActionGroup extends BgtDefaultActionGroup implements DumbAware {
    private final RaldeVoConnectionConfig connectionConfig;

    RaldeVoConnectionConfigActionGroup(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig) {
        // The constructor text is only the bare connection name, and update replaces it with the
        // longer label.
        super(connectionConfig.getConnectionName(), true);
        this.connectionConfig = connectionConfig;

        // The order of these add calls sets the order of the entries in the submenu.
        add(new SetConnectionForModuleAction(module, connectionConfig));
        add(new OpenConnectionAction(module, connectionConfig));
        add(new EditConnectionAction(module, connectionConfig));
        add(new CompareWithCurrentConnectionAction(module, connectionConfig));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        final Presentation presentation = e.getPresentation();
        // Escaping mnemonics keeps characters such as an underscore in, say, a connection named
        // "dev_1" from being taken as a keyboard shortcut marker.
        presentation.setText(StringUtil.escapeMnemonics(connectionConfig.getConnectionName() + " (" + connectionConfig.getUsername() + ")"));
        presentation.setIcon(connectionConfig.getConnectionType().getIcon());
    }
}
