/*
 * Lists the thirteen assignment operators as Java constants, each tied by @XmlEnumValue to its
 * exact XML text so JAXB can read and write them. value() and fromValue do the same conversion by
 * hand.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowAssignmentOperator")
@XmlEnum
public enum FlowAssignmentOperator {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Assign")
    ASSIGN("Assign"),
    @XmlEnumValue("Add")
    ADD("Add"),
    @XmlEnumValue("Subtract")
    SUBTRACT("Subtract"),
    @XmlEnumValue("AddItem")
    ADD_ITEM("AddItem"),
    @XmlEnumValue("RemoveFirst")
    REMOVE_FIRST("RemoveFirst"),
    @XmlEnumValue("RemoveBeforeFirst")
    REMOVE_BEFORE_FIRST("RemoveBeforeFirst"),
    @XmlEnumValue("RemoveAfterFirst")
    REMOVE_AFTER_FIRST("RemoveAfterFirst"),
    @XmlEnumValue("RemoveAll")
    REMOVE_ALL("RemoveAll"),
    @XmlEnumValue("AddAtStart")
    ADD_AT_START("AddAtStart"),
    @XmlEnumValue("RemoveUncommon")
    REMOVE_UNCOMMON("RemoveUncommon"),
    @XmlEnumValue("AssignCount")
    ASSIGN_COUNT("AssignCount"),
    @XmlEnumValue("RemovePosition")
    REMOVE_POSITION("RemovePosition");
    /**
     * Holds each constant's XML text, fixed at construction. Constant names are upper snake case
     * while this text is camel case; for example, ADD_AT_START has the text AddAtStart.
     */
    private final String value;

    FlowAssignmentOperator(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans linearly with exact, case-sensitive equals. fromValue("RemoveAll") returns REMOVE_ALL,
     * but the Java name "REMOVE_ALL" or a null throws IllegalArgumentException.
     */
    public static FlowAssignmentOperator fromValue(String v) {
        for (FlowAssignmentOperator c: FlowAssignmentOperator.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
