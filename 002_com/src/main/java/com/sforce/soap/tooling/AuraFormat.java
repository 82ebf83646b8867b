package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AuraFormat")
@XmlEnum
public enum AuraFormat {

    @XmlEnumValue("XML")
    XML("XML"),
    @XmlEnumValue("JS")
    JS("JS"),
    @XmlEnumValue("CSS")
    CSS("CSS"),
    @XmlEnumValue("SVG")
    SVG("SVG"),
    @XmlEnumValue("JSON")
    JSON("JSON");

    private final String value;

    AuraFormat(String v) {
        value = v;
    }

}
