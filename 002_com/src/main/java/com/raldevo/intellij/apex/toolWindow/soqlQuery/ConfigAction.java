/*
 * Opens the SOQL query settings dialog for the tool window's project. When the dialog reports a
 * change, it tells the tool window to refresh its default-namespace setting.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

final class ConfigAction extends BgtAction implements DumbAware {

    private final SoqlQueryToolWindow toolWindow;

    ConfigAction(SoqlQueryToolWindow tw) {
        super("Configure", "Configure SOQL Query settings", AllIcons.General.GearPlain);
        toolWindow = tw;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        boolean changed = SoqlQueryConfigDialog.configureSoqlQueries(toolWindow.getProject());
        // The refresh runs only when configureSoqlQueries returns true; a cancelled or unchanged
        // dialog leaves the tool window as it was.
        if (changed) {
            toolWindow.updateUseDefaultNamespace();
        }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }

}
