package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ApexCodeUnitStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ApexTriggerCoupling complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ApexTriggerCoupling">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="status" type="{http://soap.sforce.com/2006/04/metadata}ApexCodeUnitStatus"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexTriggerCoupling", propOrder = { "status" })
public class ApexTriggerCoupling extends Metadata {

	// Required, and the only element this type adds to Metadata. It is written as a schema string.
	// The setter accepts null, and nothing in this class enforces the requirement.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected ApexCodeUnitStatus status;

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link ApexCodeUnitStatus }
	 * 
	 */
	public ApexCodeUnitStatus getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *            allowed object is {@link ApexCodeUnitStatus }
	 * 
	 */
	public void setStatus(ApexCodeUnitStatus value) {
		this.status = value;
	}

}
