/*
 * Represents one change record for a workflow rule as a JAXB data object extending SObject,
 * pairing the changed content with the rule it targets, the metadata form, the container it
 * belongs to, and audit and deletion fields. JAXB fills and reads the protected fields directly
 * during unmarshalling and marshalling. The accessors only hand values in and out unchecked, so
 * any field may be null and no field depends on another.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The propOrder list sets the element sequence JAXB writes after the inherited SObject elements.
 * Every name must match a declared field, so a field added, renamed or removed needs the same
 * change here or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowRuleChange", propOrder = {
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
public class WorkflowRuleChange
    extends com.sforce.soap.tooling.sobject.SObject
{

    // A nil Content element and a missing one both leave this field null, so callers cannot tell
    // the two apart from the field alone.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // WorkflowRule here resolves to the sobject package class, while the metadata field below
    // holds the metadata-package WorkflowRule.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected WorkflowRule contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // A Boolean wrapper rather than boolean, so the field can stay null when the service sends no
    // value.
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
    // Fully qualified because an unqualified WorkflowRule in this file would mean the sobject
    // type.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.WorkflowRule metadata;
    // Declared as the base SObject, so any SObject subclass can be stored here; nothing ties it to
    // metadataContainerId.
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

    public WorkflowRule getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(WorkflowRule value) {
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

    // Only replaces the User reference; createdById keeps its old value until setCreatedById is
    // called.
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

    // May return null; a check such as if (change.isIsDeleted()) throws NullPointerException in
    // that case.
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

    public com.sforce.soap.tooling.metadata.WorkflowRule getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.WorkflowRule value) {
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

    // Accepts null without any check; on output a null value becomes a nil SystemModstamp element,
    // the last one in propOrder.
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
