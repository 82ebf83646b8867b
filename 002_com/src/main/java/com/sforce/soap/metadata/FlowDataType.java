/*
 * Lists data type names. Each constant is paired with its XML spelling through both @XmlEnumValue
 * and the value field, so the two must be changed together.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowDataType")
@XmlEnum
public enum FlowDataType {

    @XmlEnumValue("Currency")
    CURRENCY("Currency"),
    @XmlEnumValue("Date")
    DATE("Date"),
    @XmlEnumValue("Number")
    NUMBER("Number"),
    @XmlEnumValue("String")
    STRING("String"),
    @XmlEnumValue("Boolean")
    BOOLEAN("Boolean"),
    @XmlEnumValue("SObject")
    SOBJECT("SObject"),
    @XmlEnumValue("DateTime")
    DATE_TIME("DateTime"),
    @XmlEnumValue("Picklist")
    PICKLIST("Picklist"),
    @XmlEnumValue("Multipicklist")
    MULTIPICKLIST("Multipicklist"),
    @XmlEnumValue("Apex")
    APEX("Apex"),
    @XmlEnumValue("Time")
    TIME("Time");

    /**
     * Fixed per constant and returned by value(). For example, DATE_TIME.value() is "DateTime"
     * while DATE_TIME.name() is "DATE_TIME". The XML uses the former.
     */
    private final String value;

    FlowDataType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
