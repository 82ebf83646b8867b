/*
 * Sets the configurable's shared modified flag on every action event from the attached component;
 * the event itself is not inspected.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifiedActionListener implements ActionListener {
    private final RaldeVoProjectConfigurable configurable;

    ModifiedActionListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent e) {
        this.configurable.modified = true;
    }
}
