/*
 * Action that calls deleteAllLogs on the window and has no keyboard shortcut. Its update enables
 * it when the product is licensed, the view is not maximized and the log table holds at least one
 * row, whether or not any row is selected.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$DeleteAllAction extends AnAction {
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$DeleteAllAction(LogAnalyzerToolWindow window) {
        super("Delete All", "Deletes all logs from the organization.", AllIcons.Actions.GC);
        this.window = window;
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
        window.deleteAllLogs();
    }

    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        presentation.setEnabled(LicenseValidator.isProductEnabled() && !window.isMaximized() && window.logTable.getRowCount() > 0);
    }
}
