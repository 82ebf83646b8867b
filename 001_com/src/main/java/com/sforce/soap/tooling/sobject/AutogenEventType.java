package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binding. The four propOrder entries are field names and must stay in step with the
 * fields below.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__EventType", propOrder = {
    "description",
    "durableId",
    "fullName",
    "metadata"
})
/** Represents an event type. */
public class AutogenEventType extends SObject {

    // Nillable: null is written as xsi:nil, and an empty string as an empty element.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Holds the nested metadata object by reference.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.EventType metadata;

    /**
     * Gets the value of the description property.
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     */
    public void setDescription(String value) {
        this.description = value;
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
    public com.sforce.soap.tooling.metadata.EventType getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.EventType value) {
        // No copy is made. The caller and this record share the same object.
        this.metadata = value;
    }

}
