/*
 * Carries one change record for an auto-response rule, bound by JAXB to a Tooling SOAP XML type so
 * it can be marshalled and unmarshalled. Its state is only the protected fields, and every
 * accessor reads or replaces exactly one of them without validation. The record keeps a resolved
 * object next to its id (ContentEntity and ContentEntityId, LastModifiedBy and LastModifiedById,
 * MetadataContainer and MetadataContainerId), and nothing here keeps each pair consistent. The
 * SObject superclass contributes its own bound properties ahead of these.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Binding goes through the fields, not the accessors. The propOrder list sets the order in which
 * elements are written and has to list every field declared below, or building the JAXB context
 * fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AutoResponseRuleChange", propOrder = {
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
public class AutoResponseRuleChange extends SObject {

    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Holds the sobject-package AutoResponseRule, while Metadata holds the metadata-package type
    // of the same simple name.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected AutoResponseRule contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written as xs:dateTime because of the schema type annotation. A nil or missing element
    // leaves the field null.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // Null, true and false are distinct here: null means DeleteIndicator was absent or nil in the
    // XML.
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
    // The full package name keeps this field on the metadata-package AutoResponseRule, because
    // ContentEntity already uses the sobject-package class of the same simple name.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.AutoResponseRule metadata;
    // Any SObject subclass instance can be stored here, but the getter returns it only as SObject,
    // so callers must cast.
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

    
    public AutoResponseRule getContentEntity() {
        return contentEntity;
    }

    
    public void setContentEntity(AutoResponseRule value) {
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

    
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    
    // The value may be null, and unboxing null into a boolean throws NullPointerException.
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

    
    // Returns the live calendar rather than a copy, so changes made through it alter this record.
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

    
    public com.sforce.soap.tooling.metadata.AutoResponseRule getMetadata() {
        return metadata;
    }

    
    public void setMetadata(com.sforce.soap.tooling.metadata.AutoResponseRule value) {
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

    
    // Stores the reference as given, so later changes to the passed calendar show up in this
    // record.
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
