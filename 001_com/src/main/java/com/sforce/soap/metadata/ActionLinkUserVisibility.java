package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ActionLinkUserVisibility.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ActionLinkUserVisibility">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Creator"/>
 *     &lt;enumeration value="Everyone"/>
 *     &lt;enumeration value="EveryoneButCreator"/>
 *     &lt;enumeration value="Manager"/>
 *     &lt;enumeration value="CustomUser"/>
 *     &lt;enumeration value="CustomExcludedUser"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ActionLinkUserVisibility")
@XmlEnum
public enum ActionLinkUserVisibility {

    @XmlEnumValue("Creator")
    CREATOR("Creator"),
    @XmlEnumValue("Everyone")
    EVERYONE("Everyone"),
    /**
     * The literal is "EveryoneButCreator". The constant names never appear in the XML.
     */
    @XmlEnumValue("EveryoneButCreator")
    EVERYONE_BUT_CREATOR("EveryoneButCreator"),
    @XmlEnumValue("Manager")
    MANAGER("Manager"),
    @XmlEnumValue("CustomUser")
    CUSTOM_USER("CustomUser"),
    @XmlEnumValue("CustomExcludedUser")
    CUSTOM_EXCLUDED_USER("CustomExcludedUser");
    private final String value;

    ActionLinkUserVisibility(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Exact match against the six literals. Unknown text, a different case or null throws
     * IllegalArgumentException carrying the input.
     */
    public static ActionLinkUserVisibility fromValue(String v) {
        for (ActionLinkUserVisibility c: ActionLinkUserVisibility.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
