/*
 * Action that calls deleteSelectedLogs on the window, with its key binding scoped to the log
 * table. It is enabled when the product is licensed, the view is not maximized and at least one
 * row is selected.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$DeleteAction extends AnAction {
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$DeleteAction(LogAnalyzerToolWindow window) {
        super("Delete", "Deletes the selected logs from the organization.", AllIcons.Actions.Cancel);
        this.window = window;
        // Delete key in the log table
        this.registerCustomShortcutSet(127, 0, window.logTable);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
        window.deleteSelectedLogs();
    }

    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        // Any number of selected rows is accepted here, unlike Debug, which needs exactly one.
        presentation.setEnabled(LicenseValidator.isProductEnabled() && !window.isMaximized() && window.logTable.getSelectedRowCount() > 0);
    }
}
