/*
 * Binds the one-letter XML strings "n" and "z" to constants N and Z for JAXB, storing each
 * lower-case spelling for value() and fromValue().
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ReportFormulaNullTreatment")
@XmlEnum
public enum ReportFormulaNullTreatment {

   @XmlEnumValue("n")
    N("n"),
   @XmlEnumValue("z")
    Z("z");
    private final String value;

    ReportFormulaNullTreatment(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Case-sensitive match: "n" yields N but "N" throws IllegalArgumentException, because the
     * stored value is lower case.
     */
    public static ReportFormulaNullTreatment fromValue(String v) {
        for (ReportFormulaNullTreatment c: ReportFormulaNullTreatment.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
