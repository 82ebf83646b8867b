package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.StandardValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * isActive sits between fullName and metadata in propOrder to match the schema sequence; moving it
 * changes where the IsActive element appears in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__StandardValue", propOrder = { "description", "durableId", "fullName", "isActive",
		"metadata" })
public class AutogenStandardValue extends SObject {

	@XmlElement(name = "Description", nillable = true)
	protected String description;
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// Boolean wrapper: null means the element was absent or nil, which is not the same as false.
	@XmlElement(name = "IsActive", nillable = true)
	protected Boolean isActive;
	@XmlElement(name = "Metadata", nillable = true)
	protected StandardValue metadata;

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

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
	 * Gets the value of the isActive property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIsActive() {
		// The doubled "isIs" comes from putting "is" in front of the isActive property. It can
		// return null, so callers must check before unboxing.
		return isActive;
	}

	/**
	 * Sets the value of the isActive property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setIsActive(Boolean value) {
		this.isActive = value;
	}

	/**
	 * Gets the value of the metadata property.
	 * 
	 * @return possible object is {@link StandardValue }
	 * 
	 */
	public StandardValue getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link StandardValue }
	 * 
	 */
	public void setMetadata(StandardValue value) {
		// Stores the reference without copying it.
		this.metadata = value;
	}
}
