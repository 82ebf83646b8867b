package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.SynonymDictionary;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access is used, so propOrder must list each field by its Java name. An unlisted or
 * misspelled entry stops the JAXB context from being created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__SynonymDictionary", propOrder = { "durableId", "fullName", "isProtected", "metadata" })
public class AutogenSynonymDictionary extends SObject {

	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// A null isProtected means the value was absent or nil; it is not the same as false.
	@XmlElement(name = "IsProtected", nillable = true)
	protected Boolean isProtected;
	@XmlElement(name = "Metadata", nillable = true)
	protected SynonymDictionary metadata;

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
	 * Gets the value of the isProtected property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIsProtected() {
		// Check for null before unboxing to boolean, or a NullPointerException is thrown.
		return isProtected;
	}

	/**
	 * Sets the value of the isProtected property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setIsProtected(Boolean value) {
		this.isProtected = value;
	}

	/**
	 * Gets the value of the metadata property.
	 * 
	 * @return possible object is {@link SynonymDictionary }
	 * 
	 */
	public SynonymDictionary getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link SynonymDictionary }
	 * 
	 */
	public void setMetadata(SynonymDictionary value) {
		// Keeps the reference exactly as passed.
		this.metadata = value;
	}
}
