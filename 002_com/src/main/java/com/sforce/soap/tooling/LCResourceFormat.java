/*
 * Binds the LCResourceFormat XML enumeration of six resource formats, each constant storing its
 * lowercase XML text; value and fromValue convert between constant and text.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "LCResourceFormat")
@XmlEnum
public enum LCResourceFormat {

    @XmlEnumValue("html")
    HTML("html"),
    @XmlEnumValue("js")
    JS("js"),
    @XmlEnumValue("css")
    CSS("css"),
    @XmlEnumValue("json")
    JSON("json"),
    @XmlEnumValue("xml")
    XML("xml"),
    @XmlEnumValue("svg")
    SVG("svg");
    private final String value;

    LCResourceFormat(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans in declaration order comparing text exactly, so "JS" finds nothing while "js" returns
     * JS; misses and null throw IllegalArgumentException.
     */
    public static LCResourceFormat fromValue(String v) {
        for (LCResourceFormat c: LCResourceFormat.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
