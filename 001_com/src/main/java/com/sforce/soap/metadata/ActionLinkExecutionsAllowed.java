package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ActionLinkExecutionsAllowed.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ActionLinkExecutionsAllowed">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Once"/>
 *     &lt;enumeration value="OncePerUser"/>
 *     &lt;enumeration value="Unlimited"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ActionLinkExecutionsAllowed")
@XmlEnum
public enum ActionLinkExecutionsAllowed {

    @XmlEnumValue("Once")
    ONCE("Once"),
    /**
     * The XML carries "OncePerUser". The constant name ONCE_PER_USER never appears in the XML.
     */
    @XmlEnumValue("OncePerUser")
    ONCE_PER_USER("OncePerUser"),
    @XmlEnumValue("Unlimited")
    UNLIMITED("Unlimited");
    private final String value;

    ActionLinkExecutionsAllowed(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the literal. An unknown string or null throws
     * IllegalArgumentException.
     */
    public static ActionLinkExecutionsAllowed fromValue(String v) {
        for (ActionLinkExecutionsAllowed c: ActionLinkExecutionsAllowed.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
