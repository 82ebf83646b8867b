/*
 * Binds the four encryption scheme names used in the XML to Java constants. value() gives the XML
 * text, and fromValue turns text back into a constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EncryptionScheme")
@XmlEnum
public enum EncryptionScheme {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("ProbabilisticEncryption")
    PROBABILISTIC_ENCRYPTION("ProbabilisticEncryption"),
    @XmlEnumValue("CaseSensitiveDeterministicEncryption")
    CASE_SENSITIVE_DETERMINISTIC_ENCRYPTION("CaseSensitiveDeterministicEncryption"),
    @XmlEnumValue("CaseInsensitiveDeterministicEncryption")
    CASE_INSENSITIVE_DETERMINISTIC_ENCRYPTION("CaseInsensitiveDeterministicEncryption");
    private final String value;

    EncryptionScheme(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order and compares exact text.
     * fromValue("CaseSensitiveDeterministicEncryption") returns
     * CASE_SENSITIVE_DETERMINISTIC_ENCRYPTION, while "none" in lower case, a null or any other
     * string throws IllegalArgumentException.
     */
    public static EncryptionScheme fromValue(String v) {
        for (EncryptionScheme c: EncryptionScheme.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
