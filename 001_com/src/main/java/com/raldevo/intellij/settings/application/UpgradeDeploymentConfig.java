/*
 * Runs as a project startup activity that migrates the deprecated behavior-based settings onto the
 * newer boolean options, once per application. It reads the old values, and it overwrites the new
 * options only if at least one old value differs from its old default; otherwise the new defaults
 * stand. It then clears the needsConfigUpgrade flag so that later project openings skip the work.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings.ApexVisualforceBehavior;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings.OtherMetadataBehavior;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

public class UpgradeDeploymentConfig implements StartupActivity {

    private static final Logger LOG = Logger.getInstance(UpgradeDeploymentConfig.class);


    @Override
    public void runActivity(@NotNull Project project) {
        RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();

        // The flag makes this a one-time step even though it runs for each opened project, because
        // settings is shared application state.
        if (settings != null && settings.isNeedsConfigUpgrade()) {
            LOG.info("Checking to see if Illuminated Cloud deployment configuration settings need to be upgraded.");

            try {
                ApexVisualforceBehavior apexEditBehavior = settings.getApexEditBehavior();
                ApexVisualforceBehavior apexSaveBehavior = settings.getApexSaveBehavior();
                ApexVisualforceBehavior visualforceEditBehavior = settings.getVisualforceEditBehavior();
                ApexVisualforceBehavior visualforceSaveBehavior = settings.getVisualforceSaveBehavior();
                OtherMetadataBehavior otherMetadataEditBehavior = settings.getOtherMetadataEditBehavior();
                OtherMetadataBehavior otherMetadataSaveBehavior = settings.getOtherMetadataSaveBehavior();
                boolean deployBundleOnContentsChange = settings.isDeployBundleOnContentsChange();
                int editDelay = settings.getEditDelay();

                // A single difference, including an edit delay other than 7500, triggers the full
                // mapping below, so options the user never changed are also rewritten from their
                // old values.
                if (apexEditBehavior != RaldeVoApplicationSettings.DEFAULT_APEX_EDIT_BEHAVIOR
                        || apexSaveBehavior != RaldeVoApplicationSettings.DEFAULT_APEX_SAVE_BEHAVIOR
                        || visualforceEditBehavior != RaldeVoApplicationSettings.DEFAULT_VISUALFORCE_EDIT_BEHAVIOR
                        || visualforceSaveBehavior != RaldeVoApplicationSettings.DEFAULT_VISUALFORCE_SAVE_BEHAVIOR
                        || otherMetadataEditBehavior != RaldeVoApplicationSettings.DEFAULT_OTHER_METADATA_EDIT_BEHAVIOR
                        || otherMetadataSaveBehavior != RaldeVoApplicationSettings.DEFAULT_OTHER_METADATA_SAVE_BEHAVIOR
                        || deployBundleOnContentsChange != RaldeVoApplicationSettings.DEFAULT_DEPLOY_BUNDLE_CONTENTS_ON_CHANGE
                        || editDelay != RaldeVoApplicationSettings.DEFAULT_EDIT_DELAY
                        ) {
                    LOG.info("Upgrading Illuminated Cloud deployment configuration settings.");

                    // Set new behaviors
                    settings.setValidateApexOnEdit(
                            apexEditBehavior != ApexVisualforceBehavior.NOTHING);
                    // Only DEPLOY_TOOLING keeps the tooling-API preference. For example, an apex
                    // save behavior of DEPLOY_METADATA sets preferToolingApiForApex to false.
                    settings.setPreferToolingApiForApex(
                            apexSaveBehavior == ApexVisualforceBehavior.DEPLOY_TOOLING);
                    settings.setValidateVisualforceOnEdit(
                            visualforceEditBehavior != ApexVisualforceBehavior.NOTHING);
                    settings.setPreferToolingApiForVisualforce(
                            visualforceSaveBehavior == ApexVisualforceBehavior.DEPLOY_TOOLING);
                    settings.setValidateOtherMetadataOnEdit(
                            otherMetadataEditBehavior != OtherMetadataBehavior.NOTHING);
                    settings.setDeployStaticResourceBundleOnContentsChange(
                            deployBundleOnContentsChange);
                    // Raises short delays to the minimum: a stored 1000 becomes 2000, while 7500
                    // stays 7500.
                    settings.setEditDelay(Math.max(editDelay, 2000));
                } else {
                    LOG.info("Using default Illuminated Cloud deployment configuration settings.");
                }
            } finally {
                // Placed in finally so a failure during mapping still clears the flag; the
                // migration is not retried on the next startup.
                settings.setNeedsConfigUpgrade(false);
            }
        }

    }
}
