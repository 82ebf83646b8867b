package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TraceFlagType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="TraceFlagType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="USER_DEBUG"/>
 *     &lt;enumeration value="DEVELOPER_LOG"/>
 *     &lt;enumeration value="CLASS_TRACING"/>
 *     &lt;enumeration value="PROFILING"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "TraceFlagType")
@XmlEnum
public enum TraceFlagType {

    /**
     * Without XmlEnumValue, each constant's name is its XML literal. Renaming a constant changes
     * what is written and what is accepted.
     */
    USER_DEBUG,
    DEVELOPER_LOG,
    CLASS_TRACING,
    PROFILING;

    public final String value() {
        return name();
    }

    public static TraceFlagType fromValue(String v) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null, unlike the scan-based fromValue in other enums.
        return valueOf(v);
    }

}
