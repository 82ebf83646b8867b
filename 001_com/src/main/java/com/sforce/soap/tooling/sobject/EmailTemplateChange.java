package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for EmailTemplateChange complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailTemplateChange", propOrder = {"content", "contentEntity", "contentEntityId", "createdBy",
    "createdById", "createdDate", "deleteIndicator", "fullName", "isDeleted", "lastModifiedBy", "lastModifiedById",
    "lastModifiedDate", "lastSyncDate", "metadata", "metadataContainer", "metadataContainerId", "source",
    "systemModstamp"})
public class EmailTemplateChange extends SObject {

  // Field access is used, so JAXB reads and writes these fields directly and the accessors below
  // play no part in marshalling. Every mapped field must also be named in propOrder on the class,
  // which fixes the element order in the XML. A mapped field missing from that list makes JAXB
  // context creation fail.
  @XmlElement(name = "Content", nillable = true)
  protected String content;
  // This is the EmailTemplate type from this package. It is distinct from the metadata
  // EmailTemplate held by the Metadata element further down.
  @XmlElement(name = "ContentEntity", nillable = true)
  protected EmailTemplate contentEntity;
  @XmlElement(name = "ContentEntityId", nillable = true)
  protected String contentEntityId;
  // createdBy and createdById are independent fields. Setting one never updates the other, so
  // keeping them consistent is up to the caller.
  @XmlElement(name = "CreatedBy", nillable = true)
  protected User createdBy;
  @XmlElement(name = "CreatedById", nillable = true)
  protected String createdById;
  // Bound as xsd:dateTime. Because the element is nillable, a null value is written as an element
  // with xsi:nil="true" rather than being left out.
  @XmlElement(name = "CreatedDate", nillable = true)
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar createdDate;
  // Boolean rather than boolean, so an absent or nil value stays null. Unboxing a null result into
  // a boolean throws NullPointerException.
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
  // The fully qualified name is needed because the simple name EmailTemplate already refers to the
  // sobject type in this package.
  @XmlElement(name = "Metadata", nillable = true)
  protected com.sforce.soap.tooling.metadata.EmailTemplate metadata;
  // Declared as the base SObject type, so a value of any SObject subclass may be stored here.
  @XmlElement(name = "MetadataContainer", nillable = true)
  protected SObject metadataContainer;
  @XmlElement(name = "MetadataContainerId", nillable = true)
  protected String metadataContainerId;
  // Source is declared only on this change type. EmbeddedServiceConfigChange has the same elements
  // but no Source.
  @XmlElement(name = "Source", nillable = true)
  protected String source;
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
    // Returns the stored value as is, which is null when the element was absent or nil.
    return content;
  }

  /**
   * Sets the value of the content property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setContent(String value) {
    this.content = value;
  }

  /**
   * Gets the value of the contentEntity property.
   * 
   * @return possible object is {@link EmailTemplate }
   * 
   */
  public EmailTemplate getContentEntity() {
    return contentEntity;
  }

  /**
   * Sets the value of the contentEntity property.
   * 
   * @param value allowed object is {@link EmailTemplate }
   * 
   */
  public void setContentEntity(EmailTemplate value) {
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
   * @param value allowed object is {@link String }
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
   * @param value allowed object is {@link User }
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
   * @param value allowed object is {@link String }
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
   * @param value allowed object is {@link XMLGregorianCalendar }
   * 
   */
  public void setCreatedDate(XMLGregorianCalendar value) {
    // Only the caller's reference is stored. XMLGregorianCalendar is mutable, so later changes to
    // the passed object show through this field.
    this.createdDate = value;
  }

  /**
   * Gets the value of the deleteIndicator property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isDeleteIndicator() {
    return deleteIndicator;
  }

  /**
   * Sets the value of the deleteIndicator property.
   * 
   * @param value allowed object is {@link Boolean }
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
   * @param value allowed object is {@link String }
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
    // The accessor name is "is" plus the property name isDeleted, which gives isIsDeleted. It may
    // return null.
    return isDeleted;
  }

  /**
   * Sets the value of the isDeleted property.
   * 
   * @param value allowed object is {@link Boolean }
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
   * @param value allowed object is {@link User }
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
   * @param value allowed object is {@link String }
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
   * @param value allowed object is {@link XMLGregorianCalendar }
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
   * @param value allowed object is {@link XMLGregorianCalendar }
   * 
   */
  public void setLastSyncDate(XMLGregorianCalendar value) {
    this.lastSyncDate = value;
  }

  /**
   * Gets the value of the metadata property.
   * 
   * @return possible object is {@link com.sforce.soap.tooling.metadata.EmailTemplate }
   * 
   */
  public com.sforce.soap.tooling.metadata.EmailTemplate getMetadata() {
    return metadata;
  }

  /**
   * Sets the value of the metadata property.
   * 
   * @param value allowed object is {@link com.sforce.soap.tooling.metadata.EmailTemplate }
   * 
   */
  public void setMetadata(com.sforce.soap.tooling.metadata.EmailTemplate value) {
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
   * @param value allowed object is {@link SObject }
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
   * @param value allowed object is {@link String }
   * 
   */
  public void setMetadataContainerId(String value) {
    this.metadataContainerId = value;
  }

  /**
   * Gets the value of the source property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSource() {
    return source;
  }

  /**
   * Sets the value of the source property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSource(String value) {
    this.source = value;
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
   * @param value allowed object is {@link XMLGregorianCalendar }
   * 
   */
  public void setSystemModstamp(XMLGregorianCalendar value) {
    this.systemModstamp = value;
  }

}
