/*
 * Lists two page component widths, each tied to the lowercase string that JAXB uses for it in XML.
 */
package com.sforce.soap.metadata;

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
     * Scans values() and returns the constant whose string equals v exactly, so fromValue("wide")
     * gives WIDE. A case mismatch such as "Wide", or null, falls through to an
     * IllegalArgumentException.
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
