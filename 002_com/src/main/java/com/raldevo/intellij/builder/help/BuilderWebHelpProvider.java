/*
 * Supplies web help topics for the builder UI: each map key identifies either a settings tab or
 * the build options dialog for one operation, and each value names a help page, passed with a
 * shared prefix to the base provider.
 */
package com.raldevo.intellij.builder.help;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.settings.application.RaldeVoApplicationValidationAndDeploymentTab;
import com.raldevo.intellij.builder.ui.BuildOptionsDialog;
import com.raldevo.intellij.common.help.AbstractRaldeVoWebHelpProvider;

import java.util.Map;

public class BuilderWebHelpProvider extends AbstractRaldeVoWebHelpProvider {
    private static final String HELP_TOPIC_PREFIX = "com.raldevo.intellij.builder";
    /**
     * Dialog keys join the class name and the operation name, e.g. the key ending in
     * ".BuildOptionsDialog.DEPLOY" maps to "Deploying_Metadata"; Map.of rejects duplicate keys
     * when the class loads.
     */
    private static final Map<String, String> HELP_TOPICS =
            Map.of(RaldeVoApplicationValidationAndDeploymentTab.class.getName(), "Configuring_Application_Settings#markdown-header-validation-and-deployment",
                    BuildOptionsDialog.class.getName() + "." + BuildOperation.DEPLOY.name(), "Deploying_Metadata",
                    BuildOptionsDialog.class.getName() + "." + BuildOperation.RETRIEVE.name(), "Retrieving_Metadata",
                    BuildOptionsDialog.class.getName() + "." + BuildOperation.DELETE.name(), "Removing_Metadata"
            );

    public BuilderWebHelpProvider() {
        super(HELP_TOPIC_PREFIX, HELP_TOPICS);
    }
}
