/*
 * Item listener that marks the configurable's settings as modified when its component reports a
 * selection.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModifiedItemListener implements ItemListener {
    final RaldeVoProjectConfigurable configurable;

    ModifiedItemListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void itemStateChanged(ItemEvent event) {
        // Only a state change of 1 sets the flag; events with any other state change are ignored.
        if (event.getStateChange() == 1) {
            configurable.modified = true;
        }
    }
}
