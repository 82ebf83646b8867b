/*
 * JAXB enum with one constant, DECORATOR, whose XML text is the lowercase "decorator"; value() and
 * fromValue convert between the constant and its text.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ComponentInstancePropertyTypeEnum")
@XmlEnum
public enum ComponentInstancePropertyTypeEnum {

    @XmlEnumValue("decorator")
    DECORATOR("decorator");
    private final String value;

    ComponentInstancePropertyTypeEnum(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Scans values() for an exact match, so "Decorator" or "DECORATOR" throws
     * IllegalArgumentException with the input as the message.
     */
    public static ComponentInstancePropertyTypeEnum fromValue(String v) {
        for (ComponentInstancePropertyTypeEnum c: ComponentInstancePropertyTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
