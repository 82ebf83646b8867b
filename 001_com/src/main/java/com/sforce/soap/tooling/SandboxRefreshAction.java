/*
 * Binds two action names whose XML form equals the Java constant name.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SandboxRefreshAction")
@XmlEnum
public enum SandboxRefreshAction {

    ACTIVATE,
    DISCARD;

    public final String value() {
        return name();
    }

    /**
     * Delegates to valueOf; null or unknown names throw.
     */
    public static SandboxRefreshAction fromValue(String v) {
        return valueOf(v);
    }

}
