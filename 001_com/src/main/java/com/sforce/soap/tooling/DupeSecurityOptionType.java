package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DupeSecurityOptionType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DupeSecurityOptionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="EnforceSharingRules"/>
 *     &lt;enumeration value="BypassSharingRules"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DupeSecurityOptionType")
@XmlEnum
public enum DupeSecurityOptionType {

    /**
     * The XML values are camel case without underscores. The annotation text and the constructor
     * argument must stay equal, since fromValue compares against the stored string.
     */
    @XmlEnumValue("EnforceSharingRules")
    ENFORCE_SHARING_RULES("EnforceSharingRules"),
    @XmlEnumValue("BypassSharingRules")
    BYPASS_SHARING_RULES("BypassSharingRules");
    private final String value;

    DupeSecurityOptionType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Case-sensitive scan over both constants. Unknown text or null ends in
     * IllegalArgumentException, carrying the rejected text as its message.
     */
    public static DupeSecurityOptionType fromValue(String v) {
        for (DupeSecurityOptionType c: DupeSecurityOptionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
