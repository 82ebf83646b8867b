/*
 * Carries an autogen__DelegateGroup record as four JAXB-bound fields: two identifiers, a nested
 * DelegateGroup metadata object and a name. The getters and setters are pass-throughs with no
 * validation.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.DelegateGroup;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This list governs the marshalled element order, and every bound field of the class must appear
 * in it exactly once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__DelegateGroup", propOrder =
{
    "durableId",
    "fullName",
    "metadata",
    "name"
})
public class AutogenDelegateGroup
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected DelegateGroup metadata;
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

    public DelegateGroup getMetadata() {
        return metadata;
    }

    // The stored DelegateGroup is the caller's own instance, not a copy, and passing null yields a
    // nil Metadata element.
    public void setMetadata(DelegateGroup metadata) {
        this.metadata = metadata;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

}
