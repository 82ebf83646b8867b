package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DupeActionType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DupeActionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Allow"/>
 *     &lt;enumeration value="Block"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DupeActionType")
@XmlEnum
public enum DupeActionType {

    /**
     * The wire values are mixed case. The annotation and the constructor argument must stay
     * identical, because value() and fromValue read the constructor copy.
     */
    @XmlEnumValue("Allow")
    ALLOW("Allow"),
    @XmlEnumValue("Block")
    BLOCK("Block");
    private final String value;

    DupeActionType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match, so "allow" fails. Null matches nothing and also ends in
     * IllegalArgumentException.
     */
    public static DupeActionType fromValue(String v) {
        for (DupeActionType c: DupeActionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
