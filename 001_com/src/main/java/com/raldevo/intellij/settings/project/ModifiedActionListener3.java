/*
 * Same behaviour as the other two action listeners: each action event sets the configurable's
 * modified flag, whatever its source or command.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifiedActionListener3 implements ActionListener {

    private final RaldeVoProjectConfigurable configurable;

    ModifiedActionListener3(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent e) {
        this.configurable.modified = true;
    }
}
