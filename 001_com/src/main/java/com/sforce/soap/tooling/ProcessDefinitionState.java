/*
 * Binds three capitalised XML strings to ACTIVE, INACTIVE and OBSOLETE for JAXB, keeping each XML
 * spelling in a field that value() returns and fromValue() matches.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ProcessDefinitionState")
@XmlEnum
public enum ProcessDefinitionState {

   @XmlEnumValue("Active")
    ACTIVE("Active"),
   @XmlEnumValue("Inactive")
    INACTIVE("Inactive"),
   @XmlEnumValue("Obsolete")
    OBSOLETE("Obsolete");
    private final String value;

    ProcessDefinitionState(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * A linear, case-sensitive scan; any string that is not exactly "Active", "Inactive" or
     * "Obsolete", including null, throws IllegalArgumentException.
     */
    public static ProcessDefinitionState fromValue(String v) {
        for (ProcessDefinitionState c: ProcessDefinitionState.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
