package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.common.action.BgtAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class BuildOptionsDialog$RefreshAction extends BgtAction implements DumbAware {

        private final BuildOptionsDialog dialog;

        BuildOptionsDialog$RefreshAction(BuildOptionsDialog dialog) {
            super("Refresh", "Refresh", AllIcons.Actions.Refresh);
            this.dialog = dialog;
            // Ctrl+R is bound to the form panel, so it works only while focus is inside that
            // panel.
            this.registerCustomShortcutSet(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK, dialog.formPanel);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            dialog.populateContentsCheckboxTree(true);
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
            Presentation presentation = e.getPresentation();
            // Update is called repeatedly, so the enabled state follows the dialog's own refresh
            // flag as it changes.
            presentation.setEnabled(dialog.isRefreshEnabled());
        }
    }
