package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>结构的 Java 类 FlowDefinitionChange complex type</p>。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。</p>
 * 
 * <pre>
 * &lt;complexType name="FlowDefinitionChange">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="Content" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ContentEntity" type="{urn:sobject.tooling.soap.sforce.com}FlowDefinition" minOccurs="0"/>
 *         &lt;element name="ContentEntityId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CreatedBy" type="{urn:sobject.tooling.soap.sforce.com}User" minOccurs="0"/>
 *         &lt;element name="CreatedById" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CreatedDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="DeleteIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IsDeleted" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="LastModifiedBy" type="{urn:sobject.tooling.soap.sforce.com}User" minOccurs="0"/>
 *         &lt;element name="LastModifiedById" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LastModifiedDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="LastSyncDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{urn:metadata.tooling.soap.sforce.com}FlowDefinition" minOccurs="0"/>
 *         &lt;element name="MetadataContainer" type="{urn:sobject.tooling.soap.sforce.com}SObject" minOccurs="0"/>
 *         &lt;element name="MetadataContainerId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="SystemModstamp" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowDefinitionChange", propOrder = {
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
public class FlowDefinitionChange
    extends SObject
{

    // Because of field access, JAXB reads and writes these fields directly and never calls the
    // accessors below. That is why the accessors carry no logic. Elements are written in
    // propOrder, after the fields inherited from SObject. A renamed field must also be renamed in
    // propOrder, or building the JAXB context fails.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // This is the FlowDefinition type of this package, not the metadata FlowDefinition held by
    // metadata. The two are separate fields and can differ.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected FlowDefinition contentEntity;
    // Kept apart from contentEntity. Setting either one never updates the other, so callers must
    // keep the pair consistent themselves.
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    // The same pairing rule holds for createdBy and createdById. Neither setter touches its
    // partner.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written in xsd:dateTime lexical form. Any timezone offset the calendar carries is written
    // exactly as set.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // With nillable set, a null value is written as an element with xsi:nil="true" instead of
    // being left out. On reading, both a missing element and a nil one give null.
    @XmlElement(name = "DeleteIndicator", nillable = true)
    protected Boolean deleteIndicator;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The field name isDeleted is what produces the accessor name isIsDeleted. The element name
    // stays IsDeleted.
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
    // Fully qualified because the simple name FlowDefinition in this package already means the
    // sobject type used by contentEntity.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.FlowDefinition metadata;
    // Typed as the base SObject, so callers must cast to reach fields of a concrete type.
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    /**
     * 获取 content 属性的值。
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
     * 设置 content 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setContent(String value) {
        // No check or trimming is done here. A null clears the value, and marshalling then writes
        // it as nil.
        this.content = value;
    }

    /**
     * 获取 contentEntity 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link FlowDefinition }
     *     
     */
    public FlowDefinition getContentEntity() {
        return contentEntity;
    }

    /**
     * 设置 contentEntity 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link FlowDefinition }
     *     
     */
    public void setContentEntity(FlowDefinition value) {
        this.contentEntity = value;
    }

    /**
     * 获取 contentEntityId 属性的值。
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
     * 设置 contentEntityId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setContentEntityId(String value) {
        this.contentEntityId = value;
    }

    /**
     * 获取 createdBy 属性的值。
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
     * 设置 createdBy 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link User }
     *     
     */
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    /**
     * 获取 createdById 属性的值。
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
     * 设置 createdById 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * 获取 createdDate 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreatedDate() {
        // Returns the stored calendar itself, not a copy, so changing the returned object changes
        // this record.
        return createdDate;
    }

    /**
     * 设置 createdDate 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        // Keeps the caller's reference. Later changes the caller makes to that calendar show up
        // here.
        this.createdDate = value;
    }

    /**
     * 获取 deleteIndicator 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDeleteIndicator() {
        // May return null. Unboxing it in a condition throws NullPointerException, so check for
        // null first.
        return deleteIndicator;
    }

    /**
     * 设置 deleteIndicator 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link Boolean }
     *     
     */
    public void setDeleteIndicator(Boolean value) {
        this.deleteIndicator = value;
    }

    /**
     * 获取 fullName 属性的值。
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
     * 设置 fullName 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * 获取 isDeleted 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeleted() {
        // Null when IsDeleted was absent or nil, so null must not be read as false.
        return isDeleted;
    }

    /**
     * 设置 isDeleted 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link Boolean }
     *     
     */
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    /**
     * 获取 lastModifiedBy 属性的值。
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
     * 设置 lastModifiedBy 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link User }
     *     
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * 获取 lastModifiedById 属性的值。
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
     * 设置 lastModifiedById 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * 获取 lastModifiedDate 属性的值。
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
     * 设置 lastModifiedDate 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * 获取 lastSyncDate 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastSyncDate() {
        // Like the other dates, this returns the shared instance rather than a copy.
        return lastSyncDate;
    }

    /**
     * 设置 lastSyncDate 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastSyncDate(XMLGregorianCalendar value) {
        this.lastSyncDate = value;
    }

    /**
     * 获取 metadata 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.FlowDefinition }
     *     
     */
    public com.sforce.soap.tooling.metadata.FlowDefinition getMetadata() {
        return metadata;
    }

    /**
     * 设置 metadata 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link com.sforce.soap.tooling.metadata.FlowDefinition }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.FlowDefinition value) {
        // Takes only the metadata FlowDefinition. Passing the sobject FlowDefinition does not
        // compile.
        this.metadata = value;
    }

    /**
     * 获取 metadataContainer 属性的值。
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
     * 设置 metadataContainer 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link SObject }
     *     
     */
    public void setMetadataContainer(SObject value) {
        // Stores the reference as given. It does not check that it agrees with
        // metadataContainerId.
        this.metadataContainer = value;
    }

    /**
     * 获取 metadataContainerId 属性的值。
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
     * 设置 metadataContainerId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

    /**
     * 获取 systemModstamp 属性的值。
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
     * 设置 systemModstamp 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
