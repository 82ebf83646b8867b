/*
 * JAXB enum of three constants bound to the XML strings None, Apex and SOQL; the Java name NONE
 * differs from its XML text.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ApexExecutionOverlayActionType")
@XmlEnum
public enum ApexExecutionOverlayActionType {

    @XmlEnumValue("None")
    NONE,
    @XmlEnumValue("Apex")
    Apex,
    @XmlEnumValue("SOQL")
    SOQL
}
