/*
 * Marks the tab modified when an item becomes selected (1 is ItemEvent.SELECTED); the matching
 * deselect event is ignored, so one choice counts once.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RaldeVoApplicationValidationAndDeploymentTab$4 implements ItemListener {

    final RaldeVoApplicationValidationAndDeploymentTab tab;

    RaldeVoApplicationValidationAndDeploymentTab$4(RaldeVoApplicationValidationAndDeploymentTab tab) {
        this.tab = tab;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == 1) {
            this.tab.setModified(true);
        }

    }
}
