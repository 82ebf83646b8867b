/*
 * Maps the six schema strings for a hub connection's status to enum constants, as used by
 * XOrgHubConnection.status.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "XOrgHubConnectionStatus")
@XmlEnum
public enum XOrgHubConnectionStatus {

    @XmlEnumValue("New")
    NEW("New"),
    @XmlEnumValue("Pending")
    PENDING("Pending"),
    @XmlEnumValue("Expired")
    EXPIRED("Expired"),
    @XmlEnumValue("Active")
    ACTIVE("Active"),
    @XmlEnumValue("Revoked")
    REVOKED("Revoked"),
    @XmlEnumValue("Failed")
    FAILED("Failed");
    /**
     * The exact XML text for the constant, also returned by value().
     */
    private final String value;

    XOrgHubConnectionStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in order with a case-sensitive equals. For example, "Active" gives ACTIVE,
     * while "active" or null matches nothing and throws IllegalArgumentException carrying the
     * input.
     */
    public static XOrgHubConnectionStatus fromValue(String v) {
        for (XOrgHubConnectionStatus c: XOrgHubConnectionStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
