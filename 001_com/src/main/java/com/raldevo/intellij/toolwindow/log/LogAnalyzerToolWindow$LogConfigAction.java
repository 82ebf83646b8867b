/*
 * Action that opens LogConfigDialog.configureLogging for the window's project and its current
 * connection config. Its update enables it only when the product is licensed and
 * getConnectionConfig returns a non-null value.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.toolwindow.log.config.LogConfigDialog;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$LogConfigAction extends AnAction {
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$LogConfigAction(LogAnalyzerToolWindow window) {
        super("Configure Logging", "Configures log levels and trace flags.", AllIcons.General.GearPlain);
        this.window = window;
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
        RaldeVoConnectionConfig connectionConfig = window.getConnectionConfig();
        // The config is fetched again at click time, so it is checked for null here as well, since
        // it may differ from the value update saw.
        if (connectionConfig != null) {
            LogConfigDialog.configureLogging(window.project, connectionConfig);
        }

    }

    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        presentation.setEnabled(LicenseValidator.isProductEnabled() && window.getConnectionConfig() != null);
    }
}
