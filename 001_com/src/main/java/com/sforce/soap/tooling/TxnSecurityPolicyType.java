package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TxnSecurityPolicyType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="TxnSecurityPolicyType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CustomApexPolicy"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "TxnSecurityPolicyType")
@XmlEnum
public enum TxnSecurityPolicyType {

    /**
     * The XML literal "CustomApexPolicy" comes from this annotation and must equal the constructor
     * argument.
     */
    @XmlEnumValue("CustomApexPolicy")
    CUSTOM_APEX_POLICY("CustomApexPolicy");
    private final String value;

    TxnSecurityPolicyType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    public static TxnSecurityPolicyType fromValue(String v) {
        for (TxnSecurityPolicyType c: TxnSecurityPolicyType.values()) {
            // A single constant, so every string other than the exact, case-sensitive
            // "CustomApexPolicy" fails.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null input also ends here, because equals returns false for null.
        throw new IllegalArgumentException(v);
    }

}
