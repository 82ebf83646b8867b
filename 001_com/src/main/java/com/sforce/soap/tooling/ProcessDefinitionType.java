/*
 * Binds the XML strings "Approval" and "State" to enum constants for JAXB, with value() and
 * fromValue() converting between each constant and its stored spelling.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ProcessDefinitionType")
@XmlEnum
public enum ProcessDefinitionType {

   @XmlEnumValue("Approval")
    APPROVAL("Approval"),
   @XmlEnumValue("State")
    STATE("State");
    private final String value;

    ProcessDefinitionType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Exact string match over both constants; anything else, null included, throws
     * IllegalArgumentException carrying the rejected input.
     */
    public static ProcessDefinitionType fromValue(String v) {
        for (ProcessDefinitionType c: ProcessDefinitionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
