/*
 * Do-not-ask option for a confirmation prompt: ticking it turns off the application setting that
 * prompts for profile and permission-set-only deployment.
 */
package com.raldevo.intellij.builder.retrieve;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.openapi.ui.DialogWrapper.DoNotAskOption.Adapter;

class ProfilePermissionSetPromptOption extends Adapter {
    final AbstractForceComMetadataRetriever retriever;

    ProfilePermissionSetPromptOption(AbstractForceComMetadataRetriever retriever) {
        this.retriever = retriever;
    }


    public void rememberChoice(final boolean isSelected, final int exitCode) {
        // When unticked, the setting stays as it is, whatever exit code the dialog returned.
        if (isSelected) {
            RaldeVoApplicationSettings.getInstance().setPromptForProfilePermissionSetOnlyDeployment(false);
        }
    }
}
