/*
 * List model over its own LinkedList copy of connection configs. Replacing, adding or removing
 * connections fires a change event covering the whole list. getConnections returns that internal
 * list itself, so changes made through it fire no event.
 */
package com.raldevo.intellij.settings.application;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class RaldeVoConnectionsListModel extends AbstractListModel {

    private List<RaldeVoConnectionConfig> connections;

    public RaldeVoConnectionsListModel(List<RaldeVoConnectionConfig> connections) {
        setConnections(connections);
    }

    public void setConnections(List<RaldeVoConnectionConfig> connections) {
        // Copies the argument so later changes to the caller's list do not affect the model.
        this.connections = new LinkedList<RaldeVoConnectionConfig>(connections);
        fireContentsChanged(this, -1, -1);
    }

    public List<RaldeVoConnectionConfig> getConnections() {
        return connections;
    }

    @Override
    public int getSize() {
        return connections.size();
    }

    @Override
    public RaldeVoConnectionConfig getElementAt(int index) {
        return connections.get(index);
    }

    public boolean addConnection(RaldeVoConnectionConfig connection) {
        // LinkedList.add always returns true, so an event is always fired here, even for
        // duplicates.
        boolean result = connections.add(connection);
        if (result) {
            fireContentsChanged(this, -1, -1);
        }
        return result;
    }

    public boolean removeConnection(RaldeVoConnectionConfig connection) {
        // Removes the first entry equal to the argument; when there is none, it returns false and
        // no event is fired.
        boolean result = connections.remove(connection);
        if (result) {
            fireContentsChanged(this, -1, -1);
        }
        return result;
    }
}
