/*
 * Maps the two XML schema strings of FlowScheduledPathTimeSource to Java constants for JAXB
 * binding; each constant stores its exact schema text, which value() returns and fromValue()
 * matches back to the constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowScheduledPathTimeSource")
@XmlEnum
public enum FlowScheduledPathTimeSource {

    @XmlEnumValue("RecordTriggerEvent")
    RECORD_TRIGGER_EVENT("RecordTriggerEvent"),
    @XmlEnumValue("RecordField")
    RECORD_FIELD("RecordField");
    private final String value;

    FlowScheduledPathTimeSource(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching uses case-sensitive equals, so "recordfield" or null matches no constant and ends
     * in IllegalArgumentException instead of a null result.
     */
    public static FlowScheduledPathTimeSource fromValue(String v) {
        for (FlowScheduledPathTimeSource c: FlowScheduledPathTimeSource.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
