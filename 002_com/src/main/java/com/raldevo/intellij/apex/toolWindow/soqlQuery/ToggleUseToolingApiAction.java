/*
 * Toggle that switches SOQL query execution to the Tooling API for one tool window. Its state
 * lives on that window's saved document, so it follows the document rather than the action. Once
 * the flag changes, the window refresh is queued until the IDE leaves dumb mode, and the toggle is
 * enabled only while the license check passes.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.common.action.BgtToggleAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbService;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class ToggleUseToolingApiAction extends BgtToggleAction implements DumbAware {

    final SoqlQueryToolWindow toolWindow;

    ToggleUseToolingApiAction(SoqlQueryToolWindow toolWindow) {
        super("Use Tooling API", "When selected, the Tooling API is used for SOQL query execution.", AllIcons.General.ExternalTools);
        this.toolWindow = toolWindow;
        // Alt+T triggers the toggle only while focus is inside this tool window's root component.
        registerCustomShortcutSet(KeyEvent.VK_T, KeyEvent.ALT_DOWN_MASK, toolWindow.getRootComponent());
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent anActionEvent) {
        return toolWindow.getSavedDocument().isUseToolingApi();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent event, boolean selected) {
        toolWindow.getSavedDocument().setUseToolingApi(selected);
        // smartInvokeLater holds the refresh until indexing ends, because updateUseToolingApi may
        // need indexes.
        DumbService.getInstance(toolWindow.getProject()).smartInvokeLater(toolWindow::updateUseToolingApi);
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        super.update(event);
        // Applied after super.update so that the license check decides whether the toggle is
        // enabled.
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
}
