/*
 * Maps ascending and descending order to the XML strings "Asc" and "Desc"; value() returns that
 * same string.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SortOrder")
@XmlEnum
public enum SortOrder {

    @XmlEnumValue("Asc")
    ASC("Asc"),
    @XmlEnumValue("Desc")
    DESC("Desc");

    private final String value;

    SortOrder(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
