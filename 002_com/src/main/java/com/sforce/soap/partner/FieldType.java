package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FieldType")
@XmlEnum
public enum FieldType {

    @XmlEnumValue("string")
    STRING("string"),
    @XmlEnumValue("picklist")
    PICKLIST("picklist"),
    @XmlEnumValue("multipicklist")
    MULTIPICKLIST("multipicklist"),
    @XmlEnumValue("reference")
    REFERENCE("reference"),
    @XmlEnumValue("boolean")
    BOOLEAN("boolean"),
    @XmlEnumValue("currency")
    CURRENCY("currency"),
    @XmlEnumValue("textarea")
    TEXTAREA("textarea"),
    @XmlEnumValue("double")
    DOUBLE("double"),
    @XmlEnumValue("percent")
    PERCENT("percent"),
    @XmlEnumValue("phone")
    PHONE("phone"),
    @XmlEnumValue("id")
    ID("id"),
    @XmlEnumValue("date")
    DATE("date"),
    @XmlEnumValue("datetime")
    DATETIME("datetime"),
    @XmlEnumValue("time")
    TIME("time"),
    @XmlEnumValue("url")
    URL("url"),
    @XmlEnumValue("email")
    EMAIL("email"),
    @XmlEnumValue("encryptedstring")
    ENCRYPTEDSTRING("encryptedstring"),
    @XmlEnumValue("location")
    LOCATION("location"),
    @XmlEnumValue("base64")
    BASE_64("base64"),
    @XmlEnumValue("anyType")
    ANY_TYPE("anyType");

    private final String value;

    FieldType(String v) {
        value = v;
    }

}
