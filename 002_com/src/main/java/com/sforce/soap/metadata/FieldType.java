/*
 * Enumerates field data types and ties each constant to its XML string twice. XmlEnumValue drives
 * JAXB marshalling, while the constructor argument stored in value backs value() for code that
 * needs the string directly. The two copies must stay identical when a constant is added or
 * renamed, because nothing here compares them.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FieldType")
@XmlEnum
public enum FieldType {

    @XmlEnumValue("AutoNumber")
    AUTO_NUMBER("AutoNumber"),
    @XmlEnumValue("Lookup")
    LOOKUP("Lookup"),
    @XmlEnumValue("MasterDetail")
    MASTER_DETAIL("MasterDetail"),
    @XmlEnumValue("MetadataRelationship")
    METADATA_RELATIONSHIP("MetadataRelationship"),
    @XmlEnumValue("Checkbox")
    CHECKBOX("Checkbox"),
    @XmlEnumValue("Currency")
    CURRENCY("Currency"),
    @XmlEnumValue("Date")
    DATE("Date"),
    @XmlEnumValue("DateTime")
    DATE_TIME("DateTime"),
    @XmlEnumValue("Email")
    EMAIL("Email"),
    @XmlEnumValue("EncryptedText")
    ENCRYPTED_TEXT("EncryptedText"),
    @XmlEnumValue("ExternalLookup")
    EXTERNAL_LOOKUP("ExternalLookup"),
    @XmlEnumValue("IndirectLookup")
    INDIRECT_LOOKUP("IndirectLookup"),
    @XmlEnumValue("Number")
    NUMBER("Number"),
    @XmlEnumValue("Percent")
    PERCENT("Percent"),
    @XmlEnumValue("Phone")
    PHONE("Phone"),
    @XmlEnumValue("Picklist")
    PICKLIST("Picklist"),
    @XmlEnumValue("MultiselectPicklist")
    MULTISELECT_PICKLIST("MultiselectPicklist"),
    @XmlEnumValue("Summary")
    SUMMARY("Summary"),
    @XmlEnumValue("Text")
    TEXT("Text"),
    @XmlEnumValue("TextArea")
    TEXT_AREA("TextArea"),
    @XmlEnumValue("LongTextArea")
    LONG_TEXT_AREA("LongTextArea"),
    @XmlEnumValue("Url")
    URL("Url"),
    @XmlEnumValue("Hierarchy")
    HIERARCHY("Hierarchy"),
    @XmlEnumValue("Html")
    HTML("Html"),
    @XmlEnumValue("Location")
    LOCATION("Location"),
    @XmlEnumValue("Time")
    TIME("Time");

    /**
     * Set once in the constructor and final, so each constant's string cannot change at runtime.
     */
    private final String value;

    FieldType(String v) {
        value = v;
    }

    /**
     * Returns the schema string, so MULTISELECT_PICKLIST.value() gives MultiselectPicklist. No
     * lookup from string to constant is defined here, and valueOf accepts only constant names such
     * as DATE_TIME.
     */
    public String value() {
        return value;
    }

}
