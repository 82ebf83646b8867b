/*
 * Toolbar action that delegates to the tool window's deleteAllLogs; it registers no keyboard
 * shortcut of its own.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

    class DeleteAllAction extends BgtAction implements DumbAware {

        final LogAnalyzerToolWindow toolWindow;

        DeleteAllAction(final LogAnalyzerToolWindow toolWindow) {
            super("Delete All",
                    "Deletes all logs from the organization.",
                    AllIcons.Actions.GC);
            this.toolWindow = toolWindow;
        }

        @Override
        public void actionPerformed(@NotNull final AnActionEvent event) {
            toolWindow.deleteAllLogs();
        }

        @Override
        public void update(@NotNull AnActionEvent event) {
            // Gated on getRowCount rather than the selection, so it is available whenever the
            // table shows at least one log, provided the product is licensed and the window is not
            // maximized.
            event.getPresentation().setEnabled(
                    LicenseValidator.isProductEnabled() && !toolWindow.isMaximized() &&
                    toolWindow.logTable.getRowCount() > 0
            );
        }

    }
