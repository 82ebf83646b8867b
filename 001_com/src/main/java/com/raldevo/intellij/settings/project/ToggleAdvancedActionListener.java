/*
 * Calls the configurable's toggleAdvancedVisible on each action event and does not set the
 * modified flag. ToggleAdvancedMouseListener calls the same method for mouse clicks.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleAdvancedActionListener implements ActionListener {
    private final RaldeVoProjectConfigurable configurable;

    ToggleAdvancedActionListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent e) {
        this.configurable.toggleAdvancedVisible();
    }
}
