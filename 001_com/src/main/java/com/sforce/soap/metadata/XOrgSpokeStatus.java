/*
 * Binds the six XOrgSpokeStatus schema strings to enum constants, both ways.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "XOrgSpokeStatus")
@XmlEnum
public enum XOrgSpokeStatus {

    @XmlEnumValue("New")
    NEW("New"),
    @XmlEnumValue("Connecting")
    CONNECTING("Connecting"),
    @XmlEnumValue("Failed")
    FAILED("Failed"),
    @XmlEnumValue("Connected")
    CONNECTED("Connected"),
    @XmlEnumValue("Syncing")
    SYNCING("Syncing"),
    @XmlEnumValue("Disconnected")
    DISCONNECTED("Disconnected");
    /**
     * Holds the XML spelling, which differs from the constant name only in letter case.
     */
    private final String value;

    XOrgSpokeStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the first constant whose text equals v exactly. For example, "Syncing" gives
     * SYNCING, but "SYNCING" or null falls through to IllegalArgumentException.
     */
    public static XOrgSpokeStatus fromValue(String v) {
        for (XOrgSpokeStatus c: XOrgSpokeStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
