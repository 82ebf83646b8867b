package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SendAction.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SendAction">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Send"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SendAction")
@XmlEnum
public enum SendAction {

    /**
     * The XML literal comes from XmlEnumValue, not the constant name. That literal and the string
     * passed to the constructor must stay equal.
     */
    @XmlEnumValue("Send")
    SEND("Send");
    private final String value;

    SendAction(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    public static SendAction fromValue(String v) {
        for (SendAction c: SendAction.values()) {
            // The match is exact and case-sensitive. Null or unknown input matches nothing and
            // falls through to the exception.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
