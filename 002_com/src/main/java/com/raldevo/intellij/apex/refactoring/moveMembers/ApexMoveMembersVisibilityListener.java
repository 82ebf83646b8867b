/*
 * Forwards a radio button's selection to the visibility panel as a ChangeEvent and ignores
 * deselection events, so switching from one button to another is reported once.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;

class ApexMoveMembersVisibilityListener implements ItemListener {
    final ApexMoveMembersVisibilityPanel panel;

    ApexMoveMembersVisibilityListener(ApexMoveMembersVisibilityPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            this.panel.panelStateChanged(new ChangeEvent(this));
        }

    }
}
