/*
 * Binds the ChartRangeType XML enumeration, pairing AUTO and MANUAL with their exact schema
 * tokens. value() returns the token and fromValue maps it back.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ChartRangeType")
@XmlEnum
public enum ChartRangeType {

    @XmlEnumValue("Auto")
    AUTO("Auto"),
    @XmlEnumValue("Manual")
    MANUAL("Manual");
    private final String value;

    ChartRangeType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    public static ChartRangeType fromValue(String v) {
        for (ChartRangeType c : ChartRangeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for a token with other casing, such as "auto", or for null, because the
        // comparison is exact.
        throw new IllegalArgumentException(v);
    }

}
