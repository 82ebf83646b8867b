/*
 * JAXB enum of two problem types. Each constant also stores its XML text, which value() returns;
 * for example, ERROR.value() gives Error.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeployProblemType")
@XmlEnum
public enum DeployProblemType {

    @XmlEnumValue("Warning")
    WARNING("Warning"),
    @XmlEnumValue("Error")
    ERROR("Error");

    private final String value;

    DeployProblemType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
