/*
 * Carries one change record for a workflow outbound message as a JAXB-bound data object that
 * extends SObject. It holds the new content, the target entity, audit users and timestamps,
 * deletion flags, the metadata form and its container. JAXB reads and writes the protected fields
 * directly, so the getters and setters are plain pass-throughs for Java callers and take no part
 * in XML conversion. No method checks or derives anything.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * With FIELD access JAXB binds every non-static, non-transient field, and propOrder fixes the
 * output order of the child elements. Each entry must match a field name exactly, and JAXB rejects
 * the class when the context is built if a field and this list disagree.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowOutboundMessageChange", propOrder = {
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
public class WorkflowOutboundMessageChange
    extends com.sforce.soap.tooling.sobject.SObject
{

    // Because nillable is true, a null value is written as an element marked xsi:nil rather than
    // left out, and such an element reads back as null.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Typed with this sobject package's WorkflowOutboundMessage, not the metadata-package class
    // held by the metadata field.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected WorkflowOutboundMessage contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    // The User object and createdById are separate fields, and neither setter updates the other,
    // so a caller changing one must keep the pair consistent.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Bound to xsd:dateTime, so the value carries a date, a time and, when present, a zone offset.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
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
    // The full package name is required here because the simple name WorkflowOutboundMessage in
    // this file resolves to the sobject class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.WorkflowOutboundMessage metadata;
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

    public WorkflowOutboundMessage getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(WorkflowOutboundMessage value) {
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

    // Returns the wrapper Boolean, which is null when the element was absent or nil; unboxing it
    // into a primitive boolean then throws NullPointerException.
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

    public com.sforce.soap.tooling.metadata.WorkflowOutboundMessage getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.WorkflowOutboundMessage value) {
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

    // Stores the caller's calendar reference itself, so later changes to that mutable
    // XMLGregorianCalendar object also show up in this record.
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
