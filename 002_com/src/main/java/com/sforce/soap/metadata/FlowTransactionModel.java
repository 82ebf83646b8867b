/*
 * Maps the FlowTransactionModel XML enumeration onto three constants. Each constant keeps the
 * exact XML text that value() returns and fromValue() matches.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowTransactionModel")
@XmlEnum
public enum FlowTransactionModel {

    @XmlEnumValue("Automatic")
    AUTOMATIC("Automatic"),
    @XmlEnumValue("NewTransaction")
    NEW_TRANSACTION("NewTransaction"),
    @XmlEnumValue("CurrentTransaction")
    CURRENT_TRANSACTION("CurrentTransaction");
    private final String value;

    FlowTransactionModel(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares the input against each constant's stored text with exact equals. For example,
     * "NewTransaction" returns NEW_TRANSACTION, while any other spelling or null throws
     * IllegalArgumentException.
     */
    public static FlowTransactionModel fromValue(String v) {
        for (FlowTransactionModel c: FlowTransactionModel.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
