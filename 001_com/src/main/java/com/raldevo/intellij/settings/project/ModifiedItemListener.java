/*
 * Sets the configurable's modified flag on item events, but only for selections.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModifiedItemListener implements ItemListener {
    private final RaldeVoProjectConfigurable configurable;

    ModifiedItemListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void itemStateChanged(ItemEvent e) {
        // 1 is ItemEvent.SELECTED, so deselection events are ignored. Switching between two combo
        // items fires DESELECTED then SELECTED and counts once.
        if (e.getStateChange() == 1) {
            this.configurable.modified = true;
        }
    }
}
