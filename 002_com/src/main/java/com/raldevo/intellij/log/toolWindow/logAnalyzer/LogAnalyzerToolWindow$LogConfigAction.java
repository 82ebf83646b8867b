package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.config.LogConfigDialog;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the logging configuration dialog for the tool window's current connection.
 */
class LogAnalyzerToolWindow$LogConfigAction extends BgtAction implements DumbAware {
  final LogAnalyzerToolWindow toolWindow;

  LogAnalyzerToolWindow$LogConfigAction(LogAnalyzerToolWindow toolWindow) {
    super("Configure Logging", "Configures log levels and trace flags.",
        AllIcons.General.GearPlain);
    this.toolWindow = toolWindow;
  }
  
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    RaldeVoConnectionConfig connectionConfig = this.toolWindow.getConnectionConfig();
    // Nothing happens when no connection config is available, because the enabled state set in
    // update is not checked again here.
    if (connectionConfig != null)
      LogConfigDialog.configureLogging(this.toolWindow.project, connectionConfig); 
  }
  
  @Override
  public void update(@NotNull AnActionEvent event) {
    // Enabled only while the product is enabled and a connection config is available.
    event.getPresentation().setEnabled((LicenseValidator.isProductEnabled() && this.toolWindow.getConnectionConfig(true) != null));
  }
}
