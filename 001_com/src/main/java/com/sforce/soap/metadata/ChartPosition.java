/*
 * Binds the ChartPosition XML enumeration. Constant names are the schema tokens themselves, so
 * value() uses name() and fromValue uses valueOf.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ChartPosition")
@XmlEnum
public enum ChartPosition {

    CHART_TOP,
    CHART_BOTTOM;

    public final String value() {
        return name();
    }

    public static ChartPosition fromValue(String v) {
        return valueOf(v);
    }

}
