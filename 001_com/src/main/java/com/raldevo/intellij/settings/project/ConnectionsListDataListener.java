/*
 * Sends every change to the connections list model, whether items were added, removed or changed,
 * to the single handleConnectionsListChanged method on the configurable. Unlike several listeners
 * in this package, it does not set the modified flag itself.
 */
package com.raldevo.intellij.settings.project;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ConnectionsListDataListener implements ListDataListener {

    private final RaldeVoProjectConfigurable configurable;

    ConnectionsListDataListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void intervalAdded(ListDataEvent e) {
        this.configurable.handleConnectionsListChanged();
    }

    public void intervalRemoved(ListDataEvent e) {
        this.configurable.handleConnectionsListChanged();
    }

    public void contentsChanged(ListDataEvent e) {
        this.configurable.handleConnectionsListChanged();
    }
}
