/*
 * Has two constants, ASC and DESC, serialized as "Asc" and "Desc". FlowLoop uses it for its
 * iterationOrder field.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IterationOrder")
@XmlEnum
public enum IterationOrder {

    @XmlEnumValue("Asc")
    ASC("Asc"),
    @XmlEnumValue("Desc")
    DESC("Desc");

    /**
     * Returned by value(). No reverse lookup is declared.
     */
    private final String value;

    IterationOrder(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
