package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AppNotificationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="AppNotificationType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="notificationType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="pushByDefault" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="subscribed" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppNotificationType", propOrder = { "notificationType",
		"pushByDefault", "subscribed" })
public class AppNotificationType extends Metadata {

	// Required, but the setter accepts null without checking.
	@XmlElement(required = true)
	protected String notificationType;
	// pushByDefault and subscribed are required in the schema and mapped as primitives. An unset
	// value therefore reads as false and is always written, so neither element can be left out.
	protected boolean pushByDefault;
	protected boolean subscribed;

	/**
	 * Gets the value of the notificationType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNotificationType() {
		return notificationType;
	}

	/**
	 * Sets the value of the notificationType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNotificationType(String value) {
		this.notificationType = value;
	}

	/**
	 * Gets the value of the pushByDefault property.
	 * 
	 */
	public boolean isPushByDefault() {
		// Returns a primitive, so it cannot tell an explicit false from one that was never set.
		return pushByDefault;
	}

	/**
	 * Sets the value of the pushByDefault property.
	 * 
	 */
	public void setPushByDefault(boolean value) {
		this.pushByDefault = value;
	}

	/**
	 * Gets the value of the subscribed property.
	 * 
	 */
	public boolean isSubscribed() {
		return subscribed;
	}

	/**
	 * Sets the value of the subscribed property.
	 * 
	 */
	public void setSubscribed(boolean value) {
		this.subscribed = value;
	}

}
