package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Represents changes to a PostTemplate.
 * <p>
 * Java class for PostTemplateChange complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostTemplateChange", propOrder = { "content", "contentEntity", "contentEntityId", "createdBy",
        "createdById", "createdDate", "deleteIndicator", "fullName", "isDeleted", "lastModifiedBy",
        "lastModifiedById", "lastModifiedDate", "lastSyncDate", "metadata", "metadataContainer", "metadataContainerId",
        "systemModstamp" })
public class PostTemplateChange extends SObject {

    // Field access binding means JAXB touches these fields directly and ignores the accessors.
    // Inherited SObject elements are written ahead of these. The propOrder list names each field,
    // so renaming one without updating that list stops the JAXB context from building.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // PostTemplate here is the type in this package. The metadata field below is the metadata
    // package class of the same simple name, which is a different class.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected PostTemplate contentEntity;
    // Every element is nillable, so a null field is written as an xsi:nil element instead of being
    // dropped. This id and contentEntity are set separately and never checked against each other.
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    // The User object and createdById are independent. Setting one leaves the other unchanged.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written in xsd:dateTime form. Any calendar field left undefined, such as the timezone, is
    // missing from the output rather than defaulted.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // deleteIndicator and isDeleted are two distinct elements, and nothing here relates them. Each
    // can be true, false or null.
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
    // Fully qualified because the simple name PostTemplate in this package already means the
    // sobject type used by contentEntity.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.PostTemplate metadata;
    // Declared as the base SObject, so any subclass can be held. The setter stores it without
    // narrowing.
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
     * @return possible object is {@link PostTemplate }
     *
     */
    public PostTemplate getContentEntity() {
        return contentEntity;
    }

    /**
     * Sets the value of the contentEntity property.
     *
     * @param value
     *            allowed object is {@link PostTemplate }
     *
     */
    public void setContentEntity(PostTemplate value) {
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
        // Keeps the passed calendar reference rather than a copy. The calendar is mutable, so
        // changes the caller makes afterwards are visible here.
        this.createdDate = value;
    }

    /**
     * Gets the value of the deleteIndicator property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isDeleteIndicator() {
        // Null when the element was absent or nil. Unboxing without a null test throws
        // NullPointerException.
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
     * @return possible object is {@link com.sforce.soap.tooling.metadata.PostTemplate }
     *
     */
    public com.sforce.soap.tooling.metadata.PostTemplate getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     *
     * @param value
     *            allowed object is {@link com.sforce.soap.tooling.metadata.PostTemplate }
     *
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.PostTemplate value) {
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
