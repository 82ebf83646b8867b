/*
 * Holds one record of the XML type autogen__CustomObject as mutable fields that JAXB fills when
 * unmarshalling and reads back when marshalling. Six string fields and one nested CustomObject
 * metadata value each map to a capitalised XML element. The getters and setters only read and
 * overwrite those fields, with no checks, copies or derived values, so callers need keep no order
 * of calls.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Under FIELD access JAXB binds the protected fields directly, so renaming a getter or setter
 * changes nothing on the wire. Renaming or adding a field must be matched here, because propOrder
 * fixes the element order from Description to Metadata. JAXB rejects the class if this list names
 * a field that does not exist or omits a bound one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CustomObject", propOrder =
{
    "description",
    "durableId",
    "externalName",
    "externalRepository",
    "fullName",
    "language",
    "metadata"
})
public class AutogenCustomObject
    extends SObject
{

    // nillable = true writes a null field as an element marked xsi:nil instead of leaving it out;
    // the same applies to every field below.
    @XmlElement(name = "Description", nillable = true)
    protected java.lang.String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "ExternalName", nillable = true)
    protected java.lang.String externalName;
    @XmlElement(name = "ExternalRepository", nillable = true)
    protected java.lang.String externalRepository;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    @XmlElement(name = "Language", nillable = true)
    protected java.lang.String language;
    // The fully qualified type keeps this element bound to the metadata package's CustomObject
    // rather than to any other class of that simple name.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CustomObject metadata;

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

    public java.lang.String getExternalName() {
        return externalName;
    }

    public void setExternalName(java.lang.String externalName) {
        this.externalName = externalName;
    }

    public java.lang.String getExternalRepository() {
        return externalRepository;
    }

    public void setExternalRepository(java.lang.String externalRepository) {
        this.externalRepository = externalRepository;
    }

    public java.lang.String getFullName() {
        return fullName;
    }

    public void setFullName(java.lang.String fullName) {
        this.fullName = fullName;
    }

    public java.lang.String getLanguage() {
        return language;
    }

    public void setLanguage(java.lang.String language) {
        this.language = language;
    }

    public com.sforce.soap.tooling.metadata.CustomObject getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.CustomObject metadata) {
        this.metadata = metadata;
    }

}
