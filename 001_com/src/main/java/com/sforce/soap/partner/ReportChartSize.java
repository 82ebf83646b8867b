package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReportChartSize.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ReportChartSize">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SMALL"/>
 *     &lt;enumeration value="MEDIUM"/>
 *     &lt;enumeration value="LARGE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "ReportChartSize")
@XmlEnum
public enum ReportChartSize {

    SMALL,
    MEDIUM,
    LARGE;

    /**
     * Returns the constant name, which is the XML value; renaming a constant changes the wire
     * format.
     */
    public final String value() {
        return name();
    }

    /**
     * Unknown strings raise IllegalArgumentException; null raises NullPointerException.
     */
    public static ReportChartSize fromValue(String v) {
        return valueOf(v);
    }

}
