package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for Certificate complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Certificate", propOrder = { "certificateChain", "createdDate", "developerName", "expirationDate",
		"keySize", "masterLabel", "optionsIsCaSigned", "optionsIsEncryptedWithPE", "optionsIsNewEncr",
		"optionsIsPrivateKeyExportable", "optionsIsUnusable" })
public class Certificate extends SObject {

	// Because access type is FIELD, JAXB reads and writes these fields directly and skips the
	// setters, so logic added to a setter would not run on parsed data. Every field name must also
	// be listed in propOrder above; renaming a field without updating that list makes JAXB context
	// creation fail.
	@XmlElement(name = "CertificateChain", nillable = true)
	protected byte[] certificateChain;
	// Typed as xsd:dateTime, so this element carries a time of day as well as a date.
	@XmlElement(name = "CreatedDate", nillable = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar createdDate;
	@XmlElement(name = "DeveloperName", nillable = true)
	protected String developerName;
	// Typed as xsd:date, unlike createdDate above, so this element is a plain calendar date.
	@XmlElement(name = "ExpirationDate", nillable = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar expirationDate;
	// Integer rather than int, so an absent or nil KeySize stays null instead of turning into 0.
	@XmlElement(name = "KeySize", nillable = true)
	protected Integer keySize;
	@XmlElement(name = "MasterLabel", nillable = true)
	protected String masterLabel;
	// These flags are wrapper Booleans, so null means the element was absent or nil, not false.
	// With nillable set, a null field is written as an empty element marked xsi:nil rather than
	// being left out.
	@XmlElement(name = "OptionsIsCaSigned", nillable = true)
	protected Boolean optionsIsCaSigned;
	@XmlElement(name = "OptionsIsEncryptedWithPE", nillable = true)
	protected Boolean optionsIsEncryptedWithPE;
	@XmlElement(name = "OptionsIsNewEncr", nillable = true)
	protected Boolean optionsIsNewEncr;
	@XmlElement(name = "OptionsIsPrivateKeyExportable", nillable = true)
	protected Boolean optionsIsPrivateKeyExportable;
	@XmlElement(name = "OptionsIsUnusable", nillable = true)
	protected Boolean optionsIsUnusable;

	/**
	 * Gets the value of the certificateChain property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getCertificateChain() {
		// Returns the stored array itself, not a copy, so changes made by the caller alter this
		// object. On the wire the bytes travel as base64 text.
		return certificateChain;
	}

	/**
	 * Sets the value of the certificateChain property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setCertificateChain(byte[] value) {
		// Keeps the caller's array reference without copying it.
		this.certificateChain = value;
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
	 * Gets the value of the developerName property.
	 * 
	 * @return possible object is String
	 */
	public String getDeveloperName() {
		return developerName;
	}

	/**
	 * Sets the value of the developerName property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setDeveloperName(String value) {
		this.developerName = value;
	}

	/**
	 * Gets the value of the expirationDate property.
	 * 
	 * @return possible object is XMLGregorianCalendar
	 */
	public XMLGregorianCalendar getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Sets the value of the expirationDate property.
	 * 
	 * @param value
	 *            allowed object is XMLGregorianCalendar
	 */
	public void setExpirationDate(XMLGregorianCalendar value) {
		this.expirationDate = value;
	}

	/**
	 * Gets the value of the keySize property.
	 * 
	 * @return possible object is Integer
	 */
	public Integer getKeySize() {
		return keySize;
	}

	/**
	 * Sets the value of the keySize property.
	 * 
	 * @param value
	 *            allowed object is Integer
	 */
	public void setKeySize(Integer value) {
		this.keySize = value;
	}

	/**
	 * Gets the value of the masterLabel property.
	 * 
	 * @return possible object is String
	 */
	public String getMasterLabel() {
		return masterLabel;
	}

	/**
	 * Sets the value of the masterLabel property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setMasterLabel(String value) {
		this.masterLabel = value;
	}

	/**
	 * Gets the value of the optionsIsCaSigned property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isOptionsIsCaSigned() {
		// Returns null when the flag was not sent, and unboxing that result into a boolean throws
		// NullPointerException.
		return optionsIsCaSigned;
	}

	/**
	 * Sets the value of the optionsIsCaSigned property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setOptionsIsCaSigned(Boolean value) {
		this.optionsIsCaSigned = value;
	}

	/**
	 * Gets the value of the optionsIsEncryptedWithPE property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isOptionsIsEncryptedWithPE() {
		return optionsIsEncryptedWithPE;
	}

	/**
	 * Sets the value of the optionsIsEncryptedWithPE property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setOptionsIsEncryptedWithPE(Boolean value) {
		this.optionsIsEncryptedWithPE = value;
	}

	/**
	 * Gets the value of the optionsIsNewEncr property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isOptionsIsNewEncr() {
		return optionsIsNewEncr;
	}

	/**
	 * Sets the value of the optionsIsNewEncr property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setOptionsIsNewEncr(Boolean value) {
		this.optionsIsNewEncr = value;
	}

	/**
	 * Gets the value of the optionsIsPrivateKeyExportable property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isOptionsIsPrivateKeyExportable() {
		return optionsIsPrivateKeyExportable;
	}

	/**
	 * Sets the value of the optionsIsPrivateKeyExportable property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setOptionsIsPrivateKeyExportable(Boolean value) {
		this.optionsIsPrivateKeyExportable = value;
	}

	/**
	 * Gets the value of the optionsIsUnusable property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isOptionsIsUnusable() {
		return optionsIsUnusable;
	}

	/**
	 * Sets the value of the optionsIsUnusable property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setOptionsIsUnusable(Boolean value) {
		this.optionsIsUnusable = value;
	}

}
