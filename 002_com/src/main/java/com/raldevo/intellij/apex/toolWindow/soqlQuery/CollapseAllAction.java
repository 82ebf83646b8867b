/*
 * Collapses every node of the SOQL query results tree from a toolbar button or Ctrl+Minus. The
 * action is enabled only while the product is licensed and the tree shows at least one row.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class CollapseAllAction extends BgtAction implements DumbAware {

    final SoqlQueryToolWindow toolWindow;

    CollapseAllAction(SoqlQueryToolWindow toolWindow) {
        super("Collapse All", "Collapse all nodes", AllIcons.Actions.Collapseall);
        this.toolWindow = toolWindow;
        // The shortcut is bound to the tree's panel, so Ctrl+Minus triggers the action only while
        // focus is inside that panel.
        this.registerCustomShortcutSet(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK, toolWindow.queryResultsTreeToolWindowPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // The collapse is queued with invokeLater, so it runs later on the UI event thread instead
        // of inside this call.
        ApplicationManager.getApplication().invokeLater(
                () -> TreeUtil.collapseAll(toolWindow.queryResultsTree, 0)
        );
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && toolWindow.getTreeRowCount() > 0);
    }

}
