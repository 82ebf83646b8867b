package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each propOrder entry must match a field name. A field added without an entry here makes JAXB
 * context creation fail.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Flow", propOrder = {
    "description",
    "durableId",
    "fullName",
    "interviewLabel",
    "metadata"
})
/** Represents a flow. */
public class AutogenFlow extends SObject {

    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The interview label is stored as given. Null marshals as xsi:nil, and an empty string as an
    // empty element.
    @XmlElement(name = "InterviewLabel", nillable = true)
    protected String interviewLabel;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.Flow metadata;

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
     * Gets the value of the interviewLabel property.
     * 
     */
    public String getInterviewLabel() {
        return interviewLabel;
    }

    /**
     * Sets the value of the interviewLabel property.
     * 
     */
    public void setInterviewLabel(String value) {
        this.interviewLabel = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     */
    public com.sforce.soap.tooling.metadata.Flow getMetadata() {
        // Returns the stored object itself, so changes made through it affect this record.
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.Flow value) {
        this.metadata = value;
    }

}
