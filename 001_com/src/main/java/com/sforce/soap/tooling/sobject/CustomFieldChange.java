/*
 * Describes one change entry whose subject is a CustomField. The entry holds that field as a
 * nested object and by Id, a metadata-package CustomField definition, raw content, a generic
 * SObject container with its Id, and audit timestamps. JAXB reads and writes the fields
 * themselves, and the accessors add no validation or copying. Related pairs such as contentEntity
 * and contentEntityId are therefore only as consistent as the caller makes them. A null field is
 * marshalled as a nil element, not omitted.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * This list sets the output order of elements and must cover every bound field. A field missing
 * from it makes JAXB fail when the context is created, not when a record is marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomFieldChange", propOrder = {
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
public class CustomFieldChange
    extends SObject
{

    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // contentEntity uses this package's CustomField sobject, while the metadata field is fully
    // qualified because it is a different class with the same simple name.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected CustomField contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Every XMLGregorianCalendar field here is bound as xs:dateTime. The object passed to its
    // setter is kept as is, so later changes to that calendar show up in this entry.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // The two Boolean flags, deleteIndicator and isDeleted, are set independently. Code that tests
    // them must handle null as well as true and false.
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
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CustomField metadata;
    // Declared as the base SObject. A specific container subtype only arrives when the XML names a
    // type that the binding knows.
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    // The Id is kept separately from the nested container, so either can be present without the
    // other.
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

    public CustomField getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(CustomField value) {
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

    // Returns the wrapper unchanged. Unboxing a null result into a primitive boolean throws
    // NullPointerException.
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

    // Returns the metadata-package CustomField reference as stored, without a defensive copy.
    public com.sforce.soap.tooling.metadata.CustomField getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.CustomField value) {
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

    // The system stamp is bound as xs:dateTime like the other stamps, and no ordering among them
    // is enforced here.
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
