/*
 * Maps the lowercase wire strings for field types to enum constants; the @XmlEnumValue string, not
 * the constant name, is what JAXB reads and writes. For example the value base64 binds to BASE_64
 * and anyType to ANY_TYPE, so renaming a constant leaves the XML unchanged, while editing an
 * annotation string changes which input maps to it.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FieldType")
@XmlEnum
public enum FieldType {

    @XmlEnumValue("string")
    STRING,
    @XmlEnumValue("picklist")
    PICKLIST,
    @XmlEnumValue("multipicklist")
    MULTIPICKLIST,
    @XmlEnumValue("reference")
    REFERENCE,
    @XmlEnumValue("boolean")
    BOOLEAN,
    @XmlEnumValue("currency")
    CURRENCY,
    @XmlEnumValue("textarea")
    TEXTAREA,
    @XmlEnumValue("double")
    DOUBLE,
    @XmlEnumValue("percent")
    PERCENT,
    @XmlEnumValue("phone")
    PHONE,
    @XmlEnumValue("id")
    ID,
    @XmlEnumValue("date")
    DATE,
    @XmlEnumValue("datetime")
    DATETIME,
    @XmlEnumValue("time")
    TIME,
    @XmlEnumValue("url")
    URL,
    @XmlEnumValue("email")
    EMAIL,
    @XmlEnumValue("encryptedstring")
    ENCRYPTEDSTRING,
    @XmlEnumValue("location")
    LOCATION,
    @XmlEnumValue("base64")
    BASE_64,
    @XmlEnumValue("anyType")
    ANY_TYPE
}
