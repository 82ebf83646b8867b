/*
 * JAXB enum of seven job status constants, each bound to its capitalised XML text. For example,
 * the XML value Queued unmarshals to QUEUED and marshals back as Queued.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AsyncApexJobStatus")
@XmlEnum
public enum AsyncApexJobStatus {

    @XmlEnumValue("Queued")
    QUEUED,
    @XmlEnumValue("Preparing")
    PREPARING,
    @XmlEnumValue("Processing")
    PROCESSING,
    @XmlEnumValue("Aborted")
    ABORTED,
    @XmlEnumValue("Completed")
    COMPLETED,
    @XmlEnumValue("Failed")
    FAILED,
    @XmlEnumValue("Holding")
    HOLDING
}
