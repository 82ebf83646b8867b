package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PlatformActionGroupCategory.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PlatformActionGroupCategory">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Primary"/>
 *     &lt;enumeration value="Overflow"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PlatformActionGroupCategory")
@XmlEnum
public enum PlatformActionGroupCategory {

    /**
     * Wire values are mixed case and differ from the constant names, so use value() and fromValue
     * rather than name() and valueOf().
     */
    @XmlEnumValue("Primary")
    PRIMARY("Primary"),
    @XmlEnumValue("Overflow")
    OVERFLOW("Overflow");
    private final String value;

    PlatformActionGroupCategory(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static PlatformActionGroupCategory fromValue(String v) {
        for (PlatformActionGroupCategory c: PlatformActionGroupCategory.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unmatched text, including null and other casing such as "primary".
        throw new IllegalArgumentException(v);
    }

}
