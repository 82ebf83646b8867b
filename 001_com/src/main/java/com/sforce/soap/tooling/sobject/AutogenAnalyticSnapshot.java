/*
 * Maps an analytic snapshot record to the autogen__AnalyticSnapshot XML type through JAXB field
 * binding. Each accessor reads or overwrites a single field with no checks, and Metadata holds the
 * metadata-package AnalyticSnapshot taken from the import.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.AnalyticSnapshot;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the protected fields directly and writes them in propOrder order; a new field has to
 * be added to that list as well, or the JAXB context will not build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__AnalyticSnapshot", propOrder = {
    "description",
    "durableId",
    "fullName",
    "groupColumn",
    "metadata",
    "name"
})
@SuppressWarnings("all")
public class AutogenAnalyticSnapshot extends SObject {

    // Like every field here, it is nillable, so null is sent as an xsi:nil element rather than
    // being omitted.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "GroupColumn", nillable = true)
    protected String groupColumn;
    // The imported metadata-package AnalyticSnapshot, stored and returned by reference.
    @XmlElement(name = "Metadata", nillable = true)
    protected AnalyticSnapshot metadata;
    // Kept separately from FullName; neither setter changes the other field.
    @XmlElement(name = "Name", nillable = true)
    protected String name;

    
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

    
    public String getGroupColumn() {
        return groupColumn;
    }

    
    public void setGroupColumn(String value) {
        this.groupColumn = value;
    }

    
    public AnalyticSnapshot getMetadata() {
        return metadata;
    }

    
    public void setMetadata(AnalyticSnapshot value) {
        this.metadata = value;
    }

    
    public String getName() {
        return name;
    }

    
    public void setName(String value) {
        this.name = value;
    }

}
