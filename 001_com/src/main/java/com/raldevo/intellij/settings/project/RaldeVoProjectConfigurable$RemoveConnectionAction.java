/*
 * Toolbar action that removes the selected connection through the configurable, available only
 * while a connection is selected.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

class RemoveConnectionAction extends AnAction {
        final RaldeVoProjectConfigurable configurable;

        public RemoveConnectionAction(RaldeVoProjectConfigurable configurable) {
            super("Remove Connection", "Removes the selected Force.com connection", AllIcons.ToolbarDecorator.Remove);
            this.configurable = configurable;
            // A modifier mask of 0 means the key alone triggers the action; it is scoped to
            // connectionsPanel, so it does not fire while focus is elsewhere.
            registerCustomShortcutSet(127, 0, configurable.connectionsPanel);
        }

        public void actionPerformed(AnActionEvent event) {
            configurable.removeConnection();
        }

        /**
         * With no selection the action is disabled, so removeConnection is reached through this
         * action only when a connection is selected.
         */
        public void update(AnActionEvent event) {
            Presentation presentation = event.getPresentation();
            presentation.setEnabled(configurable.getSelectedConnection() != null);
        }
    }
