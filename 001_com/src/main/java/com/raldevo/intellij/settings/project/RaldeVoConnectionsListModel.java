/*
 * Swing list model over its own copy of a connection list, whose add and remove methods notify
 * listeners.
 */
package com.raldevo.intellij.settings.project;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class RaldeVoConnectionsListModel extends AbstractListModel {

    private List<RaldeVoConnection> connections;

    public RaldeVoConnectionsListModel(List<RaldeVoConnection> connections) {
        setConnections(connections);
    }

    public void setConnections(List<RaldeVoConnection> connections) {
        // Copies the given list, so later changes to the caller's list are not seen; no change
        // event is fired here.
        this.connections = new LinkedList<RaldeVoConnection>(connections);
    }

    public List<RaldeVoConnection> getConnections() {
        // Returns the internal list itself, so changes made through it bypass listener
        // notification.
        return this.connections;
    }

    @Override
    public int getSize() {
        return connections.size();
    }

    @Override
    public RaldeVoConnection getElementAt(int index) {
        return connections.get(index);
    }

    public boolean addConnection(RaldeVoConnection connection) {
        boolean result = connections.add(connection);
        if (result) {
            // An index range of -1 to -1 signals a content change without naming specific rows.
            fireContentsChanged(this, -1, -1);
        }
        return result;
    }

    public boolean removeConnection(RaldeVoConnection connection) {
        // Removal uses RaldeVoConnection.equals, so the first connection with the same name is
        // removed.
        boolean result = connections.remove(connection);
        if (result) {
            fireContentsChanged(this, -1, -1);
        }
        return result;
    }

}
