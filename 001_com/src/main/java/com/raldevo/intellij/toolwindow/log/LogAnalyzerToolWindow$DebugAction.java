/*
 * Action that calls debugSelectedLog on the window, bound to Alt+D on the root panel. Its update
 * enables it only when the product is licensed, the view is not maximized, the analyzer panel
 * holds log text, and either exactly one table row is selected or the window is in log-only mode
 * with a connection config.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$DebugAction extends AnAction {
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$DebugAction(LogAnalyzerToolWindow window) {
        super("Debug", "Opens the selected log in the Apex offline debugger.", AllIcons.Actions.StartDebugger);
        this.window = window;
        // Alt+D
        this.registerCustomShortcutSet(68, 512, window.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
        window.debugSelectedLog();
    }

    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        // && binds tighter than ||, so the log-only connection test and the single-row selection
        // are alternatives.
        presentation.setEnabled(LicenseValidator.isProductEnabled() && !window.isMaximized() && (window.logOnly && window.connectionConfig != null || window.logTable.getSelectedRowCount() == 1) && StringUtil.isNotEmpty(window.logAnalyzerPanel.getText()));
    }
}
