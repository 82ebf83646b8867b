/*
 * After the tab's default listener runs, enables deploy-on-external-change and the
 * static-resource-bundle option only while deploy-on-save is selected.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaldeVoApplicationValidationAndDeploymentTab$3 implements ActionListener {

    final RaldeVoApplicationValidationAndDeploymentTab tab;

    RaldeVoApplicationValidationAndDeploymentTab$3(RaldeVoApplicationValidationAndDeploymentTab tab) {
        this.tab = tab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.tab.DEFAULT_ACTION_LISTENER.actionPerformed(e);
        this.tab.deployOnExternalChangeCheckBox.setEnabled(this.tab.deployOnSaveCheckBox.isSelected());
        this.tab.deployStaticResourceBundleOnContentsChangeCheckBox.setEnabled(this.tab.deployOnSaveCheckBox.isSelected());
        // The auto-save warning is skipped while the tab's initializing flag is set. It is offered
        // only when a later change turns deploy-on-save on, not when it turns it off.
        if(!this.tab.initializing && this.tab.deployOnSaveCheckBox.isSelected()) {
            this.tab.warnAboutAutoSaveIfInactive();
        }

    }
}
