/*
 * Binds an Apex component record to the autogen__ApexComponent XML type. JAXB fills and reads the
 * protected fields directly in the order propOrder gives, and each accessor gets or sets one field
 * without validating it or touching the others.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, any logic placed in a setter is skipped when XML is unmarshalled. propOrder
 * has to list each declared field, or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ApexComponent", propOrder = {
    "apiVersion",
    "description",
    "durableId",
    "fullName",
    "metadata",
    "source"
})
@SuppressWarnings("all")
public class AutogenApexComponent extends SObject {

    // The Double wrapper lets an absent or nil ApiVersion read back as null; unboxing it to double
    // would then throw NullPointerException.
    @XmlElement(name = "ApiVersion", nillable = true)
    protected Double apiVersion;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Fully qualified so that it always names the metadata-package ApexComponent type.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ApexComponent metadata;
    @XmlElement(name = "Source", nillable = true)
    protected String source;

    
    public Double getApiVersion() {
        return apiVersion;
    }

    
    public void setApiVersion(Double value) {
        this.apiVersion = value;
    }

    
    public String getDescription() {
        return description;
    }

    
    public void setDescription(String value) {
        this.description = value;
    }

    
    public String getDurableId() {
        return durableId;
    }

    
    public void setDurableId(String value) {
        this.durableId = value;
    }

    
    public String getFullName() {
        return fullName;
    }

    
    public void setFullName(String value) {
        this.fullName = value;
    }

    
    public com.sforce.soap.tooling.metadata.ApexComponent getMetadata() {
        return metadata;
    }

    
    public void setMetadata(com.sforce.soap.tooling.metadata.ApexComponent value) {
        this.metadata = value;
    }

    
    public String getSource() {
        return source;
    }

    
    // Stores the text as given; no other field is derived from it.
    public void setSource(String value) {
        this.source = value;
    }

}
