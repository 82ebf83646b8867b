/*
 * Toolbar action that asks the owning LogAnalyzerToolWindow to register checkpoints. It can be
 * triggered by Alt+F8 inside the window's root panel, and update greys it out while the product is
 * not enabled or the window is maximized.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class RegisterCheckpointsAction extends AnAction {

    final LogAnalyzerToolWindow toolWindow;

    RegisterCheckpointsAction(final LogAnalyzerToolWindow toolWindow) {
        super("Register Checkpoints", "Registers all configured Apex checkpoints with the selected connection.", AllIcons.Debugger.ViewBreakpoints);

        this.toolWindow = toolWindow;

        // Because the shortcut is bound to rootPanel, Alt+F8 triggers this action only while focus
        // is inside that panel, not across the whole IDE.
        registerCustomShortcutSet(KeyEvent.VK_F8, InputEvent.ALT_DOWN_MASK, toolWindow.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        this.toolWindow.registerCheckpoints();
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
        final Presentation presentation = e.getPresentation();

        presentation.setEnabled(LicenseValidator.isProductEnabled() && !this.toolWindow.isMaximized());
    }

}
