/*
 * Button handler that passes each action event on to the configurable's rebuildCachesAndIndices.
 * It does not set the modified flag itself.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RebuildCachesActionListener implements ActionListener {

    private final RaldeVoProjectConfigurable configurable;

    RebuildCachesActionListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent e) {
        this.configurable.rebuildCachesAndIndices();
    }
}
