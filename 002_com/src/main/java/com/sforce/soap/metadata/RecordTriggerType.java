/*
 * Maps each trigger constant to its exact XML string through XmlEnumValue; value() returns the
 * same text, for example CREATE_AND_UPDATE gives "CreateAndUpdate".
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RecordTriggerType")
@XmlEnum
public enum RecordTriggerType {

    @XmlEnumValue("Update")
    UPDATE("Update"),
    @XmlEnumValue("Create")
    CREATE("Create"),
    @XmlEnumValue("CreateAndUpdate")
    CREATE_AND_UPDATE("CreateAndUpdate"),
    @XmlEnumValue("Delete")
    DELETE("Delete");

    /**
     * Kept equal to the XmlEnumValue text of its constant.
     */
    private final String value;

    RecordTriggerType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
