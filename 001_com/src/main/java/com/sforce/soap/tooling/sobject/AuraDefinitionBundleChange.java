/*
 * Holds one change record for an Aura definition bundle as a JAXB-bound value object that the
 * Tooling SOAP layer turns into XML and back. Each protected field maps to one element, and each
 * getter or setter only reads or overwrites its own field, with no checks, copying or
 * cross-updates. Paired fields such as CreatedBy and CreatedById are stored separately, so a
 * caller who wants them to agree must set both. Properties inherited from SObject are bound by
 * that class and are marshalled before the ones declared here.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * With field access, JAXB reads and writes the protected fields directly and bypasses the setters,
 * so logic added to a setter would not run during unmarshalling. The propOrder list fixes the
 * element order in the XML and must name every bound field; a field left off it stops the JAXB
 * context from building.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuraDefinitionBundleChange", propOrder = {
    "content",
    "contentEntity",
    "contentEntityId",
    "createdBy",
    "createdById",
    "createdDate",
    "deleteIndicator",
    "fullName",
    "isDeleted",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "lastSyncDate",
    "metadata",
    "metadataContainer",
    "metadataContainerId",
    "systemModstamp"
})
@SuppressWarnings("all")
public class AuraDefinitionBundleChange extends SObject {

    // Because of nillable = true, a null value is written as an element marked xsi:nil instead of
    // being left out, and a nil element reads back as null.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Typed as the sobject-package AuraDefinitionBundle, unlike the Metadata field; it is filled
    // independently of ContentEntityId, so either one may be null while the other is set.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected AuraDefinitionBundle contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // The dateTime schema type makes JAXB write this calendar in xs:dateTime lexical form,
    // including any time zone the calendar carries.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // The Boolean wrapper keeps three states: true, false, and null when the element is absent or
    // nil, which a primitive boolean would collapse into false.
    @XmlElement(name = "DeleteIndicator", nillable = true)
    protected Boolean deleteIndicator;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "LastSyncDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastSyncDate;
    // Fully qualified because the metadata-package AuraDefinitionBundle has the same simple name
    // as the sobject-package type used for ContentEntity, and Java cannot import both.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.AuraDefinitionBundle metadata;
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    
    public String getContent() {
        return content;
    }

    
    public void setContent(String value) {
        this.content = value;
    }

    
    public AuraDefinitionBundle getContentEntity() {
        return contentEntity;
    }

    
    public void setContentEntity(AuraDefinitionBundle value) {
        this.contentEntity = value;
    }

    
    public String getContentEntityId() {
        return contentEntityId;
    }

    
    public void setContentEntityId(String value) {
        this.contentEntityId = value;
    }

    
    public User getCreatedBy() {
        return createdBy;
    }

    
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    
    public String getCreatedById() {
        return createdById;
    }

    
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    
    // Returns the stored calendar itself, and XMLGregorianCalendar is mutable, so changing the
    // returned object also changes this record's CreatedDate.
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    
    // Can return null, so unboxing the result straight into a boolean throws NullPointerException
    // when DeleteIndicator was missing or nil.
    public Boolean isDeleteIndicator() {
        return deleteIndicator;
    }

    
    public void setDeleteIndicator(Boolean value) {
        this.deleteIndicator = value;
    }

    
    public String getFullName() {
        return fullName;
    }

    
    public void setFullName(String value) {
        this.fullName = value;
    }

    
    public Boolean isIsDeleted() {
        return isDeleted;
    }

    
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    
    public XMLGregorianCalendar getLastSyncDate() {
        return lastSyncDate;
    }

    
    public void setLastSyncDate(XMLGregorianCalendar value) {
        this.lastSyncDate = value;
    }

    
    public com.sforce.soap.tooling.metadata.AuraDefinitionBundle getMetadata() {
        return metadata;
    }

    
    public void setMetadata(com.sforce.soap.tooling.metadata.AuraDefinitionBundle value) {
        this.metadata = value;
    }

    
    public SObject getMetadataContainer() {
        return metadataContainer;
    }

    
    public void setMetadataContainer(SObject value) {
        this.metadataContainer = value;
    }

    
    public String getMetadataContainerId() {
        return metadataContainerId;
    }

    
    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

    
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
