/*
 * Carries one change record for a workflow field update as an SObject subtype that JAXB maps to
 * and from the XML type WorkflowFieldUpdateChange. The seventeen fields declared here are
 * independent nullable values, and each getter returns, and each setter assigns, just its own
 * field. Nothing keeps an object reference in line with its id string, such as LastModifiedBy with
 * LastModifiedById, or Content in line with Metadata. Any caller building a record must set each
 * related value explicitly.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder must list each mapped field once, or JAXB fails when it builds the context. Its order
 * is the element order on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowFieldUpdateChange", propOrder = {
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
public class WorkflowFieldUpdateChange
    extends SObject
{

    // A null value is marshalled as an xsi:nil element because nillable is set, and this applies
    // to each field in the class.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Typed with the sobject WorkflowFieldUpdate. The metadata field below uses a same-named class
    // from another package and so spells out that package.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected WorkflowFieldUpdate contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // xs:dateTime mapping, shared by the other three XMLGregorianCalendar fields.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // Independent of IsDeleted: no code here sets or checks one from the other.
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
    // The metadata-package WorkflowFieldUpdate, not the sobject type held in contentEntity.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.WorkflowFieldUpdate metadata;
    // Held as the base SObject, so callers cast to use a subtype. MetadataContainerId is set on
    // its own.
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

    public WorkflowFieldUpdate getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(WorkflowFieldUpdate value) {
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

    // Null when unset, since the field is a boxed Boolean, so unboxing without a check throws.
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

    public com.sforce.soap.tooling.metadata.WorkflowFieldUpdate getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.WorkflowFieldUpdate value) {
        this.metadata = value;
    }

    public SObject getMetadataContainer() {
        return metadataContainer;
    }

    // Stores the passed reference itself, so any later change to that object is seen through this
    // record.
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
