/*
 * Describes one change entry whose subject is a CustomApplication. The entry links that
 * application both as a nested object and by Id, carries a metadata-package copy of its definition
 * plus raw content, and points to a containing SObject. JAXB binds the fields directly, and every
 * setter simply overwrites its field, so the paired reference and Id fields can disagree unless
 * the caller keeps them in step. Nil or absent elements leave fields null, and the Boolean and
 * calendar fields must be null-checked before use.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Elements are written in this listed order. A new field must be added here, or JAXB refuses to
 * build the context for this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomApplicationChange", propOrder = {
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
public class CustomApplicationChange
    extends SObject
{

    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // contentEntity uses the CustomApplication sobject class from this package. The metadata field
    // further down uses the metadata-package class of the same simple name, so the two are
    // distinct types.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected CustomApplication contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // deleteIndicator and isDeleted are separate Booleans with no logic tying them together, and
    // either may be null when its element was nil.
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
    // lastSyncDate is the only timestamp here beyond the created, modified and system stamps. Like
    // them, it is bound as xs:dateTime and kept as the mutable calendar passed in.
    @XmlElement(name = "LastSyncDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastSyncDate;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CustomApplication metadata;
    // The container is typed as the base SObject. The binding can only populate it as SObject
    // unless the XML carries type information that the context knows about.
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    // Content is held as a plain string, with no parsing or length check in this class.
    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public CustomApplication getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(CustomApplication value) {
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

    // The doubled "is" comes from prefixing the field name isDeleted. The getter returns that
    // field and may return null.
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

    // The returned metadata object is the stored reference, so changes to it affect this entry
    // directly.
    public com.sforce.soap.tooling.metadata.CustomApplication getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.CustomApplication value) {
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
