package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SiteClickjackProtectionLevel.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SiteClickjackProtectionLevel">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AllowAllFraming"/>
 *     &lt;enumeration value="SameOriginOnly"/>
 *     &lt;enumeration value="NoFraming"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SiteClickjackProtectionLevel")
@XmlEnum
public enum SiteClickjackProtectionLevel {

    /**
     * Each Java name differs from its literal, for example SAME_ORIGIN_ONLY against
     * "SameOriginOnly". Only the literal appears in XML.
     */
    @XmlEnumValue("AllowAllFraming")
    ALLOW_ALL_FRAMING("AllowAllFraming"),
    @XmlEnumValue("SameOriginOnly")
    SAME_ORIGIN_ONLY("SameOriginOnly"),
    @XmlEnumValue("NoFraming")
    NO_FRAMING("NoFraming");
    private final String value;

    SiteClickjackProtectionLevel(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    public static SiteClickjackProtectionLevel fromValue(String v) {
        for (SiteClickjackProtectionLevel c: SiteClickjackProtectionLevel.values()) {
            // An exact, case-sensitive comparison over three constants in declaration order.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unknown string and for null, because no constant's value equals null.
        throw new IllegalArgumentException(v);
    }

}
