/*
 * Maps the schema strings UseStoredValues and ResetValues to Java constants for JAXB; value()
 * returns the stored text and fromValue() scans values() to turn text back into a constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowScreenFieldInputsRevisited")
@XmlEnum
public enum FlowScreenFieldInputsRevisited {

    @XmlEnumValue("UseStoredValues")
    USE_STORED_VALUES("UseStoredValues"),
    @XmlEnumValue("ResetValues")
    RESET_VALUES("ResetValues");
    private final String value;

    FlowScreenFieldInputsRevisited(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The scan uses case-sensitive equals, so "ResetValues" returns RESET_VALUES, while
     * "resetValues" or null throws IllegalArgumentException carrying the input.
     */
    public static FlowScreenFieldInputsRevisited fromValue(String v) {
        for (FlowScreenFieldInputsRevisited c: FlowScreenFieldInputsRevisited.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
