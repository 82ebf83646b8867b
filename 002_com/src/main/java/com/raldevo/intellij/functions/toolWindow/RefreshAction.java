/*
 * Tool-window action that calls refresh(true) on the tool window, reuses the shortcut of the IDE's
 * "Refresh" action, and is enabled only while LicenseValidator reports the product as enabled.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

class RefreshAction extends AbstractSalesforceFunctionAction {
    RefreshAction(@NotNull SalesforceFunctionsToolWindow toolWindow) {
        super("Refresh", "Refreshes the list of functions.", AllIcons.Actions.Refresh, toolWindow);

        registerCustomShortcutSet("Refresh");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        toolWindow.refresh(true);
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
}
