/*
 * Warns that IDE auto-save when idle will lead to validation or deployment after the idle period.
 * On Yes, it turns that IDE-wide setting off through GeneralSettings.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.RaldeVoConstants;
import com.intellij.ide.GeneralSettings;
import com.intellij.openapi.ui.Messages;

class RaldeVoApplicationValidationAndDeploymentTab$8 implements Runnable {

    final RaldeVoApplicationValidationAndDeploymentTab tab;

    RaldeVoApplicationValidationAndDeploymentTab$8(RaldeVoApplicationValidationAndDeploymentTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        String message = "Auto-save when idle is enabled. This setting will cause automatic " + RaldeVoConstants.LINE_SEPARATOR +
                "validation or deployment after the configured idle period. " + RaldeVoConstants.LINE_SEPARATOR +
                RaldeVoConstants.LINE_SEPARATOR + "Disable auto-save when idle?";
        int result = Messages.showYesNoDialog(message, "Warning", Messages.getQuestionIcon());
        // 0 is the Yes answer; any other result leaves the auto-save setting unchanged.
        if(result == 0) {
            GeneralSettings.getInstance().setAutoSaveIfInactive(false);
        }
    }
}
