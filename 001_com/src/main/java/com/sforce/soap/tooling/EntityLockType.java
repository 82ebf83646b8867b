package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EntityLockType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="EntityLockType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Total"/>
 *     &lt;enumeration value="Admin"/>
 *     &lt;enumeration value="Owner"/>
 *     &lt;enumeration value="Workitem"/>
 *     &lt;enumeration value="Node"/>
 *     &lt;enumeration value="none"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "EntityLockType")
@XmlEnum
public enum EntityLockType {

    @XmlEnumValue("Total")
    TOTAL("Total"),
    @XmlEnumValue("Admin")
    ADMIN("Admin"),
    @XmlEnumValue("Owner")
    OWNER("Owner"),
    @XmlEnumValue("Workitem")
    WORKITEM("Workitem"),
    @XmlEnumValue("Node")
    NODE("Node"),
    /**
     * "none" is the only lower-case wire value in this set, so fromValue("None") throws.
     */
    @XmlEnumValue("none")
    NONE("none");
    private final String value;

    EntityLockType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Case-sensitive linear match over the six constants. Null or unmatched text throws
     * IllegalArgumentException.
     */
    public static EntityLockType fromValue(String v) {
        for (EntityLockType c: EntityLockType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
