package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtToggleAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

/**
 * Toggles whether logs are reloaded when the tool window is activated.
 */
class LogAnalyzerToolWindow$RefreshOnActivateToggleAction extends BgtToggleAction implements DumbAware {
  final LogAnalyzerToolWindow toolWindow;

  LogAnalyzerToolWindow$RefreshOnActivateToggleAction(LogAnalyzerToolWindow toolWindow) {
    super("Refresh on Activate",
        
        "When selected, logs are automatically refreshed from the selected connection when the Log Analyzer tool window is activated.",
        AllIcons.Actions.ForceRefresh);
    this.toolWindow = toolWindow;
  }
  
  /**
   * Reads and writes the tool window setting directly, so the action keeps no copy of the flag.
   */
  public boolean isSelected(@NotNull AnActionEvent event) {
    return this.toolWindow.getSettings().isRefreshOnActivate();
  }
  
  public void setSelected(@NotNull AnActionEvent event, boolean selected) {
    this.toolWindow.getSettings().setRefreshOnActivate(selected);
  }
  
  @Override
  public void update(@NotNull AnActionEvent event) {
    // When the product is disabled, only the enabled state is forced off. The superclass update is
    // skipped in that case.
    if (LicenseValidator.isProductDisabled()) {
      event.getPresentation().setEnabled(false);
    } else {
      super.update(event);
    } 
  }
}
