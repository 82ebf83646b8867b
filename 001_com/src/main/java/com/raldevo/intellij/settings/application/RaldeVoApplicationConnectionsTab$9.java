/*
 * Handles a new organization type: it refreshes the login URL and marks the tab modified. Choosing
 * OTHER also selects the URL text and, if the combo box has focus, moves focus to the URL field.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RaldeVoApplicationConnectionsTab$9 implements ItemListener {

    final RaldeVoApplicationConnectionsTab tab;

    RaldeVoApplicationConnectionsTab$9(RaldeVoApplicationConnectionsTab tab) {
        this.tab = tab;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // 1 is ItemEvent.SELECTED; the deselect event for the previous item is ignored, so each
        // change is handled once.
        if(e.getStateChange() == 1) {
            this.tab.updateLoginUrl();
            if(e.getItem() == RaldeVoConnectionConfig$OrganizationType.OTHER) {
                this.tab.loginUrlTextField.selectAll();
                if(this.tab.organizationTypeComboBox.hasFocus()) {
                    this.tab.loginUrlTextField.requestFocusInWindow();
                }
            }

            this.tab.setModified(true);
        }

    }
}
