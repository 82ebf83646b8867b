/*
 * Enum of the two feed item visibility levels, each tied to its exact XML text.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FeedItemVisibility.</p>
 */
@XmlType(name = "FeedItemVisibility")
@XmlEnum
public enum FeedItemVisibility {

    @XmlEnumValue("AllUsers")
    ALL_USERS("AllUsers"),
    @XmlEnumValue("InternalUsers")
    INTERNAL_USERS("InternalUsers");
    private final String value;

    FeedItemVisibility(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Case-sensitive match on the stored text: "AllUsers" returns ALL_USERS, while "allusers",
     * null or any other string throws IllegalArgumentException with the input as its message.
     */
    public static FeedItemVisibility fromValue(String v) {
        for (FeedItemVisibility c: FeedItemVisibility.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
