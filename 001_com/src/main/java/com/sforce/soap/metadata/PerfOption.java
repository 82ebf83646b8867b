package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PerfOption.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PerfOption">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NONE"/>
 *     &lt;enumeration value="BASIC"/>
 *     &lt;enumeration value="DETAILED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PerfOption")
@XmlEnum
public enum PerfOption {

    NONE,
    BASIC,
    DETAILED;

    public String value() {
        // Constant names match the schema values exactly, so name() is the wire value.
        return name();
    }

    public static PerfOption fromValue(String v) {
        // valueOf is case-sensitive and throws for unknown or null text.
        return valueOf(v);
    }

}
