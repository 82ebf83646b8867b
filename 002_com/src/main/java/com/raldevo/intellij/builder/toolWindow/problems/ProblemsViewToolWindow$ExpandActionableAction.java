/*
 * Toolbar action, bound to Ctrl+Backslash within the root panel, that runs the tool window's
 * expandActionable. That method expands everything and then collapses the transitive-failure and
 * unexpected-error groups.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.common.action.BgtAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class ExpandActionableAction extends BgtAction implements DumbAware {

  final ProblemsViewToolWindow toolWindow;

  ExpandActionableAction(final ProblemsViewToolWindow toolWindow) {
    super("Expand Actionable", "Expand nodes with actionable problems", AllIcons.Actions.ShowAsTree);
    this.toolWindow = toolWindow;
    this.registerCustomShortcutSet(KeyEvent.VK_BACK_SLASH, InputEvent.CTRL_DOWN_MASK, toolWindow.rootPanel);
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    this.toolWindow.expandActionable();
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    // Enabled only while a FAILURE group node exists; when only transitive or unexpected groups
    // are present, the button is disabled.
    final boolean hasNodes = this.toolWindow.getGroupNode(ProblemType.FAILURE) != null;
    e.getPresentation().setEnabled(hasNodes);
  }

}
