package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowEnvironment.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="FlowEnvironment">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Default"/>
 *     &lt;enumeration value="Slack"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "FlowEnvironment")
@XmlEnum
public enum FlowEnvironment {

    /**
     * The XML text for each constant appears in both the annotation and the constructor argument.
     * Keep the two identical.
     */
    @XmlEnumValue("Default")
    DEFAULT("Default"),
    @XmlEnumValue("Slack")
    SLACK("Slack");
    private final String value;

    FlowEnvironment(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v exactly, case included. Null or any other text throws IllegalArgumentException
     * rather than returning null.
     */
    public static FlowEnvironment fromValue(String v) {
        for (FlowEnvironment c: FlowEnvironment.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
