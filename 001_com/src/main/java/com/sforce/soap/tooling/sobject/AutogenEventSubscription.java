package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each propOrder entry must match a field name. The list fixes the element order when marshalling.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__EventSubscription", propOrder = {
    "active",
    "durableId",
    "eventType",
    "fullName",
    "metadata",
    "referenceData"
})
/** Represents an event subscription. */
public class AutogenEventSubscription extends SObject {

    // Wrapper Boolean, so the active flag can stay unset. A null value marshals as xsi:nil.
    @XmlElement(name = "Active", nillable = true)
    protected Boolean active;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The event type is free text here and no values are checked. Null gives a nil element.
    @XmlElement(name = "EventType", nillable = true)
    protected String eventType;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.EventSubscription metadata;
    @XmlElement(name = "ReferenceData", nillable = true)
    protected String referenceData;

    /**
     * Gets the value of the active property.
     * 
     */
    public Boolean isActive() {
        // May return null. Unboxing it, for example in an if condition, throws
        // NullPointerException.
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     */
    public void setActive(Boolean value) {
        this.active = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the eventType property.
     * 
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     */
    public void setEventType(String value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     */
    public com.sforce.soap.tooling.metadata.EventSubscription getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.EventSubscription value) {
        // Stores the reference as given. Later changes to the passed object are visible here.
        this.metadata = value;
    }

    /**
     * Gets the value of the referenceData property.
     * 
     */
    public String getReferenceData() {
        return referenceData;
    }

    /**
     * Sets the value of the referenceData property.
     * 
     */
    public void setReferenceData(String value) {
        this.referenceData = value;
    }

}
