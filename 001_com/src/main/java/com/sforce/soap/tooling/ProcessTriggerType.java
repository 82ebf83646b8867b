/*
 * Binds five capitalised XML strings to trigger constants for JAXB, storing each spelling so
 * value() and fromValue() translate both ways.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ProcessTriggerType")
@XmlEnum
public enum ProcessTriggerType {

   @XmlEnumValue("Normal")
    NORMAL("Normal"),
   @XmlEnumValue("Automatic")
    AUTOMATIC("Automatic"),
    @XmlEnumValue("Timed")    
    TIMED("Timed"),
   @XmlEnumValue("Pre")
    PRE("Pre"),
   @XmlEnumValue("Post")
    POST("Post");
    private final String value;

    ProcessTriggerType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Matches on the stored spelling, so "Timed" yields TIMED while "timed" or "TIMED" throws
     * IllegalArgumentException; null also throws, because equals(null) is false for every
     * constant.
     */
    public static ProcessTriggerType fromValue(String v) {
        for (ProcessTriggerType c: ProcessTriggerType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
