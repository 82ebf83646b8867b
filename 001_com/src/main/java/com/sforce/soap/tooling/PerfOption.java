/*
 * Binds three XML names that equal the Java constant names.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PerfOption")
@XmlEnum
public enum PerfOption {

    NONE,
    BASIC,
    DETAILED;

    public final String value() {
        return name();
    }

    /**
     * Delegates to valueOf, which throws on unknown names and on null.
     */
    public static PerfOption fromValue(String v) {
        return valueOf(v);
    }

}
