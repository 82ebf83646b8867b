/*
 * Toolbar action that delegates to the tool window's deleteSelectedLogs and is bound to the Delete
 * key.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

    class DeleteAction extends BgtAction implements DumbAware {

        final LogAnalyzerToolWindow toolWindow;

        DeleteAction(final LogAnalyzerToolWindow toolWindow) {
            super("Delete",
                  "Deletes the selected logs from the organization.",
                    AllIcons.Actions.Cancel);
            this.toolWindow = toolWindow;

            // Modifier mask 0 means a plain Delete press, and registering on logTable rather than
            // rootPanel limits the shortcut to the table component.
            registerCustomShortcutSet(KeyEvent.VK_DELETE, 0, toolWindow.logTable);
        }

        @Override
        public void actionPerformed(@NotNull final AnActionEvent event) {
            toolWindow.deleteSelectedLogs();
        }

        @Override
        public void update(@NotNull AnActionEvent event) {
            // Any selection of one or more rows enables it, unlike Debug, which needs exactly one;
            // the license and the maximized state also gate it.
            event.getPresentation().setEnabled(
                LicenseValidator.isProductEnabled() && !toolWindow.isMaximized() &&
                toolWindow.logTable.getSelectedRowCount() > 0
            );
        }

    }
