/*
 * Binds three XML sort kinds to constants for JAXB; CUSTOM_SUMMARY_FORMULA maps to
 * "CustomSummaryFormula", so the spelling is stored per constant.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ReportSortType")
@XmlEnum
public enum ReportSortType {

   @XmlEnumValue("Column")
    COLUMN("Column"),
   @XmlEnumValue("Aggregate")
    AGGREGATE("Aggregate"),
   @XmlEnumValue("CustomSummaryFormula")
    CUSTOM_SUMMARY_FORMULA("CustomSummaryFormula");
    private final String value;

    ReportSortType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Exact match on the stored spelling; unknown strings and null throw IllegalArgumentException.
     */
    public static ReportSortType fromValue(String v) {
        for (ReportSortType c: ReportSortType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
