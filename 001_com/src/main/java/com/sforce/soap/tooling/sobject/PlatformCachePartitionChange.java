package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Represents changes to a PlatformCachePartition.
 * <p>
 * Java class for PlatformCachePartitionChange complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlatformCachePartitionChange", propOrder = { "content", "contentEntity", "contentEntityId",
        "createdBy", "createdById", "createdDate", "deleteIndicator", "fullName", "isDeleted", "lastModifiedBy",
        "lastModifiedById", "lastModifiedDate", "lastSyncDate", "metadata", "metadataContainer", "metadataContainerId",
        "systemModstamp" })
public class PlatformCachePartitionChange extends SObject {

    // Binding uses field access, so only these fields are marshalled and the accessors are plain
    // Java. Elements inherited from SObject are written before these. The propOrder list names
    // these fields, so a renamed field must be renamed there as well, or the JAXB context fails to
    // build.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // PlatformCachePartition here is the type in this package. The metadata field below uses the
    // metadata package class of the same simple name, which is a different class.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected PlatformCachePartition contentEntity;
    // Because every element is nillable, a null field is written as an element marked xsi:nil
    // rather than omitted. The id is held apart from contentEntity, and nothing keeps the two in
    // step.
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    // createdBy and createdById are independent fields. Either can be null while the other is set.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Marshalled in xsd:dateTime form. Calendar fields left undefined, such as the timezone, are
    // left out of the written text rather than filled with a default.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // deleteIndicator and isDeleted are separate elements with no link between them here. Each can
    // be true, false or null.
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
    // Fully qualified because the simple name already refers to the sobject type used by
    // contentEntity.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.PlatformCachePartition metadata;
    // Typed as the base SObject, so any subclass may be stored. The setter does no narrowing or
    // checking.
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
     * @return possible object is {@link String }
     *
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Gets the value of the contentEntity property.
     *
     * @return possible object is {@link PlatformCachePartition }
     *
     */
    public PlatformCachePartition getContentEntity() {
        return contentEntity;
    }

    /**
     * Sets the value of the contentEntity property.
     *
     * @param value
     *            allowed object is {@link PlatformCachePartition }
     *
     */
    public void setContentEntity(PlatformCachePartition value) {
        this.contentEntity = value;
    }

    /**
     * Gets the value of the contentEntityId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContentEntityId() {
        return contentEntityId;
    }

    /**
     * Sets the value of the contentEntityId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setContentEntityId(String value) {
        this.contentEntityId = value;
    }

    /**
     * Gets the value of the createdBy property.
     *
     * @return possible object is {@link User }
     *
     */
    public User getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     *
     * @param value
     *            allowed object is {@link User }
     *
     */
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the createdById property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * Sets the value of the createdById property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * Gets the value of the createdDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        // Stores the caller's calendar reference without copying it. XMLGregorianCalendar is
        // mutable, so later changes made by the caller show up in this object.
        this.createdDate = value;
    }

    /**
     * Gets the value of the deleteIndicator property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isDeleteIndicator() {
        // Returns the wrapper, which is null when the element was absent or nil. Unboxing it
        // directly throws NullPointerException.
        return deleteIndicator;
    }

    /**
     * Sets the value of the deleteIndicator property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setDeleteIndicator(Boolean value) {
        this.deleteIndicator = value;
    }

    /**
     * Gets the value of the fullName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isDeleted property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isIsDeleted() {
        return isDeleted;
    }

    /**
     * Sets the value of the isDeleted property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.
     *
     * @return possible object is {@link User }
     *
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.
     *
     * @param value
     *            allowed object is {@link User }
     *
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedById property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Sets the value of the lastModifiedById property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the lastSyncDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * Sets the value of the lastSyncDate property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setLastSyncDate(XMLGregorianCalendar value) {
        this.lastSyncDate = value;
    }

    /**
     * Gets the value of the metadata property.
     *
     * @return possible object is {@link com.sforce.soap.tooling.metadata.PlatformCachePartition }
     *
     */
    public com.sforce.soap.tooling.metadata.PlatformCachePartition getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     *
     * @param value
     *            allowed object is {@link com.sforce.soap.tooling.metadata.PlatformCachePartition }
     *
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.PlatformCachePartition value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the metadataContainer property.
     *
     * @return possible object is {@link SObject }
     *
     */
    public SObject getMetadataContainer() {
        return metadataContainer;
    }

    /**
     * Sets the value of the metadataContainer property.
     *
     * @param value
     *            allowed object is {@link SObject }
     *
     */
    public void setMetadataContainer(SObject value) {
        this.metadataContainer = value;
    }

    /**
     * Gets the value of the metadataContainerId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMetadataContainerId() {
        return metadataContainerId;
    }

    /**
     * Sets the value of the metadataContainerId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

    /**
     * Gets the value of the systemModstamp property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    /**
     * Sets the value of the systemModstamp property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
