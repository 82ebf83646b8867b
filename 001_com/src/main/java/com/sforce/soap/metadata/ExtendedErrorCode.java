/*
 * Enum of extended error codes whose XML text is exactly the constant's name.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExtendedErrorCode.</p>
 */
@XmlType(name = "ExtendedErrorCode")
@XmlEnum
public enum ExtendedErrorCode {

    FTEST_EXTENSION_CODE_FOR_TEST;

    public final String value() {
        return name();
    }

    public static ExtendedErrorCode fromValue(String v) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return valueOf(v);
    }

}
