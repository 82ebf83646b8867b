/*
 * Carries an autogen__CustomPermission record: three string elements plus a nested
 * CustomPermission metadata object, all bound by JAXB through the fields. The getters and setters
 * do nothing but return and replace those values.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.CustomPermission;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder emits Description, DurableId, FullName and Metadata in that sequence, and a new field
 * must be added to this list as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CustomPermission", propOrder =
{
    "description",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenCustomPermission
    extends SObject
{

    @XmlElement(name = "Description", nillable = true)
    protected java.lang.String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected CustomPermission metadata;

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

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

    public CustomPermission getMetadata() {
        return metadata;
    }

    // Stores the caller's reference as it is, so later changes made to that CustomPermission
    // through another reference appear in this record; null is accepted and marshals as a nil
    // Metadata element.
    public void setMetadata(CustomPermission metadata) {
        this.metadata = metadata;
    }

}
