/*
 * Toolbar action that adds a new connection through the configurable, with its own keyboard
 * shortcut.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.awt.event.KeyEvent;

class AddConnectionAction extends AnAction {
        final RaldeVoProjectConfigurable configurable;

        public AddConnectionAction(RaldeVoProjectConfigurable configurable) {
            super("Add Connection", "Adds a new Force.com connection", AllIcons.ToolbarDecorator.Add);
            this.configurable = configurable;
            // The shortcut is registered on rootTabbedPane, so that pane must already exist when
            // the action is built, and the key is active while focus is within it.
            registerCustomShortcutSet(155, KeyEvent.ALT_DOWN_MASK, configurable.rootTabbedPane);
        }

        /**
         * Unlike the copy and remove actions, no update override is present, so adding stays
         * enabled even with no connection selected.
         */
        public void actionPerformed(AnActionEvent event) {
            configurable.addConnection();
        }
    }
