/*
 * Lists comparison operators, and each constant carries its exact XML spelling. value() turns a
 * constant into that string, and fromValue() turns a string back into a constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowComparisonOperator")
@XmlEnum
public enum FlowComparisonOperator {

    @XmlEnumValue("EqualTo")
    EQUAL_TO("EqualTo"),
    @XmlEnumValue("NotEqualTo")
    NOT_EQUAL_TO("NotEqualTo"),
    @XmlEnumValue("GreaterThan")
    GREATER_THAN("GreaterThan"),
    @XmlEnumValue("LessThan")
    LESS_THAN("LessThan"),
    @XmlEnumValue("GreaterThanOrEqualTo")
    GREATER_THAN_OR_EQUAL_TO("GreaterThanOrEqualTo"),
    @XmlEnumValue("LessThanOrEqualTo")
    LESS_THAN_OR_EQUAL_TO("LessThanOrEqualTo"),
    @XmlEnumValue("StartsWith")
    STARTS_WITH("StartsWith"),
    @XmlEnumValue("EndsWith")
    ENDS_WITH("EndsWith"),
    @XmlEnumValue("Contains")
    CONTAINS("Contains"),
    @XmlEnumValue("IsNull")
    IS_NULL("IsNull"),
    @XmlEnumValue("IsChanged")
    IS_CHANGED("IsChanged"),
    @XmlEnumValue("WasSet")
    WAS_SET("WasSet"),
    @XmlEnumValue("WasSelected")
    WAS_SELECTED("WasSelected"),
    @XmlEnumValue("WasVisited")
    WAS_VISITED("WasVisited"),
    @XmlEnumValue("In")
    IN("In"),
    @XmlEnumValue("NotIn")
    NOT_IN("NotIn");
    private final String value;

    FlowComparisonOperator(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose string equals v
     * exactly. The match is case-sensitive: "EqualTo" gives EQUAL_TO, while "equalTo" throws. A
     * null v matches no constant and also throws.
     */
    public static FlowComparisonOperator fromValue(String v) {
        for (FlowComparisonOperator c: FlowComparisonOperator.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached only when no constant matched. The exception message is the unmatched input, or
        // null.
        throw new IllegalArgumentException(v);
    }

}
