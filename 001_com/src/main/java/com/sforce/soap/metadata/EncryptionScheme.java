/*
 * Maps the encryption scheme names used in XML to enum constants and back: each constant keeps its
 * exact XML string, value() returns it, and fromValue() finds the constant whose string matches.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EncryptionScheme")
@XmlEnum
public enum EncryptionScheme 
{

    /**
     * No encryption scheme
     *
     */
    @XmlEnumValue("None")
    NONE("None"),
    /**
     * Probabilistic encryption scheme
     *
     */
    @XmlEnumValue("ProbabilisticEncryption")
    PROBABILISTIC_ENCRYPTION("ProbabilisticEncryption"),
    @XmlEnumValue("CaseSensitiveDeterministicEncryption")
    CASE_SENSITIVE_DETERMINISTIC_ENCRYPTION("CaseSensitiveDeterministicEncryption"),
    /**
     * Case-insensitive deterministic encryption scheme
     *
     */
    @XmlEnumValue("CaseInsensitiveDeterministicEncryption")
    CASE_INSENSITIVE_DETERMINISTIC_ENCRYPTION("CaseInsensitiveDeterministicEncryption");
    private final String value;

    EncryptionScheme(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Scans every constant with a case-sensitive equals, so "none" or null match nothing and end
     * in the IllegalArgumentException below, which carries the given text.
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
