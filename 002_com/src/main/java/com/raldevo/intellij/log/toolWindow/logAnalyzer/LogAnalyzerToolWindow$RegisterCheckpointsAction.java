package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the configured checkpoints through the tool window.
 */
class LogAnalyzerToolWindow$RegisterCheckpointsAction extends BgtAction implements DumbAware {
  final LogAnalyzerToolWindow toolWindow;

  LogAnalyzerToolWindow$RegisterCheckpointsAction(LogAnalyzerToolWindow toolWindow) {
    super("Register Checkpoints", "Registers all configured Apex checkpoints with the selected connection.",
        AllIcons.Debugger.ViewBreakpoints);
    this.toolWindow = toolWindow;
    // Alt+F8
    registerCustomShortcutSet(119, 512, toolWindow.rootPanel);
  }
  
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    this.toolWindow.registerCheckpoints();
  }
  
  @Override
  public void update(@NotNull AnActionEvent event) {
    // Follows the same rule as Refresh: disabled while the view is maximized.
    event.getPresentation().setEnabled((LicenseValidator.isProductEnabled() && !this.toolWindow.isMaximized()));
  }
}
