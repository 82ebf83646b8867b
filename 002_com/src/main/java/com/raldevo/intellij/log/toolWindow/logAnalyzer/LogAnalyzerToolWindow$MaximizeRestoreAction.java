package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Switches between showing only the log panel as the tool window content and the normal split
 * layout.
 */
class LogAnalyzerToolWindow$MaximizeRestoreAction extends BgtAction implements DumbAware {
  final LogAnalyzerToolWindow toolWindow;

  LogAnalyzerToolWindow$MaximizeRestoreAction(LogAnalyzerToolWindow toolWindow) {
    super("Maximize", "Maximize the log view",
        AllIcons.General.ExpandComponentHover);
    this.toolWindow = toolWindow;
  }
  
  /**
   * The action keeps its own maximized state rather than reading the layout. update uses it to
   * choose between the Restore and Maximize text and icon.
   */
  private boolean maximized = false;
  
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    this.maximized = !this.maximized;
    if (this.maximized) {
      // Maximizing makes the log panel the whole content and clears the splitter's second slot.
      // Restoring reverses both steps.
      this.toolWindow.toolWindowPanel.setContent(this.toolWindow.logAnalyzerPanel.getRootPanel());
      this.toolWindow.splitter.setSecondComponent(null);
    } else {
      this.toolWindow.toolWindowPanel.setContent(this.toolWindow.rootPanel);
      this.toolWindow.splitter.setSecondComponent(this.toolWindow.logAnalyzerPanel.getRootPanel());
    } 
  }
  
  @Override
  public void update(@NotNull AnActionEvent event) {
    Presentation presentation = event.getPresentation();
    // Hidden entirely in log-only mode. Otherwise it is enabled only when the log panel has text.
    if (this.toolWindow.logOnly) {
      presentation.setEnabledAndVisible(false);
    } else {
      presentation.setVisible(true);
      presentation
        .setEnabled(StringUtil.isNotEmpty(this.toolWindow.logAnalyzerPanel.getText()));
      if (this.maximized) {
        presentation.setText("Restore");
        presentation.setDescription("Restore the log view");
        presentation.setIcon(AllIcons.General.CollapseComponentHover);
      } else {
        presentation.setText("Maximize");
        presentation.setDescription("Maximize the log view");
        presentation.setIcon(AllIcons.General.ExpandComponentHover);
      } 
    } 
  }
}
