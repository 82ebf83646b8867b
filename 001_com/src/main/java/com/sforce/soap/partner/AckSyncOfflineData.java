package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Output order is fixed by propOrder: token, then syncStateId. Both are required by the schema,
 * but a null field is silently left out when marshalling, so set both.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"token", "syncStateId"})
@XmlRootElement(name = "ackSyncOfflineData")
public class AckSyncOfflineData {

    @XmlElement(required = true)
    protected String token;
    @XmlElement(required = true)
    protected String syncStateId;

    /**
     * Gets the value of the token property.
     *
     * Gets the value of the token property.
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     *
     * Sets the value of the token property.
     */
    public void setToken(String value) {
        this.token = value;
    }

    /**
     * Gets the value of the syncStateId property.
     *
     * Gets the value of the syncStateId property.
     */
    public String getSyncStateId() {
        return syncStateId;
    }

    /**
     * Sets the value of the syncStateId property.
     *
     * Sets the value of the syncStateId property.
     */
    public void setSyncStateId(String value) {
        this.syncStateId = value;
    }

}
