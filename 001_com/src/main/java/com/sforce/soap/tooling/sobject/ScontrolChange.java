/*
 * Holds one pending change to an Scontrol as a JAXB-mapped data object, with each protected field
 * bound to one element of the ScontrolChange XML type. The getters and setters only return or
 * assign fields, with no checks, copying or derived values. The change carries its content both as
 * text and as raw bytes, along with a nested metadata object and links to the changed entity and
 * its container, and the class does not keep any of these consistent with one another.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access binds the fields directly, and propOrder must list every mapped field by its Java
 * name in the order the elements are written after SObject's own; an unlisted field makes the JAXB
 * context fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScontrolChange", propOrder = { "content", "contentEntity", "contentEntityId",
        "createdBy", "createdById", "createdDate", "deleteIndicator", "fullName", "isDeleted",
        "lastModifiedBy", "lastModifiedById", "lastModifiedDate", "lastSyncDate", "metadata",
        "metadataContainer", "metadataContainerId", "sourceBinary", "systemModstamp" })
public class ScontrolChange extends com.sforce.soap.tooling.sobject.SObject {

    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Holds the Scontrol type from this same package, not the metadata Scontrol used by the
    // metadata field below; contentEntityId is stored independently of it.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected Scontrol contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // A separate flag from isDeleted below; neither is derived from the other, and each may be
    // null.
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
    // Bound as xsd:dateTime like the other calendar fields, and null is sent as a nil element.
    @XmlElement(name = "LastSyncDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastSyncDate;
    // Fully qualified because the simple name Scontrol in this package already refers to the
    // sobject type used for contentEntity.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.Scontrol metadata;
    // Declared as the base SObject, so any SObject subclass may be stored; its concrete type on
    // the wire depends on JAXB's handling of subclasses.
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    // JAXB maps a byte array to xsd:base64Binary, so these bytes travel base64-encoded and are
    // decoded back into an array when read.
    @XmlElement(name = "SourceBinary", nillable = true)
    protected byte[] sourceBinary;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    public String getContent() {
        return this.content;
    }

    public void setContent(String aContent) {
        content = aContent;
    }

    // Returns the sobject Scontrol reference as stored, so callers share it with this record.
    public Scontrol getContentEntity() {
        return this.contentEntity;
    }

    public void setContentEntity(Scontrol aContentEntity) {
        contentEntity = aContentEntity;
    }

    public String getContentEntityId() {
        return this.contentEntityId;
    }

    public void setContentEntityId(String aContentEntityId) {
        contentEntityId = aContentEntityId;
    }

    public User getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(User aCreatedBy) {
        createdBy = aCreatedBy;
    }

    public String getCreatedById() {
        return this.createdById;
    }

    public void setCreatedById(String aCreatedById) {
        createdById = aCreatedById;
    }

    public XMLGregorianCalendar getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(XMLGregorianCalendar aCreatedDate) {
        createdDate = aCreatedDate;
    }

    public Boolean isDeleteIndicator() {
        return this.deleteIndicator;
    }

    public void setDeleteIndicator(Boolean aDeleteIndicator) {
        deleteIndicator = aDeleteIndicator;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String aFullName) {
        fullName = aFullName;
    }

    public Boolean isIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Boolean aIsDeleted) {
        isDeleted = aIsDeleted;
    }

    public User getLastModifiedBy() {
        return this.lastModifiedBy;
    }

    public void setLastModifiedBy(User aLastModifiedBy) {
        lastModifiedBy = aLastModifiedBy;
    }

    public String getLastModifiedById() {
        return this.lastModifiedById;
    }

    public void setLastModifiedById(String aLastModifiedById) {
        lastModifiedById = aLastModifiedById;
    }

    public XMLGregorianCalendar getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    public void setLastModifiedDate(XMLGregorianCalendar aLastModifiedDate) {
        lastModifiedDate = aLastModifiedDate;
    }

    public XMLGregorianCalendar getLastSyncDate() {
        return this.lastSyncDate;
    }

    public void setLastSyncDate(XMLGregorianCalendar aLastSyncDate) {
        lastSyncDate = aLastSyncDate;
    }

    // Returns the metadata-package Scontrol, a different type from the one returned by
    // getContentEntity.
    public com.sforce.soap.tooling.metadata.Scontrol getMetadata() {
        return this.metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.Scontrol aMetadata) {
        metadata = aMetadata;
    }

    public SObject getMetadataContainer() {
        return this.metadataContainer;
    }

    // Accepts any SObject and does not update metadataContainerId.
    public void setMetadataContainer(SObject aMetadataContainer) {
        metadataContainer = aMetadataContainer;
    }

    public String getMetadataContainerId() {
        return this.metadataContainerId;
    }

    public void setMetadataContainerId(String aMetadataContainerId) {
        metadataContainerId = aMetadataContainerId;
    }

    // Returns the internal array itself, not a copy, so writing into it changes what this record
    // will marshal.
    public byte[] getSourceBinary() {
        return this.sourceBinary;
    }

    // Keeps the caller's array by reference; later changes the caller makes to it alter this
    // record, and null is written as a nil element.
    public void setSourceBinary(byte[] aSourceBinary) {
        sourceBinary = aSourceBinary;
    }

    public XMLGregorianCalendar getSystemModstamp() {
        return this.systemModstamp;
    }

    public void setSystemModstamp(XMLGregorianCalendar aSystemModstamp) {
        systemModstamp = aSystemModstamp;
    }
}
