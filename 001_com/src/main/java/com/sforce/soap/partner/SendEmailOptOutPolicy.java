package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SendEmailOptOutPolicy.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SendEmailOptOutPolicy">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SEND"/>
 *     &lt;enumeration value="FILTER"/>
 *     &lt;enumeration value="REJECT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "SendEmailOptOutPolicy")
@XmlEnum
public enum SendEmailOptOutPolicy {

    SEND,
    FILTER,
    REJECT;

    /**
     * The XML value is the constant name, so renaming SEND, FILTER or REJECT changes the wire
     * format.
     */
    public final String value() {
        return name();
    }

    /**
     * Unknown strings throw IllegalArgumentException; null throws NullPointerException.
     */
    public static SendEmailOptOutPolicy fromValue(String v) {
        return valueOf(v);
    }

}
