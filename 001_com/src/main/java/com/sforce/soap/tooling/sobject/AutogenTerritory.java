package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Territory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * All ten fields are bound directly rather than through the accessors. propOrder sets their XML
 * order after any inherited SObject elements and must keep every field listed. AutogenTerritory2
 * lacks mayForecastManagerShare, so the two orders are not interchangeable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Territory", propOrder = { "accountAccessLevel", "caseAccessLevel", "contactAccessLevel",
		"description", "durableId", "fullName", "mayForecastManagerShare", "metadata", "name",
		"opportunityAccessLevel" })
public class AutogenTerritory extends SObject {

	// The four access-level fields are plain Strings. No set of allowed values is enforced here,
	// so any string or null is accepted and sent as is.
	@XmlElement(name = "AccountAccessLevel", nillable = true)
	protected String accountAccessLevel;
	@XmlElement(name = "CaseAccessLevel", nillable = true)
	protected String caseAccessLevel;
	@XmlElement(name = "ContactAccessLevel", nillable = true)
	protected String contactAccessLevel;
	@XmlElement(name = "Description", nillable = true)
	protected String description;
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// Boolean wrapper: null stands for absent or nil, which is distinct from false.
	@XmlElement(name = "MayForecastManagerShare", nillable = true)
	protected Boolean mayForecastManagerShare;
	// Holds the nested metadata object by reference; it is not copied.
	@XmlElement(name = "Metadata", nillable = true)
	protected Territory metadata;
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
		// Returns null both when AccountAccessLevel was missing and when it was nil; the two cases
		// are not told apart.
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
	 * Gets the value of the mayForecastManagerShare property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isMayForecastManagerShare() {
		// May return null, and unboxing it without a check throws NullPointerException. JavaBeans
		// introspection does not pick up an "is" prefix on a wrapper type.
		return mayForecastManagerShare;
	}

	/**
	 * Sets the value of the mayForecastManagerShare property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setMayForecastManagerShare(Boolean value) {
		this.mayForecastManagerShare = value;
	}

	/**
	 * Gets the value of the metadata property.
	 * 
	 * @return possible object is {@link Territory }
	 * 
	 */
	public Territory getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link Territory }
	 * 
	 */
	public void setMetadata(Territory value) {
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
		// Name is a separate element from FullName, and neither is filled from the other.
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
		this.opportunityAccessLevel = value;
	}
}
