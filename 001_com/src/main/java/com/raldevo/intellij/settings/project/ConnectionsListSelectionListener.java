/*
 * Calls the same handler as the list data listener whenever the connections list selection
 * changes. getValueIsAdjusting is not checked, so it also runs while a selection is still being
 * adjusted.
 */
package com.raldevo.intellij.settings.project;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConnectionsListSelectionListener implements ListSelectionListener {

    private final RaldeVoProjectConfigurable configurable;

    ConnectionsListSelectionListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void valueChanged(ListSelectionEvent e) {
        this.configurable.handleConnectionsListChanged();
    }
}
