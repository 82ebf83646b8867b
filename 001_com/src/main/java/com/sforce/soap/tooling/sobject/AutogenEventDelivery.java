package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binding: the getters and setters are plain accessors and take no part in
 * marshalling. Order of elements follows propOrder.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__EventDelivery", propOrder = {
    "durableId",
    "fullName",
    "metadata",
    "referenceData"
})
/** Represents an event delivery. */
public class AutogenEventDelivery extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Holds the nested metadata object. When it is null, the Metadata element is written as
    // xsi:nil.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.EventDelivery metadata;
    // An empty string and null are marshalled differently. An empty string gives an empty element;
    // null gives xsi:nil.
    @XmlElement(name = "ReferenceData", nillable = true)
    protected String referenceData;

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
    public com.sforce.soap.tooling.metadata.EventDelivery getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.EventDelivery value) {
        // No copy is made, so the caller and this record share the object.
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
