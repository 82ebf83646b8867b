/*
 * XML enumeration with a single constant, ENTITYNAME, whose XML value is its Java name.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * FlexiPage Context Type enum
 */
@XmlType(name = "FlexipageContextTypeEnum")
@XmlEnum
public enum FlexipageContextTypeEnum {

    ENTITYNAME;

    public final String value() {
        return name();
    }

    /**
     * Delegates to valueOf, so unknown strings throw IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static FlexipageContextTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
