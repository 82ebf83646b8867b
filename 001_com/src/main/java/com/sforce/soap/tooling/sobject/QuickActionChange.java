package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.QuickAction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Binding works on fields, not accessors, so unmarshalling fills the fields directly and bypasses
 * the setters. propOrder sets the XML element order. Every bound field must be listed there, or
 * creating the JAXB context fails. Inherited SObject fields come before these in the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuickActionChange", propOrder = {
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
public class QuickActionChange
    extends SObject
{

    // All elements are nillable. A null value is written as an element carrying xsi:nil rather
    // than dropped, and xsi:nil reads back as null.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // This holds a full QuickActionDefinition, while contentEntityId holds only an id string. The
    // two are separate fields and neither setter updates the other.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected QuickActionDefinition contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    // createdBy and createdById are also set independently. Nothing here checks that they refer to
    // the same user.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written in xs:dateTime form. If the calendar has no timezone, the output carries no offset.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // Boolean wrapper: null when the element is absent or nil. Unboxing isDeleteIndicator()
    // directly can throw NullPointerException.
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
    // QuickAction is the type imported from the metadata package, not a class in this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected QuickAction metadata;
    // Declared as the base SObject type, so any subclass instance may be stored.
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
    public QuickActionDefinition getContentEntity() {
        return contentEntity;
    }

    /**
     * Sets the value of the contentEntity property.

     * 
     */
    public void setContentEntity(QuickActionDefinition value) {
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
        // The setter keeps the given calendar instance itself, not a copy. Mutating that mutable
        // calendar later also changes this object's value.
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
        // The getter name is "is" followed by the field name isDeleted, which gives the doubled
        // prefix. The result may be null.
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
    public QuickAction getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.

     * 
     */
    public void setMetadata(QuickAction value) {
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
