/*
 * Button handler that calls retrieveOrganizationNamespace on the configurable for each action
 * event. It does not set the modified flag itself.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetrieveNamespaceActionListener implements ActionListener {

    private final RaldeVoProjectConfigurable configurable;

    RetrieveNamespaceActionListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent e) {
        this.configurable.retrieveOrganizationNamespace();
    }
}
