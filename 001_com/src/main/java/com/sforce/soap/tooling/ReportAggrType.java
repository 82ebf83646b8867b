/*
 * Binds five XML aggregate names to constants for JAXB; ROW_COUNT shows the Java name and XML
 * string differ ("RowCount"), hence the stored value.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ReportAggrType")
@XmlEnum
public enum ReportAggrType {

    @XmlEnumValue("Sum")
    SUM("Sum"),
    @XmlEnumValue("Average")
    AVERAGE("Average"),
    @XmlEnumValue("Maximum")
    MAXIMUM("Maximum"),
    @XmlEnumValue("Minimum")
    MINIMUM("Minimum"),
    @XmlEnumValue("RowCount")
    ROW_COUNT("RowCount");
    private final String value;

    ReportAggrType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Matches on the stored string, so "RowCount" finds ROW_COUNT but "ROW_COUNT" throws
     * IllegalArgumentException; null throws too.
     */
    public static ReportAggrType fromValue(String v) {
        for (ReportAggrType c: ReportAggrType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
