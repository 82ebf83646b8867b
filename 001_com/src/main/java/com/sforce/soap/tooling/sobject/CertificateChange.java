package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for CertificateChange complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateChange", propOrder = { "content", "contentEntity", "contentEntityId", "createdBy",
		"createdById", "createdDate", "deleteIndicator", "fullName", "isDeleted", "lastModifiedBy",
		"lastModifiedById", "lastModifiedDate", "lastSyncDate", "metadata", "metadataContainer", "metadataContainerId",
		"sourceBinary", "systemModstamp" })
public class CertificateChange extends SObject {

	// The same rules as in Certificate apply here. Fields are bound directly through FIELD access,
	// and each field name must stay listed in propOrder.
	@XmlElement(name = "Content", nillable = true)
	protected String content;
	// Fully qualified because two Certificate types are in play. This field is the sobject record,
	// while metadata below uses the metadata package's Certificate, so importing one simple name
	// would clash with the other.
	@XmlElement(name = "ContentEntity", nillable = true)
	protected com.sforce.soap.tooling.sobject.Certificate contentEntity;
	// Kept separately from contentEntity. Nothing in this class keeps the id and the nested record
	// in agreement, so either one can be null while the other is set.
	@XmlElement(name = "ContentEntityId", nillable = true)
	protected String contentEntityId;
	// As with contentEntity, createdBy and createdById are independent fields that are set
	// separately.
	@XmlElement(name = "CreatedBy", nillable = true)
	protected com.sforce.soap.tooling.sobject.User createdBy;
	@XmlElement(name = "CreatedById", nillable = true)
	protected String createdById;
	@XmlElement(name = "CreatedDate", nillable = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar createdDate;
	// deleteIndicator and isDeleted are two distinct flags. Either one may be null, meaning it was
	// not sent.
	@XmlElement(name = "DeleteIndicator", nillable = true)
	protected Boolean deleteIndicator;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	@XmlElement(name = "IsDeleted", nillable = true)
	protected Boolean isDeleted;
	@XmlElement(name = "LastModifiedBy", nillable = true)
	protected com.sforce.soap.tooling.sobject.User lastModifiedBy;
	@XmlElement(name = "LastModifiedById", nillable = true)
	protected String lastModifiedById;
	@XmlElement(name = "LastModifiedDate", nillable = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar lastModifiedDate;
	@XmlElement(name = "LastSyncDate", nillable = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar lastSyncDate;
	// This is the metadata-package Certificate, a different type from contentEntity's sobject
	// Certificate.
	@XmlElement(name = "Metadata", nillable = true)
	protected com.sforce.soap.tooling.metadata.Certificate metadata;
	// Declared as the base SObject, so callers need a cast to reach the fields of a concrete
	// container type.
	@XmlElement(name = "MetadataContainer", nillable = true)
	protected com.sforce.soap.tooling.sobject.SObject metadataContainer;
	@XmlElement(name = "MetadataContainerId", nillable = true)
	protected String metadataContainerId;
	// Held as raw bytes and carried as base64 text in the XML.
	@XmlElement(name = "SourceBinary", nillable = true)
	protected byte[] sourceBinary;
	// Typed as xsd:dateTime, like the other timestamps in this class.
	@XmlElement(name = "SystemModstamp", nillable = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar systemModstamp;

	/**
	 * Gets the value of the content property.
	 * 
	 * @return possible object is String
	 */
	public String getContent() {
		return content;
	}

	/**
	 * Sets the value of the content property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setContent(String value) {
		this.content = value;
	}

	/**
	 * Gets the value of the contentEntity property.
	 * 
	 * @return possible object is Certificate
	 */
	public com.sforce.soap.tooling.sobject.Certificate getContentEntity() {
		// Returns the nested object itself, so changes made through it alter this record.
		return contentEntity;
	}

	/**
	 * Sets the value of the contentEntity property.
	 * 
	 * @param value
	 *            allowed object is Certificate
	 */
	public void setContentEntity(com.sforce.soap.tooling.sobject.Certificate value) {
		this.contentEntity = value;
	}

	/**
	 * Gets the value of the contentEntityId property.
	 * 
	 * @return possible object is String
	 */
	public String getContentEntityId() {
		return contentEntityId;
	}

	/**
	 * Sets the value of the contentEntityId property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setContentEntityId(String value) {
		this.contentEntityId = value;
	}

	/**
	 * Gets the value of the createdBy property.
	 * 
	 * @return possible object is User
	 */
	public com.sforce.soap.tooling.sobject.User getCreatedBy() {
		return createdBy;
	}

	/**
	 * Sets the value of the createdBy property.
	 * 
	 * @param value
	 *            allowed object is User
	 */
	public void setCreatedBy(com.sforce.soap.tooling.sobject.User value) {
		this.createdBy = value;
	}

	/**
	 * Gets the value of the createdById property.
	 * 
	 * @return possible object is String
	 */
	public String getCreatedById() {
		return createdById;
	}

	/**
	 * Sets the value of the createdById property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setCreatedById(String value) {
		this.createdById = value;
	}

	/**
	 * Gets the value of the createdDate property.
	 * 
	 * @return possible object is XMLGregorianCalendar
	 */
	public XMLGregorianCalendar getCreatedDate() {
		return createdDate;
	}

	/**
	 * Sets the value of the createdDate property.
	 * 
	 * @param value
	 *            allowed object is XMLGregorianCalendar
	 */
	public void setCreatedDate(XMLGregorianCalendar value) {
		this.createdDate = value;
	}

	/**
	 * Gets the value of the deleteIndicator property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isDeleteIndicator() {
		// Null means the indicator was absent or nil. Check for null before unboxing it.
		return deleteIndicator;
	}

	/**
	 * Sets the value of the deleteIndicator property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setDeleteIndicator(Boolean value) {
		this.deleteIndicator = value;
	}

	/**
	 * Gets the value of the fullName property.
	 * 
	 * @return possible object is String
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * Sets the value of the fullName property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setFullName(String value) {
		this.fullName = value;
	}

	/**
	 * Gets the value of the isDeleted property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsDeleted() {
		return isDeleted;
	}

	/**
	 * Sets the value of the isDeleted property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsDeleted(Boolean value) {
		this.isDeleted = value;
	}

	/**
	 * Gets the value of the lastModifiedBy property.
	 * 
	 * @return possible object is User
	 */
	public com.sforce.soap.tooling.sobject.User getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * Sets the value of the lastModifiedBy property.
	 * 
	 * @param value
	 *            allowed object is User
	 */
	public void setLastModifiedBy(com.sforce.soap.tooling.sobject.User value) {
		this.lastModifiedBy = value;
	}

	/**
	 * Gets the value of the lastModifiedById property.
	 * 
	 * @return possible object is String
	 */
	public String getLastModifiedById() {
		return lastModifiedById;
	}

	/**
	 * Sets the value of the lastModifiedById property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setLastModifiedById(String value) {
		this.lastModifiedById = value;
	}

	/**
	 * Gets the value of the lastModifiedDate property.
	 * 
	 * @return possible object is XMLGregorianCalendar
	 */
	public XMLGregorianCalendar getLastModifiedDate() {
		return lastModifiedDate;
	}

	/**
	 * Sets the value of the lastModifiedDate property.
	 * 
	 * @param value
	 *            allowed object is XMLGregorianCalendar
	 */
	public void setLastModifiedDate(XMLGregorianCalendar value) {
		this.lastModifiedDate = value;
	}

	/**
	 * Gets the value of the lastSyncDate property.
	 * 
	 * @return possible object is XMLGregorianCalendar
	 */
	public XMLGregorianCalendar getLastSyncDate() {
		return lastSyncDate;
	}

	/**
	 * Sets the value of the lastSyncDate property.
	 * 
	 * @param value
	 *            allowed object is XMLGregorianCalendar
	 */
	public void setLastSyncDate(XMLGregorianCalendar value) {
		this.lastSyncDate = value;
	}

	/**
	 * Gets the value of the metadata property.
	 * 
	 * @return possible object is Certificate
	 */
	public com.sforce.soap.tooling.metadata.Certificate getMetadata() {
		// Returns the held metadata object directly rather than a copy.
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is Certificate
	 */
	public void setMetadata(com.sforce.soap.tooling.metadata.Certificate value) {
		this.metadata = value;
	}

	/**
	 * Gets the value of the metadataContainer property.
	 * 
	 * @return possible object is SObject
	 */
	public com.sforce.soap.tooling.sobject.SObject getMetadataContainer() {
		return metadataContainer;
	}

	/**
	 * Sets the value of the metadataContainer property.
	 * 
	 * @param value
	 *            allowed object is SObject
	 */
	public void setMetadataContainer(com.sforce.soap.tooling.sobject.SObject value) {
		this.metadataContainer = value;
	}

	/**
	 * Gets the value of the metadataContainerId property.
	 * 
	 * @return possible object is String
	 */
	public String getMetadataContainerId() {
		return metadataContainerId;
	}

	/**
	 * Sets the value of the metadataContainerId property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setMetadataContainerId(String value) {
		this.metadataContainerId = value;
	}

	/**
	 * Gets the value of the sourceBinary property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getSourceBinary() {
		// Returns the stored array rather than a copy, so writes through it change this object.
		return sourceBinary;
	}

	/**
	 * Sets the value of the sourceBinary property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setSourceBinary(byte[] value) {
		this.sourceBinary = value;
	}

	/**
	 * Gets the value of the systemModstamp property.
	 * 
	 * @return possible object is XMLGregorianCalendar
	 */
	public XMLGregorianCalendar getSystemModstamp() {
		return systemModstamp;
	}

	/**
	 * Sets the value of the systemModstamp property.
	 * 
	 * @param value
	 *            allowed object is XMLGregorianCalendar
	 */
	public void setSystemModstamp(XMLGregorianCalendar value) {
		this.systemModstamp = value;
	}

}
