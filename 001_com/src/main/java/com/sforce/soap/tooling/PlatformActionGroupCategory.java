/*
 * Binds the XML strings "Primary" and "Overflow" to enum constants for JAXB; the XML spelling
 * differs in case from the Java names, so each constant stores its own string.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PlatformActionGroupCategory")
@XmlEnum
public enum PlatformActionGroupCategory {

   @XmlEnumValue("Primary")
    PRIMARY("Primary"),
   @XmlEnumValue("Overflow")
    OVERFLOW("Overflow");
    private final String value;

    PlatformActionGroupCategory(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Compares against the stored string, not name(), so "Primary" matches PRIMARY but "PRIMARY"
     * throws IllegalArgumentException, as does null.
     */
    public static PlatformActionGroupCategory fromValue(String v) {
        for (PlatformActionGroupCategory c: PlatformActionGroupCategory.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
