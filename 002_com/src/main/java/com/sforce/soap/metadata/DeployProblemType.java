/*
 * Maps the XML strings Warning and Error onto the constants returned by
 * DeployMessage.getProblemType.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeployProblemType")
@XmlEnum
public enum DeployProblemType {

    @XmlEnumValue("Warning")
    WARNING,
    @XmlEnumValue("Error")
    ERROR
}
