/*
 * Maps the lowercase template-kind strings to constants. Each constant also keeps its XML string
 * for value().
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EmailTemplateType")
@XmlEnum
public enum EmailTemplateType {

    @XmlEnumValue("text")
    TEXT("text"),
    @XmlEnumValue("html")
    HTML("html"),
    @XmlEnumValue("custom")
    CUSTOM("custom"),
    @XmlEnumValue("visualforce")
    VISUALFORCE("visualforce");

    private final String value;

    EmailTemplateType(String v) {
        value = v;
    }

    /**
     * Returns the stored string, which equals the XmlEnumValue, so HTML.value() gives html.
     */
    public String value() {
        return value;
    }

}
