/*
 * Editable list model for the connection settings list. It owns a private copy of the configs
 * given to it and seeds each config's working password and security token from stored values so
 * they can be edited before saving. Add and remove notify listeners only when the list actually
 * changed. connectionUpdated signals an in-place edit of a single row.
 */
package com.raldevo.intellij.plugin.settings.application;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class RaldeVoConnectionsListModel extends AbstractListModel<RaldeVoConnectionConfig> {
    /**
     * Replaced as a whole by setConnections. The getter hands out the live list, so callers that
     * mutate it directly bypass change events.
     */
    private List<RaldeVoConnectionConfig> connections;

    public RaldeVoConnectionsListModel(List<RaldeVoConnectionConfig> connections) {
        this.setConnections(connections);
    }

    public void setConnections(List<RaldeVoConnectionConfig> connections) {
        // Copies the list so later changes to the caller's list do not affect this model. The copy
        // does not include null entries only if the caller supplies none, since a null entry would
        // fail in the loop below.
        this.connections = new LinkedList<>(connections);
        for (RaldeVoConnectionConfig connection : this.connections) {
            // Seed the working password with the cached password
            connection.setWorkingPassword(connection.loadPassword());
            // Like the password, the security token is loaded once here rather than each time it
            // is read.
            connection.setWorkingSecurityToken(connection.loadSecurityToken());
        }
        // An index range of -1 tells listeners to treat the whole list as possibly changed.
        this.fireContentsChanged(this, -1, -1);
    }

    public List<RaldeVoConnectionConfig> getConnections() {
        return this.connections;
    }

    @Override
    public int getSize() {
        return this.connections.size();
    }

    @Override
    public RaldeVoConnectionConfig getElementAt(final int index) {
        // Out-of-range indexes give null instead of throwing.
        return (index >= 0 && index < this.connections.size()) ? this.connections.get(index) : null;
    }

    /**
     * Appends to the end without loading the password or token, unlike setConnections. A
     * LinkedList add always returns true, so an event is always fired.
     */
    public boolean addConnection(RaldeVoConnectionConfig connectionConfig) {
        boolean result = this.connections.add(connectionConfig);
        if (result) {
            fireContentsChanged(this, -1, -1);
        }
        return result;
    }

    public boolean removeConnection(RaldeVoConnectionConfig connectionConfig) {
        // Removes the first element equal to the argument, using the config's equals, and fires an
        // event only if one was found.
        boolean result = this.connections.remove(connectionConfig);
        if (result) {
            fireContentsChanged(this, -1, -1);
        }
        return result;
    }

    /**
     * Indexes outside the list are ignored silently.
     */
    public void connectionUpdated(final int itemIndex) {
        if (itemIndex >= 0 && itemIndex < this.connections.size()) {
            fireContentsChanged(this, itemIndex, itemIndex);
        }
    }
}
