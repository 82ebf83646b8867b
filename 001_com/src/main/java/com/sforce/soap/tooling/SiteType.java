package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SiteType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SiteType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Siteforce"/>
 *     &lt;enumeration value="Visualforce"/>
 *     &lt;enumeration value="ChatterNetwork"/>
 *     &lt;enumeration value="ChatterNetworkPicasso"/>
 *     &lt;enumeration value="User"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SiteType")
@XmlEnum
public enum SiteType {

    /**
     * Literals come from XmlEnumValue. Renaming a constant leaves the XML unchanged, but editing a
     * literal breaks matching against the schema.
     */
    @XmlEnumValue("Siteforce")
    SITEFORCE("Siteforce"),
    @XmlEnumValue("Visualforce")
    VISUALFORCE("Visualforce"),
    @XmlEnumValue("ChatterNetwork")
    CHATTER_NETWORK("ChatterNetwork"),
    @XmlEnumValue("ChatterNetworkPicasso")
    CHATTER_NETWORK_PICASSO("ChatterNetworkPicasso"),
    @XmlEnumValue("User")
    USER("User");
    private final String value;

    SiteType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    public static SiteType fromValue(String v) {
        for (SiteType c: SiteType.values()) {
            // The scan runs in declaration order with exact equality, so "ChatterNetwork" never
            // matches CHATTER_NETWORK_PICASSO.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Unknown input and null both throw, with the input text as the message.
        throw new IllegalArgumentException(v);
    }

}
