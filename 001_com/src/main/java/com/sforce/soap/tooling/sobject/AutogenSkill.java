package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Skill;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML order as Description, DurableId, FullName, Metadata after any inherited
 * SObject elements. Any field added here needs an entry in it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Skill", propOrder = { "description", "durableId", "fullName", "metadata" })
public class AutogenSkill extends SObject {

	@XmlElement(name = "Description", nillable = true)
	protected String description;
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// Nillable, so clearing it with null sends an explicit nil element.
	@XmlElement(name = "Metadata", nillable = true)
	protected Skill metadata;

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
		// Accepts any string, including null and empty; no length or content check is made.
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
	 * @return possible object is {@link Skill }
	 * 
	 */
	public Skill getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link Skill }
	 * 
	 */
	public void setMetadata(Skill value) {
		this.metadata = value;
	}
}
