/*
 * Binds an Apex class record to the autogen__ApexClass XML type, with JAXB reading and writing the
 * protected fields directly in propOrder order. The accessors do nothing beyond getting or setting
 * one field each.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The setters are not used during unmarshalling because access is by field. Every field has to
 * appear in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ApexClass", propOrder = {
    "apiVersion",
    "durableId",
    "fullName",
    "metadata",
    "source"
})
@SuppressWarnings("all")
public class AutogenApexClass extends SObject {

    // Double rather than double, so a missing or nil ApiVersion stays null instead of turning into
    // zero.
    @XmlElement(name = "ApiVersion", nillable = true)
    protected Double apiVersion;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The full package name makes this field the metadata-package ApexClass rather than any type
    // of the same name in this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ApexClass metadata;
    // Held as given, with no length or content check.
    @XmlElement(name = "Source", nillable = true)
    protected String source;

    
    public Double getApiVersion() {
        return apiVersion;
    }

    
    public void setApiVersion(Double value) {
        this.apiVersion = value;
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

    
    public com.sforce.soap.tooling.metadata.ApexClass getMetadata() {
        return metadata;
    }

    
    public void setMetadata(com.sforce.soap.tooling.metadata.ApexClass value) {
        this.metadata = value;
    }

    
    public String getSource() {
        return source;
    }

    
    public void setSource(String value) {
        this.source = value;
    }

}
