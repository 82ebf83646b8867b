/*
 * JAXB enum of five formats: XML, JS, CSS, SVG and JSON. Each is bound to XML text identical to
 * its name.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AuraFormat")
@XmlEnum
public enum AuraFormat {

    @XmlEnumValue("XML")
    XML,
    @XmlEnumValue("JS")
    JS,
    @XmlEnumValue("CSS")
    CSS,
    @XmlEnumValue("SVG")
    SVG,
    @XmlEnumValue("JSON")
    JSON
}
