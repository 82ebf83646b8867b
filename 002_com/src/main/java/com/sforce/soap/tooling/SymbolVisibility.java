/*
 * Lists symbol visibility levels. For each constant, the Java name, the @XmlEnumValue text and the
 * stored value are the same upper-case word, and value() returns it.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SymbolVisibility")
@XmlEnum
public enum SymbolVisibility {

    @XmlEnumValue("PRIVATE")
    PRIVATE("PRIVATE"),
    @XmlEnumValue("PUBLIC")
    PUBLIC("PUBLIC"),
    @XmlEnumValue("PROTECTED")
    PROTECTED("PROTECTED"),
    @XmlEnumValue("GLOBAL")
    GLOBAL("GLOBAL");

    private final String value;

    SymbolVisibility(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
