package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "createSnapshotResponse")
public class CreateSnapshotResponse {

    // This is required but not nillable, so a null result is omitted on marshal. A response read
    // without one leaves getResult() returning null.
    @XmlElement(required = true)
    protected SnapshotResult result;

    /**
     * Gets the value of the result property.
     *
     * Gets the value of the result property.
     */
    public SnapshotResult getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * Sets the value of the result property.
     */
    public void setResult(SnapshotResult value) {
        this.result = value;
    }

}
