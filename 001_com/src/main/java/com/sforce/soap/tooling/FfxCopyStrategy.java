package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FfxCopyStrategy.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="FfxCopyStrategy">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="V"/>
 *     &lt;enumeration value="R"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "FfxCopyStrategy")
@XmlEnum
public enum FfxCopyStrategy {

    /**
     * The single-letter constant names are the exact XML values, so renaming one changes the wire
     * text.
     */
    V,
    R;

    public final String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive, so "v" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static FfxCopyStrategy fromValue(String v) {
        return valueOf(v);
    }

}
