package com.raldevo.intellij.plugin.settings.application;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Identifies a connection by name plus type, so the same name under two connection types gives two
 * distinct IDs.
 */
public class RaldeVoConnectionConfig$ConnectionId {
    public final String connectionName;
    public final RaldeVoConnectionConfig$ConnectionType connectionType;

    public static RaldeVoConnectionConfig$ConnectionId create(String connectionName, RaldeVoConnectionConfig$ConnectionType connectionType) {
        return new RaldeVoConnectionConfig$ConnectionId(connectionName, connectionType);
    }

    private RaldeVoConnectionConfig$ConnectionId(String connectionName, RaldeVoConnectionConfig$ConnectionType connectionType) {
        this.connectionName = connectionName;
        this.connectionType = connectionType;
    }

    /**
     * Gives "name::TYPE", for example "dev::SFDX". A null type is written as MDAPI.
     */
    @NotNull
    public String toExternalForm() {
        String externalForm = this.connectionName;
        RaldeVoConnectionConfig$ConnectionType connectionType = this.connectionType;
        if (connectionType == null) {
            connectionType = RaldeVoConnectionConfig$ConnectionType.MDAPI;
        }
        externalForm = externalForm + "::" + connectionType.name();
        return externalForm;
    }

    public boolean equals(Object o) {
        boolean sameType = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RaldeVoConnectionConfig$ConnectionId connectionId = (RaldeVoConnectionConfig$ConnectionId) o;
        EqualsBuilder equals = new EqualsBuilder().append(this.connectionName, connectionId.connectionName);
        // Enum constants are compared by identity; a null type equals only another null type.
        if (this.connectionType != connectionId.connectionType) {
            sameType = false;
        }
        return equals.append(sameType, true).isEquals();
    }

    /**
     * Uses the same two fields as equals, so equal IDs always hash alike.
     */
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.connectionName).append(this.connectionType).toHashCode();
    }

    public String toString() {
        return "ConnectionId{connectionName='" + this.connectionName + '\'' + ", connectionType=" + this.connectionType + '}';
    }
}
