package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.SiteDotCom;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field. The three names in propOrder must stay in step with the field names below and
 * with the schema order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__SiteDotCom", propOrder = { "durableId", "fullName", "metadata" })
public class AutogenSiteDotCom extends SObject {

	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// Held by reference; set and get neither copy nor validate it.
	@XmlElement(name = "Metadata", nillable = true)
	protected SiteDotCom metadata;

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
		// No check is made on format or emptiness; any string, or null, is accepted.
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
	 * @return possible object is {@link SiteDotCom }
	 * 
	 */
	public SiteDotCom getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link SiteDotCom }
	 * 
	 */
	public void setMetadata(SiteDotCom value) {
		this.metadata = value;
	}
}
