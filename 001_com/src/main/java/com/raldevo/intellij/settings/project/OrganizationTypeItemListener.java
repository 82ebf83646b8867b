/*
 * Reacts to a new organization type selection by having the configurable recompute the login URL,
 * then marking the settings as modified.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OrganizationTypeItemListener implements ItemListener {
    final RaldeVoProjectConfigurable configurable;

    OrganizationTypeItemListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void itemStateChanged(ItemEvent event) {
        // Only a state change of 1 is handled, so each event with a different state change is
        // ignored.
        if (event.getStateChange() == 1) {
            configurable.updateLoginUrl();
            // For the OTHER type, the login URL text is selected and focused so the user can type
            // a custom URL over it.
            if (event.getItem() == RaldeVoConnection.OrganizationType.OTHER) {
                configurable.loginUrlTextField.selectAll();
                configurable.loginUrlTextField.requestFocus();
            }

            configurable.modified = true;
        }
    }
}
