/*
 * Binds the DeclarationType XML enumeration; each constant's XML text is its own name.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeclarationType")
@XmlEnum
public enum DeclarationType {

   CLASS,
   INTERFACE,
   ENUM;

    public String value() {
        return name();
    }

    /**
     * Unknown text makes valueOf throw IllegalArgumentException.
     */
    public static DeclarationType fromValue(String v) {
        return valueOf(v);
    }

}
