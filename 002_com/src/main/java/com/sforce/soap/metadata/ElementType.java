/*
 * Maps the single XML enumeration value Float to a Java constant and back, both for JAXB binding
 * and for code that converts strings by hand.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ElementType")
@XmlEnum
public enum ElementType {


    /**
     * Floating point number
     * 
     */
    @XmlEnumValue("Float")
    FLOAT("Float");
    private final String value;

    ElementType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the XML text exactly and is case-sensitive. fromValue("Float") returns FLOAT, while
     * "float" or null throws IllegalArgumentException with the input as its message.
     */
    public static ElementType fromValue(String v) {
        for (ElementType c: ElementType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
