/*
 * Binds the XML strings "Unanimous" and "FirstResponse" to constants for JAXB, storing each
 * spelling for value() and fromValue().
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RoutingType")
@XmlEnum
public enum RoutingType {

   @XmlEnumValue("Unanimous")
    UNANIMOUS("Unanimous"),
   @XmlEnumValue("FirstResponse")
    FIRST_RESPONSE("FirstResponse");
    private final String value;

    RoutingType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Matches the stored spelling exactly, so "FIRST_RESPONSE" throws IllegalArgumentException
     * while "FirstResponse" returns FIRST_RESPONSE.
     */
    public static RoutingType fromValue(String v) {
        for (RoutingType c: RoutingType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
