package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 *        Java class for ExtendedErrorCode.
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
     * There is only one constant, so fromValue throws IllegalArgumentException for any other
     * string and NullPointerException for null.
     */
    FTEST_EXTENSION_CODE_FOR_TEST;

    /**
     * This returns the constant name, which is the XML text.
     */
    public final String value() {
        return name();
    }

    public static ExtendedErrorCode fromValue(String v) {
        return valueOf(v);
    }

}
