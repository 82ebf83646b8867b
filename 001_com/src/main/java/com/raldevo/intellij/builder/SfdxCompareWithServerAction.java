/*
 * Compare-with-server action limited to a single module and to the scratch-org connection types,
 * and hidden entirely unless the application setting read by isSfdxAllowDeployRetrieveDelete is
 * on.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SfdxCompareWithServerAction extends CompareWithServerAction {

    @Override
    protected boolean isSingleModuleAction() {
        return true;
    }

    @Override
    @Nullable
    protected RaldeVoConnectionConfig.ConnectionType[] getSupportedConnectionTypes() {
        return RaldeVoConnectionConfig.ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
    }

    @Override
    @Nullable
    protected RaldeVoConnectionConfig.ConnectionType[] getUnsupportedConnectionTypes() {
        return null;
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        // The base update runs first so its own checks decide; this override can only switch the
        // action off, never back on.
        super.update(event);
        final Presentation presentation = event.getPresentation();
        if (presentation.isEnabledAndVisible()) {
            if (!RaldeVoApplicationSettings.getInstance().isSfdxAllowDeployRetrieveDelete()) {
                // Both flags are cleared so the action drops out of menus instead of showing
                // greyed out.
                presentation.setEnabled(false);
                presentation.setVisible(false);
            }
        }
    }
}
