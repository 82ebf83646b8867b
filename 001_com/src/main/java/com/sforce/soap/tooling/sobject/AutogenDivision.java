/*
 * Maps an autogen__Division record to just three JAXB-bound fields: DurableId, FullName and a
 * nested Division metadata object. The accessors read and overwrite them directly.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Division;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With three entries, propOrder writes DurableId, then FullName, then Metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Division", propOrder =
{
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenDivision
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected Division metadata;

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

    public Division getMetadata() {
        return metadata;
    }

    // The Division reference is kept as passed, so later changes to that object show up in this
    // record.
    public void setMetadata(Division metadata) {
        this.metadata = metadata;
    }

}
