package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExternalServiceSchemaType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ExternalServiceSchemaType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="InteragentHyperSchema"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ExternalServiceSchemaType")
@XmlEnum
public enum ExternalServiceSchemaType {

    /**
     * The single constant. The wire text is camel case, while the constant name splits it with
     * underscores.
     */
    @XmlEnumValue("InteragentHyperSchema")
    INTERAGENT_HYPER_SCHEMA("InteragentHyperSchema");
    private final String value;

    ExternalServiceSchemaType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Anything other than exactly "InteragentHyperSchema", including null, ends in
     * IllegalArgumentException.
     */
    public static ExternalServiceSchemaType fromValue(String v) {
        for (ExternalServiceSchemaType c: ExternalServiceSchemaType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
