/*
 * Maps each deploy status string to a constant through XmlEnumValue. For example, SucceededPartial
 * in the XML unmarshals to SUCCEEDED_PARTIAL, and Canceling and Canceled are separate constants.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeployStatus")
@XmlEnum
public enum DeployStatus {

    @XmlEnumValue("Pending")
    PENDING,
    @XmlEnumValue("InProgress")
    IN_PROGRESS,
    @XmlEnumValue("Succeeded")
    SUCCEEDED,
    @XmlEnumValue("SucceededPartial")
    SUCCEEDED_PARTIAL,
    @XmlEnumValue("Failed")
    FAILED,
    @XmlEnumValue("Canceling")
    CANCELING,
    @XmlEnumValue("Canceled")
    CANCELED
}
