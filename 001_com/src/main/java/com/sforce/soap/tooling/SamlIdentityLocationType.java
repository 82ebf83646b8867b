/*
 * Binds the XML strings "SubjectNameId" and "Attribute" to enum constants for JAXB, storing each
 * spelling so value() and fromValue() translate.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SamlIdentityLocationType")
@XmlEnum
public enum SamlIdentityLocationType {

   @XmlEnumValue("SubjectNameId")
    SUBJECT_NAME_ID("SubjectNameId"),
   @XmlEnumValue("Attribute")
    ATTRIBUTE("Attribute");
    private final String value;

    SamlIdentityLocationType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Case-sensitive scan; "SUBJECT_NAME_ID" or null does not match and throws
     * IllegalArgumentException.
     */
    public static SamlIdentityLocationType fromValue(String v) {
        for (SamlIdentityLocationType c: SamlIdentityLocationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
