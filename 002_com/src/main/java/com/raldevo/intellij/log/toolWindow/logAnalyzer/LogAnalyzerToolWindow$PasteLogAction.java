package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a log pasted from the clipboard.
 */
class LogAnalyzerToolWindow$PasteLogAction extends BgtAction implements DumbAware {
  final LogAnalyzerToolWindow toolWindow;

  LogAnalyzerToolWindow$PasteLogAction(LogAnalyzerToolWindow toolWindow) {
    super("Paste External Log", "Shows an external log from the clipboard.",
        AllIcons.Actions.MenuPaste);
    this.toolWindow = toolWindow;
    // Alt+V
    registerCustomShortcutSet(86, 512, toolWindow.rootPanel);
  }
  
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    this.toolWindow.pasteExternalLog();
  }
  
  @Override
  public void update(@NotNull AnActionEvent event) {
    // Only the license gates this action. Unlike Refresh, it stays enabled while the view is
    // maximized.
    event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
  }
}
