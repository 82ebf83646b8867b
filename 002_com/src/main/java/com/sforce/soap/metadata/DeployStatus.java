package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeployStatus")
@XmlEnum
public enum DeployStatus {

    @XmlEnumValue("Pending")
    PENDING("Pending"),
    @XmlEnumValue("InProgress")
    IN_PROGRESS("InProgress"),
    @XmlEnumValue("Succeeded")
    SUCCEEDED("Succeeded"),
    @XmlEnumValue("SucceededPartial")
    SUCCEEDED_PARTIAL("SucceededPartial"),
    @XmlEnumValue("Failed")
    FAILED("Failed"),
    @XmlEnumValue("Canceling")
    CANCELING("Canceling"),
    @XmlEnumValue("Canceled")
    CANCELED("Canceled");

    private final String value;

    DeployStatus(String v) {
        value = v;
    }

}
