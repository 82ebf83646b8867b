package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Queue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields carry the XML binding, not the getters or setters, so unmarshalling writes these fields
 * directly and skips any logic added to a setter. The propOrder list fixes the element order on
 * the wire. Every bound field must appear in it, or building the JAXB context fails. Fields
 * inherited from SObject are written before these.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueueChange", propOrder = {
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
public class QueueChange
    extends SObject
{

    // Each element is nillable. A null field is written as an empty element marked xsi:nil instead
    // of being left out, and a nil element reads back as null.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // The contentEntity object and contentEntityId are independent fields. Setting one never
    // updates the other, so keeping them consistent is up to the caller.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected Group contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    // createdBy and createdById are not linked either. Either may be null while the other is set.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written in xs:dateTime lexical form. A calendar with no timezone set is written without an
    // offset.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // This is a Boolean wrapper, so a missing or nil element leaves it null. Unboxing the result
    // of isDeleteIndicator() without a null check throws NullPointerException.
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
    // Queue is the type imported from the metadata package, not a class in this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected Queue metadata;
    // This is typed as the base SObject, so it can hold an instance of any subclass.
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    /**
     * Gets the value of the content property.

     * 
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.

     * 
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Gets the value of the contentEntity property.

     * 
     */
    public Group getContentEntity() {
        return contentEntity;
    }

    /**
     * Sets the value of the contentEntity property.

     * 
     */
    public void setContentEntity(Group value) {
        this.contentEntity = value;
    }

    /**
     * Gets the value of the contentEntityId property.

     * 
     */
    public String getContentEntityId() {
        return contentEntityId;
    }

    /**
     * Sets the value of the contentEntityId property.

     * 
     */
    public void setContentEntityId(String value) {
        this.contentEntityId = value;
    }

    /**
     * Gets the value of the createdBy property.

     * 
     */
    public User getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.

     * 
     */
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the createdById property.

     * 
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * Sets the value of the createdById property.

     * 
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * Gets the value of the createdDate property.

     * 
     */
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.

     * 
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        // The setter stores the caller's calendar instance rather than a copy.
        // XMLGregorianCalendar is mutable, so later changes to that instance show up here.
        this.createdDate = value;
    }

    /**
     * Gets the value of the deleteIndicator property.

     * 
     */
    public Boolean isDeleteIndicator() {
        return deleteIndicator;
    }

    /**
     * Sets the value of the deleteIndicator property.

     * 
     */
    public void setDeleteIndicator(Boolean value) {
        this.deleteIndicator = value;
    }

    /**
     * Gets the value of the fullName property.

     * 
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.

     * 
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isDeleted property.

     * 
     */
    public Boolean isIsDeleted() {
        // The name is "is" plus the field name isDeleted, hence the doubled prefix. It returns a
        // Boolean that may be null, not a primitive.
        return isDeleted;
    }

    /**
     * Sets the value of the isDeleted property.

     * 
     */
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.

     * 
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.

     * 
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedById property.

     * 
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Sets the value of the lastModifiedById property.

     * 
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.

     * 
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.

     * 
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the lastSyncDate property.

     * 
     */
    public XMLGregorianCalendar getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * Sets the value of the lastSyncDate property.

     * 
     */
    public void setLastSyncDate(XMLGregorianCalendar value) {
        this.lastSyncDate = value;
    }

    /**
     * Gets the value of the metadata property.

     * 
     */
    public Queue getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.

     * 
     */
    public void setMetadata(Queue value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the metadataContainer property.

     * 
     */
    public SObject getMetadataContainer() {
        return metadataContainer;
    }

    /**
     * Sets the value of the metadataContainer property.

     * 
     */
    public void setMetadataContainer(SObject value) {
        this.metadataContainer = value;
    }

    /**
     * Gets the value of the metadataContainerId property.

     * 
     */
    public String getMetadataContainerId() {
        return metadataContainerId;
    }

    /**
     * Sets the value of the metadataContainerId property.

     * 
     */
    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

    /**
     * Gets the value of the systemModstamp property.

     * 
     */
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    /**
     * Sets the value of the systemModstamp property.

     * 
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
