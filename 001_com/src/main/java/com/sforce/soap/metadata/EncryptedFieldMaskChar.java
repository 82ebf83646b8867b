package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for EncryptedFieldMaskChar.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="EncryptedFieldMaskChar"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="asterisk"/&gt;
 *     &lt;enumeration value="X"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "EncryptedFieldMaskChar")
@XmlEnum
public enum EncryptedFieldMaskChar {

    /**
     * Only ASTERISK needs an explicit XML value because its constant name differs from "asterisk".
     * X is written under its own name.
     */
    @XmlEnumValue("asterisk")
    ASTERISK("asterisk"), X("X");
    private final String value;

    /**
     * 
     * @param value
     *            - value
     */
    private EncryptedFieldMaskChar(String value) {
        this.value = value;
    }

    /**
     * 
     * @return - returns String
     */
    public final String value() {
        return value;
    }

    /**
     * 
     * @param v
     *            - v
     * @return returns EncryptedFieldMaskChar
     * 
     * @see String
     */
    public static EncryptedFieldMaskChar fromValue(String v) {
        // An exact, case-sensitive match on the XML value. "ASTERISK" or null matches nothing and
        // throws IllegalArgumentException, never returning null.
        for (EncryptedFieldMaskChar c : EncryptedFieldMaskChar.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
