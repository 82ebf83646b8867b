/*
 * Toolbar action that collapses every node of the log analyzer tree table. It is also bound to
 * Ctrl+Minus within the panel's root component. The action is enabled only while the licence check
 * passes.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.toolwindow.log.LogAnalyzerPanel;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

public class CollapseAllAction extends AnAction {

    private final LogAnalyzerPanel logAnalyzerPanel;

    public CollapseAllAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
        super(
                IdeBundle.message("action.collapse.all"),
                IdeBundle.message("action.collapse.all"),
                AllIcons.Actions.Collapseall
        );
        this.logAnalyzerPanel = logAnalyzerPanel;
        // The shortcut is registered on the panel's root component, so Ctrl+Minus triggers it only
        // while focus is inside that panel.
        this.registerCustomShortcutSet(KeyEvent.VK_MINUS, KeyEvent.CTRL_DOWN_MASK, logAnalyzerPanel.getRootPanel());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // The tree is fetched when the action fires rather than at construction, so it acts on
        // whatever tree the panel holds at that moment; the collapse runs on the UI thread,
        // deferred if the call came from elsewhere.
        UIUtil.invokeLaterIfNeeded(() -> TreeUtil.collapseAll(logAnalyzerPanel.getLogTreeTable().getTree(), 0));
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        // Only the enabled flag is changed here; text and icon stay as set in the constructor.
        presentation.setEnabled(LicenseValidator.isProductEnabled());
    }
}
