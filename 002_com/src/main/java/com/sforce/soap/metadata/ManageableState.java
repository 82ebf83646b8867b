/*
 * Lists manageable states using only @XmlEnumValue. The XML text is lowercase camel case, while
 * name() gives the constant form, for example "installedEditable" versus INSTALLED_EDITABLE. No
 * value() or fromValue() helpers exist.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ManageableState")
@XmlEnum
public enum ManageableState {

    /**
     * The annotation alone sets the XML spelling. Renaming a constant leaves its XML text
     * unchanged.
     */
    @XmlEnumValue("released")
    RELEASED,
    @XmlEnumValue("deleted")
    DELETED,
    @XmlEnumValue("deprecated")
    DEPRECATED,
    @XmlEnumValue("installed")
    INSTALLED,
    @XmlEnumValue("beta")
    BETA,
    @XmlEnumValue("unmanaged")
    UNMANAGED,
    @XmlEnumValue("installedEditable")
    INSTALLED_EDITABLE,
    @XmlEnumValue("deprecatedEditable")
    DEPRECATED_EDITABLE
}
