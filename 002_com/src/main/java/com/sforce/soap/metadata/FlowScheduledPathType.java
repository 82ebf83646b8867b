/*
 * Binds the single schema string AsyncAfterCommit to a Java constant for JAXB, with value() giving
 * the text back and fromValue() turning text into the constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowScheduledPathType")
@XmlEnum
public enum FlowScheduledPathType {

    @XmlEnumValue("AsyncAfterCommit")
    ASYNC_AFTER_COMMIT("AsyncAfterCommit");
    private final String value;

    FlowScheduledPathType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Any string other than exactly "AsyncAfterCommit", null included, falls through the loop and
     * throws IllegalArgumentException.
     */
    public static FlowScheduledPathType fromValue(String v) {
        for (FlowScheduledPathType c: FlowScheduledPathType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
