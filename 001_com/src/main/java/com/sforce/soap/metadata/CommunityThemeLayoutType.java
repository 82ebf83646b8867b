/*
 * Enum bound to XML through JAXB, with a single constant whose XML text is "Inner"; value() gives
 * that text and fromValue turns it back into the constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CommunityThemeLayoutType")
@XmlEnum
public enum CommunityThemeLayoutType {

    @XmlEnumValue("Inner")
    INNER("Inner");
    private final String value;

    CommunityThemeLayoutType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Matches each constant's stored text case-sensitively, so "inner" or null finds no match and
     * throws IllegalArgumentException carrying the input.
     */
    public static CommunityThemeLayoutType fromValue(String v) {
        for (CommunityThemeLayoutType c: CommunityThemeLayoutType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
