/*
 * Represents an autogen__CustomValue record whose fields JAXB binds directly: three strings, an
 * active flag and a nested CustomValue metadata object. The getters and setters simply return or
 * replace each field.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.CustomValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The element order is fixed by this list, with IsActive placed between FullName and Metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CustomValue", propOrder =
{
    "description",
    "durableId",
    "fullName",
    "isActive",
    "metadata"
})
public class AutogenCustomValue
    extends SObject
{

    @XmlElement(name = "Description", nillable = true)
    protected java.lang.String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    // isActive can be null as well as true or false. A caller that unboxes the result of
    // isIsActive must handle the null case, or it gets a NullPointerException.
    @XmlElement(name = "IsActive", nillable = true)
    protected java.lang.Boolean isActive;
    @XmlElement(name = "Metadata", nillable = true)
    protected CustomValue metadata;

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

    public java.lang.Boolean isIsActive() {
        return isActive;
    }

    public void setIsActive(java.lang.Boolean isActive) {
        this.isActive = isActive;
    }

    public CustomValue getMetadata() {
        return metadata;
    }

    public void setMetadata(CustomValue metadata) {
        this.metadata = metadata;
    }

}
