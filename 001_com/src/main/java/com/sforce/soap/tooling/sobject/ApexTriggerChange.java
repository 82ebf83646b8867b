package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.SymbolTable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB reads and writes the fields, not these accessors. Any new field must be added to propOrder,
 * because that list has to cover every bound field and it sets the XML element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexTriggerChange", propOrder = {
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
    "source",
    "symbolTable",
    "systemModstamp"
})
public class ApexTriggerChange
    extends SObject
{

    // Content and Source are separate strings, and neither setter copies into the other.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // ContentEntity is the sobject ApexTrigger from this package. Metadata below uses
    // com.sforce.soap.tooling.metadata.ApexTrigger, a different class with the same simple name.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected ApexTrigger contentEntity;
    // ContentEntityId is stored apart from ContentEntity, and setting one never updates the other.
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // DeleteIndicator and IsDeleted are independent fields. A null deleteIndicator matches neither
    // the true nor the false case in its accessor docs, and unboxing it throws
    // NullPointerException.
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
    // The dateTime schema type keeps the XML lexical value and offset. The getter returns the
    // stored mutable instance.
    @XmlElement(name = "LastSyncDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastSyncDate;
    // This type must stay fully qualified. Within this package the simple name ApexTrigger means
    // the sobject class, so shortening it would change the type.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ApexTrigger metadata;
    // MetadataContainer is typed as the base SObject, so callers must check its runtime class
    // before casting. It is not kept in step with MetadataContainerId.
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    // Source is stored as given, with no parsing or validation here.
    @XmlElement(name = "Source", nillable = true)
    protected String source;
    // SymbolTable comes from com.sforce.soap.tooling, not from this sobject package. It may be
    // null when the element is missing or nil.
    @XmlElement(name = "SymbolTable", nillable = true)
    protected SymbolTable symbolTable;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    /**
     * The content of this change.
     *         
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
     * The content of this change.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * 
     * The Apex trigger this metadata change applies to.
     *         
     * 
     * @return
     *     possible object is
     *     {@link ApexTrigger }
     *     
     */
    public ApexTrigger getContentEntity() {
        return contentEntity;
    }

    /**
     * 
     * The Apex trigger this metadata change applies to.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link ApexTrigger }
     *     
     */
    public void setContentEntity(ApexTrigger value) {
        this.contentEntity = value;
    }

    /**
     * 
     * Represents entity record id under MetadataContainerId.
     *         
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
     * 
     * Represents entity record id under MetadataContainerId.
     *         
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
     * 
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
     * 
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
     * ID of the user who created this object.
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
     * ID of the user who created this object.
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
     * Date this object was created.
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
     * Date this object was created.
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
     * 
     * Represents the type of change made to the ApexTrigger.
     *      true  = The ApexTrigger was deleted, or added and then deleted.
     *      false = An ApexTrigger was added or modified.
     * 
     *          
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDeleteIndicator() {
        return deleteIndicator;
    }

    /**
     * 
     * Represents the type of change made to the ApexTrigger.
     *      true  = The ApexTrigger was deleted, or added and then deleted.
     *      false = An ApexTrigger was added or modified.
     * 
     *          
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
     * Fullname.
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
     * Fullname.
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
     * 
     * Has this object been deleted.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeleted() {
        return isDeleted;
    }

    /**
     * 
     * Has this object been deleted.
     *         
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
     * 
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
     * 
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
     * ID of the user who last modified this object.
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
     * ID of the user who last modified this object.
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
     * Date this object was last modified.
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
     * Date this object was last modified.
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
     * The time of the last synchronize call used to populate the object.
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
     * The time of the last synchronize call used to populate the object.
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
     * 
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.ApexTrigger }
     *     
     */
    public com.sforce.soap.tooling.metadata.ApexTrigger getMetadata() {
        // Returns the metadata-package ApexTrigger, not the one returned by getContentEntity.
        return metadata;
    }

    /**
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.ApexTrigger }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.ApexTrigger value) {
        this.metadata = value;
    }

    /**
     * 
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
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link SObject }
     *     
     */
    public void setMetadataContainer(SObject value) {
        this.metadataContainer = value;
    }

    /**
     * 
     * ID of metadata container with new or modified code.
     *         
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
     * 
     * ID of metadata container with new or modified code.
     *         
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
     * 
     * The unsaved Apex source code for the trigger.
     *         
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSource() {
        return source;
    }

    /**
     * 
     * The unsaved Apex source code for the trigger.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSource(String value) {
        this.source = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link SymbolTable }
     *     
     */
    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    /**
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link SymbolTable }
     *     
     */
    public void setSymbolTable(SymbolTable value) {
        this.symbolTable = value;
    }

    /**
     * System modstamp.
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
     * System modstamp.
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
