package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.SharingReason;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only three bound fields. propOrder lists them by Java field name, and they follow any inherited
 * SObject elements in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__SharingReason", propOrder = { "durableId", "fullName", "metadata" })
public class AutogenSharingReason extends SObject {

	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// Nillable, so a null metadata value is sent as an explicit nil element rather than omitted.
	@XmlElement(name = "Metadata", nillable = true)
	protected SharingReason metadata;

	/**
	 * Gets the value of the durableId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDurableId() {
		return durableId;
	}

	/**
	 * Sets the value of the durableId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDurableId(String value) {
		this.durableId = value;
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
	 * Gets the value of the metadata property.
	 * 
	 * @return possible object is {@link SharingReason }
	 * 
	 */
	public SharingReason getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link SharingReason }
	 * 
	 */
	public void setMetadata(SharingReason value) {
		// Keeps the given reference as is; no copy is made.
		this.metadata = value;
	}
}
