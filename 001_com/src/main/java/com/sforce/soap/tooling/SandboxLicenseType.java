/*
 * Binds four license names whose XML form equals the Java constant name.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SandboxLicenseType")
@XmlEnum
public enum SandboxLicenseType {

    FULL,
    PARTIAL,
    DEVELOPER_PRO,
    DEVELOPER;

    public final String value() {
        return name();
    }

    /**
     * Uses valueOf, so null or unknown names throw.
     */
    public static SandboxLicenseType fromValue(String v) {
        return valueOf(v);
    }

}
