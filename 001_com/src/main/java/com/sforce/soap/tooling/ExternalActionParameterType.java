package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExternalActionParameterType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ExternalActionParameterType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="HEADER"/>
 *     &lt;enumeration value="PAYLOAD"/>
 *     &lt;enumeration value="URL"/>
 *     &lt;enumeration value="RETURN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ExternalActionParameterType")
@XmlEnum
public enum ExternalActionParameterType {

    /**
     * The XML text is the constant name, so renaming a constant changes the wire value.
     */
    HEADER,
    PAYLOAD,
    URL,
    RETURN;

    public final String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive. Unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static ExternalActionParameterType fromValue(String v) {
        return valueOf(v);
    }

}
