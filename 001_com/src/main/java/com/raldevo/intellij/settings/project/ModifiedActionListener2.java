/*
 * Same behaviour as ModifiedActionListener: each action event from the attached component sets the
 * configurable's modified flag, and nothing else happens.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifiedActionListener2 implements ActionListener {
    private final RaldeVoProjectConfigurable configurable;

    ModifiedActionListener2(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent e) {
        this.configurable.modified = true;
    }
}
