/*
 * Holds one recent-connection record: the connection's name and type, how many times it was used,
 * and when it was last used. The getters and setters let workspace settings read and write it like
 * a bean. Equality and hashing cover all four fields. The natural ordering looks only at name and
 * type.
 */
package com.raldevo.intellij.plugin.settings.workspace;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class ConnectionMruEntry implements Comparable<ConnectionMruEntry> {

    private String connectionName;
    private ConnectionType connectionType;

    private int numUsages;
    /**
     * Set to System.currentTimeMillis() by ConnectionMruWorkspaceSettings.addOrUpdateMruEntry; 0
     * means no use has been recorded yet.
     */
    private long lastUsed;

    /**
     * A new entry starts at zero uses and time 0, and its name and type stay null until set. A
     * caller recording a use increments the count afterwards, so the first recorded use leaves
     * numUsages at 1.
     */
    public ConnectionMruEntry() {
        this.numUsages = 0;
        this.lastUsed = 0;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public int getNumUsages() {
        return numUsages;
    }

    public void setNumUsages(int numUsages) {
        this.numUsages = numUsages;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnectionMruEntry that = (ConnectionMruEntry) o;
        return new EqualsBuilder()
                .append(connectionName, that.connectionName)
                .append(connectionType, that.connectionType)
                .append(numUsages, that.numUsages)
                .append(lastUsed, that.lastUsed)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(connectionName)
                .append(connectionType)
                .append(numUsages)
                .append(lastUsed)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull ConnectionMruEntry that) {
        return ConnectionMruEntryComparator.ALPHABETIC_INSTANCE.compare(this, that);
    }

    @Override
    public String toString() {
        return "ConnectionMruEntry{" +
                "connectionName=" + connectionName +
                ", connectionType=" + connectionType +
                ", numUsages=" + numUsages +
                ", lastUsed=" + lastUsed +
                '}';
    }
}
