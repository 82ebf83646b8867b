/*
 * Holds summary data about a service presence status for JAXB as a subclass of SObject: a durable
 * id, a channels flag, a master label and the status Id, each with a plain getter and setter and
 * each bound field by field in propOrder order.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServicePresenceStatusInfo", propOrder = {"durableId", "hasChannels", "masterLabel", "servicePresenceStatusId"})
public class ServicePresenceStatusInfo
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // A Boolean wrapper lets the flag be null, and because the element is nillable, null is
    // written as a nil element. Unboxing a null returned by isHasChannels() throws
    // NullPointerException.
    @XmlElement(name = "HasChannels", nillable = true)
    protected Boolean hasChannels;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    // Only an Id string is held here, with no nested status object to keep in step with it.
    @XmlElement(name = "ServicePresenceStatusId", nillable = true)
    protected String servicePresenceStatusId;

    public String getDurableId() {
        return this.durableId;
    }

    public void setDurableId(String durableId) {
        this.durableId = durableId;
    }

    public Boolean isHasChannels() {
        return this.hasChannels;
    }

    public void setHasChannels(Boolean hasChannels) {
        this.hasChannels = hasChannels;
    }

    public String getMasterLabel() {
        return this.masterLabel;
    }

    public void setMasterLabel(String masterLabel) {
        this.masterLabel = masterLabel;
    }

    public String getServicePresenceStatusId() {
        return this.servicePresenceStatusId;
    }

    public void setServicePresenceStatusId(String servicePresenceStatusId) {
        this.servicePresenceStatusId = servicePresenceStatusId;
    }

}
