/*
 * Binds the XML strings "narrow" and "wide" to enum constants for JAXB, with value() and
 * fromValue() converting between a constant and its string form.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PageComponentWidth")
@XmlEnum
public enum PageComponentWidth {

   @XmlEnumValue("narrow")
    NARROW("narrow"),
   @XmlEnumValue("wide")
    WIDE("wide");
    private final String value;

    PageComponentWidth(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Scans the constants and compares case-sensitively, so "Wide" or null does not match and ends
     * in IllegalArgumentException.
     */
    public static PageComponentWidth fromValue(String v) {
        for (PageComponentWidth c: PageComponentWidth.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
