/*
 * Maps the ComponentInstancePropertyTypeEnum schema type to a Java enum; each constant holds its
 * XML string, which value() returns and fromValue turns back into the constant.
 */
package com.sforce.soap.partner;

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
     * Compares each constant's string with exact, case-sensitive equals, so "decorator" yields
     * DECORATOR, while any other input, including null, throws IllegalArgumentException.
     */
    public static ComponentInstancePropertyTypeEnum fromValue(String v) {
        for (ComponentInstancePropertyTypeEnum c : ComponentInstancePropertyTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
