/*
 * Marks the tab modified on every change event, so any state change from the watched component
 * counts as an edit, even an intermediate one.
 */
package com.raldevo.intellij.settings.application;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RaldeVoApplicationValidationAndDeploymentTab$7 implements ChangeListener {

    final RaldeVoApplicationValidationAndDeploymentTab tab;

    RaldeVoApplicationValidationAndDeploymentTab$7(RaldeVoApplicationValidationAndDeploymentTab tab) {
        this.tab = tab;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.tab.setModified(true);
    }
}
