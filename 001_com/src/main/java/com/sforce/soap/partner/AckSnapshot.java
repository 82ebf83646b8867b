package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is a root element with an anonymous type. A null snapshotId is omitted on marshal, even
 * though the schema marks it required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"snapshotId"})
@XmlRootElement(name = "ackSnapshot")
public class AckSnapshot {

    @XmlElement(required = true)
    protected String snapshotId;

    /**
     * Gets the value of the snapshotId property.
     *
     * Gets the value of the snapshotId property.
     */
    public String getSnapshotId() {
        return snapshotId;
    }

    /**
     * Sets the value of the snapshotId property.
     *
     * Sets the value of the snapshotId property.
     */
    public void setSnapshotId(String value) {
        this.snapshotId = value;
    }

}
