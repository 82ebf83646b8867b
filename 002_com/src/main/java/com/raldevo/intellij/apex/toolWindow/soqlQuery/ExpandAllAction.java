/*
 * Expands every node of the SOQL query results tree from a toolbar button or from Ctrl+Equals
 * bound to the tree panel. The expansion is deferred onto the UI event thread with invokeLater.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class ExpandAllAction extends BgtAction implements DumbAware {

    final SoqlQueryToolWindow toolWindow;

    ExpandAllAction(SoqlQueryToolWindow toolWindow) {
        super("Expand All", "Expand all nodes", AllIcons.Actions.Expandall);
        this.toolWindow = toolWindow;
        this.registerCustomShortcutSet(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK, toolWindow.queryResultsTreeToolWindowPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        ApplicationManager.getApplication().invokeLater(() ->
                IcTreeUtil.expandAll(toolWindow.queryResultsTree)
        );
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Enabled only while licensed and the tree row count is between 1 and 1000 inclusive. At 0
        // or 1001 rows the button is disabled, which limits how large a tree an expand-all can
        // start from.
        e.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && toolWindow.getTreeRowCount() > 0 && toolWindow.getTreeRowCount() <= 1000);
    }

}
