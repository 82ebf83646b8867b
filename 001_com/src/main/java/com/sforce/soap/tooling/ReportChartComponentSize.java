/*
 * Binds three size names whose XML form equals the Java constant name.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ReportChartComponentSize")
@XmlEnum
public enum ReportChartComponentSize {

    SMALL,
    MEDIUM,
    LARGE;

    public final String value() {
        return name();
    }

    /**
     * Uses valueOf, so null or unknown names throw.
     */
    public static ReportChartComponentSize fromValue(String v) {
        return valueOf(v);
    }

}
