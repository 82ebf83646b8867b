/*
 * Binds two XML names that equal the Java constant names.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RelationshipType")
@XmlEnum
public enum RelationshipType {

    REQUIRES,
    REQUIRED_BY;

    public final String value() {
        return name();
    }

    /**
     * Delegates to valueOf, which throws on null or unknown names.
     */
    public static RelationshipType fromValue(String v) {
        return valueOf(v);
    }

}
