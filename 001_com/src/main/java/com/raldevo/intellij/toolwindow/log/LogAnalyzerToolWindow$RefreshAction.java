/*
 * Action that calls loadLogInfo on the window to reload the log list, bound to Alt+R on the root
 * panel. It is enabled when the product is licensed and the view is not maximized, the same
 * maximized check that Debug, Delete and Delete All apply.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$RefreshAction extends AnAction {
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$RefreshAction(LogAnalyzerToolWindow window) {
        super("Refresh", "Refreshes the list of logs.", AllIcons.Actions.Refresh);
        this.window = window;
        // Alt+R
        this.registerCustomShortcutSet(82, 512, window.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
        window.loadLogInfo();
    }

    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        presentation.setEnabled(LicenseValidator.isProductEnabled() && !window.isMaximized());
    }
}
