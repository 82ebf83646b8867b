/*
 * JAXB enum of six request states, each bound to its capitalised XML text. For example,
 * Invalidated maps to INVALIDATED and Aborted maps to ABORTED.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ContainerAsyncRequestState")
@XmlEnum
public enum ContainerAsyncRequestState {

    @XmlEnumValue("Queued")
    QUEUED,
    @XmlEnumValue("Invalidated")
    INVALIDATED,
    @XmlEnumValue("Completed")
    COMPLETED,
    @XmlEnumValue("Failed")
    FAILED,
    @XmlEnumValue("Error")
    ERROR,
    @XmlEnumValue("Aborted")
    ABORTED
}
