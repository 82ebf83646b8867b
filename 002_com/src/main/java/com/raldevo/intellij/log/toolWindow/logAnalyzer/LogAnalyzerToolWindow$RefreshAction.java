package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

/**
 * Reloads the list of logs.
 */
class LogAnalyzerToolWindow$RefreshAction extends BgtAction implements DumbAware {
  final LogAnalyzerToolWindow toolWindow;

  LogAnalyzerToolWindow$RefreshAction(LogAnalyzerToolWindow toolWindow) {
    super("Refresh", "Refreshes the list of logs.",
        AllIcons.Actions.Refresh);
    this.toolWindow = toolWindow;
    // Ctrl+R
    registerCustomShortcutSet(82, 128, toolWindow.rootPanel);
  }
  
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    this.toolWindow.loadLogInfo();
  }
  
  @Override
  public void update(@NotNull AnActionEvent event) {
    // Disabled while maximized, because the log list is not part of the content then.
    event.getPresentation().setEnabled((LicenseValidator.isProductEnabled() && !this.toolWindow.isMaximized()));
  }
}
