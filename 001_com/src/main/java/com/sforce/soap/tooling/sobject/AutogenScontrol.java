package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The same binding rules apply: fields are mapped, not accessors, and propOrder must name every
 * field here in schema order, including supportsCaching.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Scontrol", propOrder = { "description", "durableId", "fullName", "metadata", "name",
		"supportsCaching" })
public class AutogenScontrol extends SObject {

	@XmlElement(name = "Description", nillable = true)
	protected String description;
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// The fully qualified name pins this to the metadata package's Scontrol type.
	@XmlElement(name = "Metadata", nillable = true)
	protected com.sforce.soap.tooling.metadata.Scontrol metadata;
	@XmlElement(name = "Name", nillable = true)
	protected String name;
	// A Boolean wrapper, so an absent or nil element stays null rather than turning into false.
	// Unboxing it without a null check throws NullPointerException.
	@XmlElement(name = "SupportsCaching", nillable = true)
	protected Boolean supportsCaching;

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
	 * @return possible object is {@link com.sforce.soap.tooling.metadata.Scontrol
	 *         }
	 * 
	 */
	public com.sforce.soap.tooling.metadata.Scontrol getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link com.sforce.soap.tooling.metadata.Scontrol
	 *            }
	 * 
	 */
	public void setMetadata(com.sforce.soap.tooling.metadata.Scontrol value) {
		this.metadata = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the supportsCaching property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSupportsCaching() {
		// JavaBeans introspection does not treat an "is" prefix as a getter on a Boolean wrapper,
		// only on primitive boolean. JAXB does not need it because it reads the field.
		return supportsCaching;
	}

	/**
	 * Sets the value of the supportsCaching property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSupportsCaching(Boolean value) {
		this.supportsCaching = value;
	}
}
