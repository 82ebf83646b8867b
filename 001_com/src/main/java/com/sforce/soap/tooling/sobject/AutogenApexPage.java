/*
 * Binds an Apex page record to the autogen__ApexPage XML type using JAXB field access. Each
 * protected field maps to one nillable element, written in propOrder order, and each getter and
 * setter touches only its own field.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads the fields, not the accessors, and each field must be listed in propOrder, or
 * building the context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ApexPage", propOrder = {
    "apiVersion",
    "description",
    "durableId",
    "fullName",
    "metadata",
    "source"
})
@SuppressWarnings("all")
public class AutogenApexPage extends SObject {

    // Nullable Double, so null means ApiVersion was missing or nil rather than zero.
    @XmlElement(name = "ApiVersion", nillable = true)
    protected Double apiVersion;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The full package name picks the metadata-package ApexPage.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ApexPage metadata;
    // Because the element is nillable, null is written as xsi:nil rather than omitted, and Source
    // is never derived from Description or Metadata.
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

    
    public com.sforce.soap.tooling.metadata.ApexPage getMetadata() {
        return metadata;
    }

    
    public void setMetadata(com.sforce.soap.tooling.metadata.ApexPage value) {
        this.metadata = value;
    }

    
    public String getSource() {
        return source;
    }

    
    public void setSource(String value) {
        this.source = value;
    }

}
