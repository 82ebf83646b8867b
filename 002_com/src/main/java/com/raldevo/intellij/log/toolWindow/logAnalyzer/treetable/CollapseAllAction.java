/*
 * Collapses every node of the log analyzer's tree table, from the action button or from Ctrl+Minus
 * inside the panel, while the product license allows it.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

public class CollapseAllAction extends BgtAction implements DumbAware {
  private final LogAnalyzerPanel logAnalyzerPanel;

  public CollapseAllAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
    super(IdeBundle.message("action.collapse.all"), IdeBundle.message("action.collapse.all"), AllIcons.Actions.Collapseall);
    this.logAnalyzerPanel = logAnalyzerPanel;
    // The shortcut is registered on the panel's root component, so it fires only while focus is
    // within that panel.
    registerCustomShortcutSet(KeyEvent.VK_MINUS, KeyEvent.CTRL_DOWN_MASK,
                              logAnalyzerPanel.getRootPanel());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // Tree changes must happen on the Swing event thread. invokeLaterIfNeeded runs the collapse at
    // once when already on that thread and queues it otherwise.
    UIUtil.invokeLaterIfNeeded(() -> TreeUtil.collapseAll(logAnalyzerPanel.getLogTreeTable().getTree(), 0));
  }

  @Override
  public void update(@NotNull final AnActionEvent event) {
    Presentation p = event.getPresentation();
    p.setEnabled(LicenseValidator.isProductEnabled());
  }
}
