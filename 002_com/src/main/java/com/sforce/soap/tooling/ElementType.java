/*
 * Binds the ElementType XML enumeration, whose single constant carries the XML text "Float"
 * separately from its Java name.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ElementType")
@XmlEnum
public enum ElementType {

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
     * The match on the stored text is case-sensitive, so "float" is rejected; any miss, null
     * included, throws IllegalArgumentException.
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
