package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExtendedErrorCode.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ExtendedErrorCode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="FTEST_EXTENSION_CODE_FOR_TEST"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ExtendedErrorCode")
@XmlEnum
public enum ExtendedErrorCode {

    /**
     * The only constant, so every other code text is rejected by fromValue.
     */
    FTEST_EXTENSION_CODE_FOR_TEST;

    public final String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive and throws for unknown text, and it throws NullPointerException
     * for null.
     */
    public static ExtendedErrorCode fromValue(String v) {
        return valueOf(v);
    }

}
