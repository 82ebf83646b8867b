/*
 * After the default listener runs, enables the option to validate Apex when local errors are
 * present only while validate-Apex-on-edit is selected, so the option can't be set on its own.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaldeVoApplicationValidationAndDeploymentTab$5 implements ActionListener {

    final RaldeVoApplicationValidationAndDeploymentTab tab;

    RaldeVoApplicationValidationAndDeploymentTab$5(RaldeVoApplicationValidationAndDeploymentTab tab) {
        this.tab = tab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.tab.DEFAULT_ACTION_LISTENER.actionPerformed(e);
        this.tab.validateApexWhenLocalErrorsArePresentCheckBox.setEnabled(this.tab.validateApexOnEditCheckBox.isSelected());
    }
}
