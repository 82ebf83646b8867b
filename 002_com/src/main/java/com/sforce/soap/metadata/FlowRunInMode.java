package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowRunInMode.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="FlowRunInMode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DefaultMode"/>
 *     &lt;enumeration value="SystemModeWithSharing"/>
 *     &lt;enumeration value="SystemModeWithoutSharing"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "FlowRunInMode")
@XmlEnum
public enum FlowRunInMode {

    /**
     * Each constant's XML string is given twice, in the annotation and the constructor. The two
     * must match, or JAXB and fromValue will diverge.
     */
    @XmlEnumValue("DefaultMode")
    DEFAULT_MODE("DefaultMode"),
    @XmlEnumValue("SystemModeWithSharing")
    SYSTEM_MODE_WITH_SHARING("SystemModeWithSharing"),
    @XmlEnumValue("SystemModeWithoutSharing")
    SYSTEM_MODE_WITHOUT_SHARING("SystemModeWithoutSharing");
    private final String value;

    FlowRunInMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans all three constants for an exact, case-sensitive match. Null or an unknown string
     * throws IllegalArgumentException instead of returning null.
     */
    public static FlowRunInMode fromValue(String v) {
        for (FlowRunInMode c: FlowRunInMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
