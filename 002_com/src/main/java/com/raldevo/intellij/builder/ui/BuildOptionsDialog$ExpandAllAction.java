package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.common.action.BgtAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class BuildOptionsDialog$ExpandAllAction extends BgtAction implements DumbAware {

        private final BuildOptionsDialog dialog;

        BuildOptionsDialog$ExpandAllAction(BuildOptionsDialog dialog) {
            super("Expand All", "Expand all nodes", AllIcons.Actions.Expandall);
            this.dialog = dialog;
            // Ctrl+Equals is bound to the form panel, so the shortcut works only while focus is
            // inside that panel.
            this.registerCustomShortcutSet(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK, dialog.formPanel);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            final Application application = ApplicationManager.getApplication();
            // Deferred with invokeLater so the expansion runs on the event dispatch thread after
            // the current event is handled.
            application.invokeLater(() -> TreeUtil.expandAll(dialog.contentsCheckboxTree));
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
            Presentation presentation = e.getPresentation();
            // Always enabled, whatever the build scope or tree contents.
            presentation.setEnabled(true);
        }
    }
