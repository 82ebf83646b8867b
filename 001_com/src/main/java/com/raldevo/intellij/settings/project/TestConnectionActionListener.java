/*
 * Button listener that starts a test of the current connection settings by delegating to the
 * configurable's testConnectionConfiguration.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestConnectionActionListener implements ActionListener {
    final RaldeVoProjectConfigurable configurable;

    TestConnectionActionListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent event) {
        configurable.testConnectionConfiguration();
    }
}
