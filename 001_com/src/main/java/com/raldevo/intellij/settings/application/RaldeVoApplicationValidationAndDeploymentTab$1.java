/*
 * Marks the validation and deployment tab modified on any action event it receives, without
 * checking which component fired it.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaldeVoApplicationValidationAndDeploymentTab$1 implements ActionListener {

    final RaldeVoApplicationValidationAndDeploymentTab tab;

    RaldeVoApplicationValidationAndDeploymentTab$1(RaldeVoApplicationValidationAndDeploymentTab tab) {
        this.tab = tab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.tab.setModified(true);
    }
}
