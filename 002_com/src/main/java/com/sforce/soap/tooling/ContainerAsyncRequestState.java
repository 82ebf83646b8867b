package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ContainerAsyncRequestState")
@XmlEnum
public enum ContainerAsyncRequestState {

    @XmlEnumValue("Queued")
    QUEUED("Queued"),
    @XmlEnumValue("Invalidated")
    INVALIDATED("Invalidated"),
    @XmlEnumValue("Completed")
    COMPLETED("Completed"),
    @XmlEnumValue("Failed")
    FAILED("Failed"),
    @XmlEnumValue("Error")
    ERROR("Error"),
    @XmlEnumValue("Aborted")
    ABORTED("Aborted");

    private final String value;

    ContainerAsyncRequestState(String v) {
        value = v;
    }

}
