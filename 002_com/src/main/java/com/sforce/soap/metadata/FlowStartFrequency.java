/*
 * Maps the FlowStartFrequency XML enumeration onto four constants, each carrying the exact text
 * written to and read from XML.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowStartFrequency")
@XmlEnum
public enum FlowStartFrequency {

    @XmlEnumValue("OnActivate")
    ON_ACTIVATE("OnActivate"),
    @XmlEnumValue("Once")
    ONCE("Once"),
    @XmlEnumValue("Daily")
    DAILY("Daily"),
    @XmlEnumValue("Weekly")
    WEEKLY("Weekly");
    private final String value;

    FlowStartFrequency(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Runs a linear, case-sensitive search over values(). For example, "Daily" returns DAILY,
     * while "daily" or null matches nothing and throws IllegalArgumentException carrying the input
     * as its message.
     */
    public static FlowStartFrequency fromValue(String v) {
        for (FlowStartFrequency c: FlowStartFrequency.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
