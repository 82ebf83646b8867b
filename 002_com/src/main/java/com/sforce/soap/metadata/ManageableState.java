package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ManageableState")
@XmlEnum
public enum ManageableState {

    @XmlEnumValue("released")
    RELEASED("released"),
    @XmlEnumValue("deleted")
    DELETED("deleted"),
    @XmlEnumValue("deprecated")
    DEPRECATED("deprecated"),
    @XmlEnumValue("installed")
    INSTALLED("installed"),
    @XmlEnumValue("beta")
    BETA("beta"),
    @XmlEnumValue("unmanaged")
    UNMANAGED("unmanaged"),
    @XmlEnumValue("installedEditable")
    INSTALLED_EDITABLE("installedEditable"),
    @XmlEnumValue("deprecatedEditable")
    DEPRECATED_EDITABLE("deprecatedEditable");

    private final String value;

    ManageableState(String v) {
        value = v;
    }

}
