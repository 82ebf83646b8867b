/*
 * Toolbar action that expands every node of the log tree table by delegating to
 * LogAnalyzerPanel.expandLogTreeTable. It reuses the IDE's standard Expand All text and icon and
 * is enabled only while LicenseValidator reports the product enabled.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.toolwindow.log.LogAnalyzerPanel;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

public class ExpandAllAction extends AnAction {

  private final LogAnalyzerPanel logAnalyzerPanel;

  public ExpandAllAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
    super(IdeBundle.message("action.expand.all"), IdeBundle.message("action.expand.all"), AllIcons.Actions.Expandall);
    this.logAnalyzerPanel = logAnalyzerPanel;
    // Ctrl+= fires this action only while focus is inside the panel's root component.
    this.registerCustomShortcutSet(KeyEvent.VK_EQUALS, KeyEvent.CTRL_DOWN_MASK, logAnalyzerPanel.getRootPanel());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    logAnalyzerPanel.expandLogTreeTable();
  }

  @Override
  public void update(@NotNull AnActionEvent event) {
    Presentation presentation = event.getPresentation();
    // Enabled state is recomputed on each update, so it follows the license status.
    presentation.setEnabled(LicenseValidator.isProductEnabled());
  }
}
