/*
 * Holds an autogen__DashboardFolder record: DurableId, FullName, a nested DashboardFolder metadata
 * object and Name. JAXB binds all four fields directly, and each accessor simply returns or
 * replaces its field.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.DashboardFolder;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Name comes after Metadata here, so the XML order follows this list rather than any field
 * grouping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__DashboardFolder", propOrder =
{
    "durableId",
    "fullName",
    "metadata",
    "name"
})
public class AutogenDashboardFolder
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected DashboardFolder metadata;
    // Like the other fields, a null name is written as a nil element rather than omitted.
    @XmlElement(name = "Name", nillable = true)
    protected java.lang.String name;

    public java.lang.String getDurableId() {
        return durableId;
    }

    public void setDurableId(java.lang.String durableId) {
        this.durableId = durableId;
    }

    public java.lang.String getFullName() {
        return fullName;
    }

    public void setFullName(java.lang.String fullName) {
        this.fullName = fullName;
    }

    public DashboardFolder getMetadata() {
        return metadata;
    }

    public void setMetadata(DashboardFolder metadata) {
        this.metadata = metadata;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

}
