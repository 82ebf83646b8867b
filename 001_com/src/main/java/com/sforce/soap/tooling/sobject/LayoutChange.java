/*
 * Holds one layout-change record as a JAXB-bound bean that extends SObject with seventeen nullable
 * properties, each read and written through a getter and setter pair. Access is field-based, so
 * the marshaller reads and writes the protected fields directly and takes element names from their
 * annotations. The accessors serve only application code. No method here checks or derives a
 * value, and each setter simply replaces the stored reference, so related values such as a record
 * and its id are kept in step only by the caller.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the order in which this class's child elements are written, after those of
 * SObject. It must name every bound field exactly once: a field left out, or a name with no
 * matching field, makes creating the JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutChange", propOrder = {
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
public class LayoutChange
        extends SObject {

    // nillable = true makes a null value go out as an empty element marked xsi:nil instead of
    // being dropped, and an incoming nil element reads back as null.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Fully qualified because two Layout types appear in this class. This is the sobject record
    // type, while the Metadata field below uses the metadata-package Layout.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected com.sforce.soap.tooling.sobject.Layout contentEntity;
    // Holds only the id of the record that contentEntity carries in full. The two fields are set
    // separately, and setting one does not update the other.
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Tagged as dateTime so JAXB writes the calendar as an xs:dateTime value, with date, time and
    // any timezone the calendar holds.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // Boxed Boolean, so three states survive a round trip: true, false, and null for an absent or
    // nil element.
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
    protected com.sforce.soap.tooling.metadata.Layout metadata;
    // Typed as the base SObject, so a record of any subtype can be assigned here.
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

    public com.sforce.soap.tooling.sobject.Layout getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(com.sforce.soap.tooling.sobject.Layout value) {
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

    // Stores the caller's calendar itself rather than a copy. XMLGregorianCalendar is mutable, so
    // later changes the caller makes to that object show up in this record.
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    // Uses the is prefix like the other Boolean getters but still returns the boxed value. Callers
    // must check for null before unboxing, or a NullPointerException is thrown.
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

    // The doubled prefix comes from putting is in front of the field name isDeleted. A null result
    // means the element was absent or nil, which is not the same as false.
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

    public com.sforce.soap.tooling.metadata.Layout getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.Layout value) {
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

    // Like every setter here, performs no validation. Passing null clears the value, which is then
    // written as a nil element.
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
