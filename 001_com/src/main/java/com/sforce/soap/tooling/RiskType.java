/*
 * Binds three XML names that equal the Java constant names.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RiskType")
@XmlEnum
public enum RiskType {

    HIGH_RISK,
    MEDIUM_RISK,
    MEETS_STANDARD;

    public final String value() {
        return name();
    }

    /**
     * Delegates to valueOf; null or unknown names throw.
     */
    public static RiskType fromValue(String v) {
        return valueOf(v);
    }

}
