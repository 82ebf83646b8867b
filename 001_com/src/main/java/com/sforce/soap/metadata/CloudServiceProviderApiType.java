/*
 * Binds the CloudServiceProviderApiType XML enumeration, pairing each of four constants with its
 * exact schema token. value() returns the token and fromValue walks values() to map a token back.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CloudServiceProviderApiType")
@XmlEnum
public enum CloudServiceProviderApiType {

    @XmlEnumValue("Licenses")
    LICENSES("Licenses"),
    @XmlEnumValue("Tenants")
    TENANTS("Tenants"),
    @XmlEnumValue("Management")
    MANAGEMENT("Management"),
    @XmlEnumValue("Usage")
    USAGE("Usage");
    private final String value;

    CloudServiceProviderApiType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * For example, "Usage" returns USAGE, while "usage" or null matches nothing and raises
     * IllegalArgumentException carrying the input.
     */
    public static CloudServiceProviderApiType fromValue(String v) {
        for (CloudServiceProviderApiType c : CloudServiceProviderApiType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
