package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AuraDefType")
@XmlEnum
public enum AuraDefType {

    @XmlEnumValue("APPLICATION")
    APPLICATION("APPLICATION"),
    @XmlEnumValue("COMPONENT")
    COMPONENT("COMPONENT"),
    @XmlEnumValue("EVENT")
    EVENT("EVENT"),
    @XmlEnumValue("INTERFACE")
    INTERFACE("INTERFACE"),
    @XmlEnumValue("TOKENS")
    TOKENS("TOKENS"),
    @XmlEnumValue("CONTROLLER")
    CONTROLLER("CONTROLLER"),
    @XmlEnumValue("HELPER")
    HELPER("HELPER"),
    @XmlEnumValue("RENDERER")
    RENDERER("RENDERER"),
    @XmlEnumValue("STYLE")
    STYLE("STYLE"),
    @XmlEnumValue("DOCUMENTATION")
    DOCUMENTATION("DOCUMENTATION"),
    @XmlEnumValue("DESIGN")
    DESIGN("DESIGN"),
    @XmlEnumValue("SVG")
    SVG("SVG");

    private final String value;

    AuraDefType(String v) {
        value = v;
    }

}
