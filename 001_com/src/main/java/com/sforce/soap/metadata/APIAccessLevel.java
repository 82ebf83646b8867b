package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for APIAccessLevel.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="APIAccessLevel">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Unrestricted"/>
 *     &lt;enumeration value="Restricted"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "APIAccessLevel")
@XmlEnum
public enum APIAccessLevel {

    @XmlEnumValue("Unrestricted")
    UNRESTRICTED("Unrestricted"),
    @XmlEnumValue("Restricted")
    RESTRICTED("Restricted");
    /**
     * Holds the schema literal that value() returns and fromValue compares against; it is not the
     * constant name.
     */
    private final String value;

    APIAccessLevel(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Matches the literal exactly and case-sensitively, so "restricted" or null throws
     * IllegalArgumentException carrying the input.
     */
    public static APIAccessLevel fromValue(String v) {
        for (APIAccessLevel c: APIAccessLevel.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
