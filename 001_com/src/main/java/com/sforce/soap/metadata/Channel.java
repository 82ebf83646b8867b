/*
 * Binds the Channel XML enumeration to Java constants, each holding its exact schema token.
 * value() returns that token and fromValue maps a token back to its constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Channel")
@XmlEnum
public enum Channel {

    @XmlEnumValue("AllChannels")
    ALL_CHANNELS("AllChannels"),
    @XmlEnumValue("App")
    APP("App"),
    @XmlEnumValue("Pkb")
    PKB("Pkb"),
    @XmlEnumValue("Csp")
    CSP("Csp"),
    @XmlEnumValue("Prm")
    PRM("Prm");
    private final String value;

    Channel(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    public static Channel fromValue(String v) {
        for (Channel c : Channel.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // An unmatched token such as "app" or null ends here, since matching is case-sensitive and
        // equals(null) is false.
        throw new IllegalArgumentException(v);
    }

}
