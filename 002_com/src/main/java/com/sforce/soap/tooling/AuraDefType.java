/*
 * JAXB enum of twelve definition kinds whose XML text matches the Java names exactly, running from
 * APPLICATION to SVG.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AuraDefType")
@XmlEnum
public enum AuraDefType {

    @XmlEnumValue("APPLICATION")
    APPLICATION,
    @XmlEnumValue("COMPONENT")
    COMPONENT,
    @XmlEnumValue("EVENT")
    EVENT,
    @XmlEnumValue("INTERFACE")
    INTERFACE,
    @XmlEnumValue("TOKENS")
    TOKENS,
    @XmlEnumValue("CONTROLLER")
    CONTROLLER,
    @XmlEnumValue("HELPER")
    HELPER,
    @XmlEnumValue("RENDERER")
    RENDERER,
    @XmlEnumValue("STYLE")
    STYLE,
    @XmlEnumValue("DOCUMENTATION")
    DOCUMENTATION,
    @XmlEnumValue("DESIGN")
    DESIGN,
    /**
     * SVG is also a constant of AuraFormat, but the two enums are distinct Java types, so a value
     * of one cannot be used where the other is expected.
     */
    @XmlEnumValue("SVG")
    SVG
}
