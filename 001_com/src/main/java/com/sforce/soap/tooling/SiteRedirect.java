package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SiteRedirect.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SiteRedirect">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Permanent"/>
 *     &lt;enumeration value="Temporary"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SiteRedirect")
@XmlEnum
public enum SiteRedirect {

    /**
     * The XML carries the literal "Permanent" or "Temporary", never the upper-case constant names.
     */
    @XmlEnumValue("Permanent")
    PERMANENT("Permanent"),
    @XmlEnumValue("Temporary")
    TEMPORARY("Temporary");
    private final String value;

    SiteRedirect(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    public static SiteRedirect fromValue(String v) {
        for (SiteRedirect c: SiteRedirect.values()) {
            // Case-sensitive, so "permanent" does not match.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null and unknown strings both end here, with the input as the message.
        throw new IllegalArgumentException(v);
    }

}
