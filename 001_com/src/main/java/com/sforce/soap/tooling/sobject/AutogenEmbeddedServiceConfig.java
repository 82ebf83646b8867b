/*
 * Carries an autogen__EmbeddedServiceConfig record: two identifier strings and a nested
 * EmbeddedServiceConfig metadata object, which JAXB binds through the fields. The getters and
 * setters pass values through unchanged.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Three entries set the order DurableId, FullName, Metadata, and they must track the field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__EmbeddedServiceConfig", propOrder =
{
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenEmbeddedServiceConfig
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    // The fully qualified type ties this element to the metadata package's EmbeddedServiceConfig
    // class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.EmbeddedServiceConfig metadata;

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

    public com.sforce.soap.tooling.metadata.EmbeddedServiceConfig getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.EmbeddedServiceConfig metadata) {
        this.metadata = metadata;
    }

}
