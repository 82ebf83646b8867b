package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * contentType comes first because propOrder follows the schema sequence, which is alphabetical
 * here. The order of the field declarations does not affect the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__StaticResource", propOrder = { "contentType", "description", "durableId", "fullName",
		"metadata" })
public class AutogenStaticResource extends SObject {

	// Kept as a plain String; nothing here checks that it is a well-formed content type.
	@XmlElement(name = "ContentType", nillable = true)
	protected String contentType;
	@XmlElement(name = "Description", nillable = true)
	protected String description;
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// The fully qualified name pins this to the metadata package's StaticResource type.
	@XmlElement(name = "Metadata", nillable = true)
	protected com.sforce.soap.tooling.metadata.StaticResource metadata;

	/**
	 * Gets the value of the contentType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * Sets the value of the contentType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setContentType(String value) {
		// Null clears the value, which is then marshalled as an explicit nil element.
		this.contentType = value;
	}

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
	 * Gets the value of the metadata property.
	 * 
	 * @return possible object is
	 *         {@link com.sforce.soap.tooling.metadata.StaticResource }
	 * 
	 */
	public com.sforce.soap.tooling.metadata.StaticResource getMetadata() {
		// Returns the stored object itself, not a copy, so edits made through it change this
		// record.
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link com.sforce.soap.tooling.metadata.StaticResource }
	 * 
	 */
	public void setMetadata(com.sforce.soap.tooling.metadata.StaticResource value) {
		this.metadata = value;
	}
}
