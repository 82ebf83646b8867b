/*
 * Lists flow version statuses with their XML spellings. value() returns the spelling, for example
 * "InvalidDraft" for INVALID_DRAFT.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowVersionStatus")
@XmlEnum
public enum FlowVersionStatus {

    @XmlEnumValue("Active")
    ACTIVE("Active"),
    @XmlEnumValue("Draft")
    DRAFT("Draft"),
    @XmlEnumValue("Obsolete")
    OBSOLETE("Obsolete"),
    @XmlEnumValue("InvalidDraft")
    INVALID_DRAFT("InvalidDraft");

    private final String value;

    FlowVersionStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
