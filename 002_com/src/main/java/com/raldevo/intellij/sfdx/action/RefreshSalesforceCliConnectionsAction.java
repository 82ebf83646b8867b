/*
 * Action that, when a Salesforce CLI config exists, starts a background refresh of the cached
 * connection list. Subclasses choose only whether to skip connection status.
 */
package com.raldevo.intellij.sfdx.action;

import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoSfdxCache;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

public class RefreshSalesforceCliConnectionsAction extends AbstractRaldeVoAction {

    @Override
    public void update(@NotNull final AnActionEvent event) {
        super.update(event);
        final Presentation presentation = event.getPresentation();
        // Only narrows the superclass's decision: it hides the action when no SFDX config exists,
        // but never shows one the superclass hid.
        if (presentation.isEnabled() && presentation.isVisible()) {
            presentation.setEnabledAndVisible(SfdxUtil.hasSfdxConfig());
        }
    }

    @Override
    protected final void doActionPerformed() {
        RaldeVoSfdxCache.getInstance().refreshConnectionListInBackground(getProject(), isSkipConnectionStatus());
    }

    protected boolean isSkipConnectionStatus() {
        return true;
    }
}
