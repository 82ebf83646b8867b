package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EncryptionState.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="EncryptionState">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ENCRYPTION_AT_REST_DISABLED"/>
 *     &lt;enumeration value="ENCRYPTION_AT_REST_ENABLED"/>
 *     &lt;enumeration value="ENCRYPTION_AT_REST_ENABLED_IMPLICITLY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "EncryptionState")
@XmlEnum
public enum EncryptionState {

    /**
     * The wire values equal the constant names, so renaming any constant changes the XML text.
     */
    ENCRYPTION_AT_REST_DISABLED,
    ENCRYPTION_AT_REST_ENABLED,
    ENCRYPTION_AT_REST_ENABLED_IMPLICITLY;

    public final String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text, including lower-case input, and
     * NullPointerException for null.
     */
    public static EncryptionState fromValue(String v) {
        return valueOf(v);
    }

}
