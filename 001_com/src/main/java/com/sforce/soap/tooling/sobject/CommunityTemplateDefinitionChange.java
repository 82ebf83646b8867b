package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for CommunityTemplateDefinitionChange complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunityTemplateDefinitionChange", propOrder = {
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
public class CommunityTemplateDefinitionChange
    extends SObject
{

    // JAXB binds these fields directly, not through the accessors. Each field name must match its
    // propOrder entry, which sets the element order. Every element is nillable, so null is written
    // as xsi:nil rather than omitted.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Typed with the CommunityTemplateDefinition from this package. The Metadata field below uses
    // the metadata package type of the same simple name, hence its full name.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected CommunityTemplateDefinition contentEntity;
    // Independent of contentEntity. Setting one leaves the other unchanged.
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written as xs:dateTime. A timezone is included only if the calendar holds one.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // A Boolean wrapper, so null stays distinct from false. An absent element and a nil element
    // both read back as null.
    @XmlElement(name = "DeleteIndicator", nillable = true)
    protected Boolean deleteIndicator;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Three-state like deleteIndicator. The two flags are not kept in step with each other.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // Held as an XMLGregorianCalendar and written as xs:dateTime, like the other timestamps.
    @XmlElement(name = "LastSyncDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastSyncDate;
    // Fully qualified because CommunityTemplateDefinition alone already means the sobject type in
    // this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CommunityTemplateDefinition metadata;
    // Declared as the base SObject, so any subtype can be held. It is not tied to
    // metadataContainerId.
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
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContent(String value) {
        // Stores the reference with no check. Null is accepted and later written as a nil element.
        this.content = value;
    }

    /**
     * Gets the value of the contentEntity property.
     *
     * @return
     *     possible object is
     *     {@link CommunityTemplateDefinition }
     *
     */
    public CommunityTemplateDefinition getContentEntity() {
        return contentEntity;
    }

    /**
     * Sets the value of the contentEntity property.
     *
     * @param value
     *     allowed object is
     *     {@link CommunityTemplateDefinition }
     *
     */
    public void setContentEntity(CommunityTemplateDefinition value) {
        this.contentEntity = value;
    }

    /**
     * Gets the value of the contentEntityId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContentEntityId() {
        return contentEntityId;
    }

    /**
     * Sets the value of the contentEntityId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContentEntityId(String value) {
        this.contentEntityId = value;
    }

    /**
     * Gets the value of the createdBy property.
     *
     * @return
     *     possible object is
     *     {@link User }
     *
     */
    public User getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     *
     * @param value
     *     allowed object is
     *     {@link User }
     *
     */
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the createdById property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * Sets the value of the createdById property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * Gets the value of the createdDate property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    /**
     * Gets the value of the deleteIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isDeleteIndicator() {
        // Returns the wrapper unchanged, which may be null. Unboxing it directly throws a
        // NullPointerException.
        return deleteIndicator;
    }

    /**
     * Sets the value of the deleteIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setDeleteIndicator(Boolean value) {
        this.deleteIndicator = value;
    }

    /**
     * Gets the value of the fullName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isDeleted property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsDeleted() {
        // Named isIsDeleted because Boolean getters take the "is" prefix and the property is
        // isDeleted. It may return null.
        return isDeleted;
    }

    /**
     * Sets the value of the isDeleted property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.
     *
     * @return
     *     possible object is
     *     {@link User }
     *
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.
     *
     * @param value
     *     allowed object is
     *     {@link User }
     *
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedById property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Sets the value of the lastModifiedById property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the lastSyncDate property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * Sets the value of the lastSyncDate property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setLastSyncDate(XMLGregorianCalendar value) {
        this.lastSyncDate = value;
    }

    /**
     * Gets the value of the metadata property.
     *
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.CommunityTemplateDefinition }
     *
     */
    public com.sforce.soap.tooling.metadata.CommunityTemplateDefinition getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     *
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.CommunityTemplateDefinition }
     *
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.CommunityTemplateDefinition value) {
        // Accepts only the metadata package type. The sobject CommunityTemplateDefinition does not
        // fit here.
        this.metadata = value;
    }

    /**
     * Gets the value of the metadataContainer property.
     *
     * @return
     *     possible object is
     *     {@link SObject }
     *
     */
    public SObject getMetadataContainer() {
        return metadataContainer;
    }

    /**
     * Sets the value of the metadataContainer property.
     *
     * @param value
     *     allowed object is
     *     {@link SObject }
     *
     */
    public void setMetadataContainer(SObject value) {
        // Any SObject subtype is accepted, with no check against metadataContainerId.
        this.metadataContainer = value;
    }

    /**
     * Gets the value of the metadataContainerId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMetadataContainerId() {
        return metadataContainerId;
    }

    /**
     * Sets the value of the metadataContainerId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

    /**
     * Gets the value of the systemModstamp property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    /**
     * Sets the value of the systemModstamp property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
