package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SensitiveDataActionType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SensitiveDataActionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Remove"/>
 *     &lt;enumeration value="Replace"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SensitiveDataActionType")
@XmlEnum
public enum SensitiveDataActionType {

    /**
     * Each XmlEnumValue literal must equal the string passed to the constructor, because fromValue
     * matches on that string.
     */
    @XmlEnumValue("Remove")
    REMOVE("Remove"),
    @XmlEnumValue("Replace")
    REPLACE("Replace");
    private final String value;

    SensitiveDataActionType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    public static SensitiveDataActionType fromValue(String v) {
        for (SensitiveDataActionType c: SensitiveDataActionType.values()) {
            // Case-sensitive comparison, so "remove" is rejected. A null argument never matches,
            // because equals returns false for null.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message carries the rejected input text, or "null".
        throw new IllegalArgumentException(v);
    }

}
