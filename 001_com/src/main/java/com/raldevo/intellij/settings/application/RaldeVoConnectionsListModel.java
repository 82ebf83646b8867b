/*
 * Holds the connections shown in a settings list. The supplied list is copied into the model's own
 * list, and each replace, and each add or remove that changes the list, fires a whole-list change
 * event.
 */
package com.raldevo.intellij.settings.application;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class RaldeVoConnectionsListModel extends AbstractListModel {
    private List<RaldeVoConnectionConfig> connections;

    public RaldeVoConnectionsListModel(List<RaldeVoConnectionConfig> connections) {
        this.setConnections(connections);
    }

    public void setConnections(List<RaldeVoConnectionConfig> connections) {
        this.connections = new LinkedList(connections);
        this.fireContentsChanged(this, -1, -1);
    }

    public List<RaldeVoConnectionConfig> getConnections() {
        // Returns the internal list itself, so changes made through it fire no event.
        return this.connections;
    }

    public int getSize() {
        return this.connections.size();
    }

    public RaldeVoConnectionConfig getElementAt(int index) {
        return (RaldeVoConnectionConfig) this.connections.get(index);
    }

    public boolean addConnection(RaldeVoConnectionConfig connection) {
        boolean added = this.connections.add(connection);
        if (added) {
            this.fireContentsChanged(this, -1, -1);
        }

        return added;
    }

    public boolean removeConnection(RaldeVoConnectionConfig connection) {
        // Removes the first element equal to the argument; when none matches it returns false and
        // fires nothing.
        boolean removed = this.connections.remove(connection);
        if (removed) {
            this.fireContentsChanged(this, -1, -1);
        }

        return removed;
    }
}
