/*
 * Maps the four retrieve states to their XML strings; value() returns the same text, for example
 * IN_PROGRESS gives "InProgress".
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RetrieveStatus")
@XmlEnum
public enum RetrieveStatus {

    @XmlEnumValue("Pending")
    PENDING("Pending"),
    @XmlEnumValue("InProgress")
    IN_PROGRESS("InProgress"),
    @XmlEnumValue("Succeeded")
    SUCCEEDED("Succeeded"),
    @XmlEnumValue("Failed")
    FAILED("Failed");

    /**
     * Matches the XmlEnumValue text of its constant.
     */
    private final String value;

    RetrieveStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
