/*
 * Toolbar action that copies the selected connection through the configurable; the action is
 * enabled only while a connection is selected.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import java.awt.Toolkit;

class CopyConnectionAction extends AnAction {
        final RaldeVoProjectConfigurable configurable;

        public CopyConnectionAction(RaldeVoProjectConfigurable configurable) {
            super("Copy Connection", "Copies the selected Force.com connection", AllIcons.Actions.Copy);
            this.configurable = configurable;
            // Key code 68 is paired with the platform's menu shortcut modifier from Toolkit, so
            // the modifier differs between operating systems; the shortcut applies within
            // connectionsPanel only.
            registerCustomShortcutSet(68, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), configurable.connectionsPanel);
        }

        public void actionPerformed(AnActionEvent event) {
            configurable.copyConnection();
        }

        /**
         * The platform calls update repeatedly to refresh the presentation, so the enabled state
         * follows the selection without any explicit notification.
         */
        public void update(AnActionEvent event) {
            Presentation presentation = event.getPresentation();
            presentation.setEnabled(configurable.getSelectedConnection() != null);
        }
    }
