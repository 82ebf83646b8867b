/*
 * Toolbar action that expands the whole log tree table by delegating to the panel, and is enabled
 * only while the license check passes.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

public class ExpandAllAction extends BgtAction implements DumbAware {
    private final LogAnalyzerPanel logAnalyzerPanel;

    public ExpandAllAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
        super(IdeBundle.message("action.expand.all"), IdeBundle.message("action.expand.all"), AllIcons.Actions.Expandall);
        this.logAnalyzerPanel = logAnalyzerPanel;
        // Binds Ctrl+= to this action on the panel's root component, so the shortcut is tied to
        // that panel rather than registered globally.
        registerCustomShortcutSet(KeyEvent.VK_EQUALS, KeyEvent.CTRL_DOWN_MASK, logAnalyzerPanel.getRootPanel());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        logAnalyzerPanel.expandLogTreeTable();
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        // The license check runs on every update, so the enabled state follows license changes
        // without rebuilding the action; DumbAware keeps the action available during indexing.
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
}
