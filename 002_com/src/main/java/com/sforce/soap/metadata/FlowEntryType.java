package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowEntryType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="FlowEntryType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Always"/>
 *     &lt;enumeration value="AfterCompletion"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "FlowEntryType")
@XmlEnum
public enum FlowEntryType {

    /**
     * Each XmlEnumValue string is the exact XML text JAXB reads and writes. It must equal the
     * constructor argument, or fromValue and marshalling will disagree.
     */
    @XmlEnumValue("Always")
    ALWAYS("Always"),
    @XmlEnumValue("AfterCompletion")
    AFTER_COMPLETION("AfterCompletion");
    private final String value;

    FlowEntryType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive. A null or unknown string throws
     * IllegalArgumentException carrying that string.
     */
    public static FlowEntryType fromValue(String v) {
        for (FlowEntryType c: FlowEntryType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
