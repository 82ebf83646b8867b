/*
 * After the tab's default listener runs, syncs two dependent checkboxes. Deploy-all-modified is
 * enabled only while override-save-all is selected, and deploy-on-external-change only while
 * deploy-on-save is selected.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaldeVoApplicationValidationAndDeploymentTab$2 implements ActionListener {

    final RaldeVoApplicationValidationAndDeploymentTab tab;

    RaldeVoApplicationValidationAndDeploymentTab$2(RaldeVoApplicationValidationAndDeploymentTab tab) {
        this.tab = tab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.tab.DEFAULT_ACTION_LISTENER.actionPerformed(e);
        this.tab.deployAllModifiedFilesCheckBox.setEnabled(this.tab.overrideSaveAllCheckBox.isSelected());
        this.tab.deployOnExternalChangeCheckBox.setEnabled(this.tab.deployOnSaveCheckBox.isSelected());
    }
}
