/*
 * Toolbar action that collapses the problems tree, bound to Ctrl+Minus within the tool window's
 * root panel and always enabled.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.common.action.BgtAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class CollapseAllAction extends BgtAction implements DumbAware {

  final ProblemsViewToolWindow toolWindow;

  CollapseAllAction(final ProblemsViewToolWindow toolWindow) {
    super("Collapse All", "Collapse all nodes", AllIcons.Actions.Collapseall);
    this.toolWindow = toolWindow;
    this.registerCustomShortcutSet(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK, toolWindow.rootPanel);
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    // The collapse is queued with invokeLater, so the Swing tree is changed on the event dispatch
    // thread after the action returns.
    ApplicationManager.getApplication().invokeLater(() -> TreeUtil.collapseAll(this.toolWindow.problemsTree, 0));
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    // Enabled unconditionally, even when the tree is empty.
    e.getPresentation().setEnabled(true);
  }

}
