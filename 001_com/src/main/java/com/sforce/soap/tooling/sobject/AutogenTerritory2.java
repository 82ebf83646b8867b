package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Territory2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same shape as AutogenTerritory, but without mayForecastManagerShare. JAXB reads the fields
 * directly, and propOrder must list all nine by Java name in schema order; a missing or extra
 * entry prevents the JAXB context from being built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Territory2", propOrder = { "accountAccessLevel", "caseAccessLevel", "contactAccessLevel",
		"description", "durableId", "fullName", "metadata", "name", "opportunityAccessLevel" })
public class AutogenTerritory2 extends SObject {

	// Access levels are free Strings here; nothing restricts them to particular values.
	@XmlElement(name = "AccountAccessLevel", nillable = true)
	protected String accountAccessLevel;
	@XmlElement(name = "CaseAccessLevel", nillable = true)
	protected String caseAccessLevel;
	@XmlElement(name = "ContactAccessLevel", nillable = true)
	protected String contactAccessLevel;
	// With nillable, a null field is written as an element marked xsi:nil instead of being left
	// out, so clearing a value still sends the element.
	@XmlElement(name = "Description", nillable = true)
	protected String description;
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// This is the metadata Territory2 type, held by reference and never copied.
	@XmlElement(name = "Metadata", nillable = true)
	protected Territory2 metadata;
	@XmlElement(name = "Name", nillable = true)
	protected String name;
	@XmlElement(name = "OpportunityAccessLevel", nillable = true)
	protected String opportunityAccessLevel;

	/**
	 * Gets the value of the accountAccessLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAccountAccessLevel() {
		// Returns null for both a missing and a nil element.
		return accountAccessLevel;
	}

	/**
	 * Sets the value of the accountAccessLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAccountAccessLevel(String value) {
		this.accountAccessLevel = value;
	}

	/**
	 * Gets the value of the caseAccessLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCaseAccessLevel() {
		return caseAccessLevel;
	}

	/**
	 * Sets the value of the caseAccessLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCaseAccessLevel(String value) {
		this.caseAccessLevel = value;
	}

	/**
	 * Gets the value of the contactAccessLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContactAccessLevel() {
		return contactAccessLevel;
	}

	/**
	 * Sets the value of the contactAccessLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setContactAccessLevel(String value) {
		this.contactAccessLevel = value;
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
	 * @return possible object is {@link Territory2 }
	 * 
	 */
	public Territory2 getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link Territory2 }
	 * 
	 */
	public void setMetadata(Territory2 value) {
		// Stores the caller's object, so later changes to it are visible through getMetadata.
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
	 * Gets the value of the opportunityAccessLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOpportunityAccessLevel() {
		return opportunityAccessLevel;
	}

	/**
	 * Sets the value of the opportunityAccessLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOpportunityAccessLevel(String value) {
		// Any string, including empty or null, is accepted without checks.
		this.opportunityAccessLevel = value;
	}
}
