package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ChatterMobileSettings complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChatterMobileSettings", propOrder = { "androidAuthorized", "blackberryAuthorized", "durableId",
		"ipadAuthorized", "iphoneAuthorized", "isChatterMobileEnabled", "isPushNotificationsEnabled",
		"sessionTimeout" })
public class ChatterMobileSettings extends SObject {

	// Fields are bound directly under FIELD access. The names must stay in step with the propOrder
	// list above.
	@XmlElement(name = "AndroidAuthorized", nillable = true)
	protected Boolean androidAuthorized;
	@XmlElement(name = "BlackberryAuthorized", nillable = true)
	protected Boolean blackberryAuthorized;
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "IpadAuthorized", nillable = true)
	protected Boolean ipadAuthorized;
	@XmlElement(name = "IphoneAuthorized", nillable = true)
	protected Boolean iphoneAuthorized;
	@XmlElement(name = "IsChatterMobileEnabled", nillable = true)
	protected Boolean isChatterMobileEnabled;
	@XmlElement(name = "IsPushNotificationsEnabled", nillable = true)
	protected Boolean isPushNotificationsEnabled;
	// Held as a String rather than a number. The value is passed through as text, and nothing here
	// parses or range-checks it.
	@XmlElement(name = "SessionTimeout", nillable = true)
	protected String sessionTimeout;

	/**
	 * Gets the value of the androidAuthorized property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isAndroidAuthorized() {
		// Null means AndroidAuthorized was absent or nil. Unboxing it without a null check throws
		// NullPointerException.
		return androidAuthorized;
	}

	/**
	 * Sets the value of the androidAuthorized property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setAndroidAuthorized(Boolean value) {
		this.androidAuthorized = value;
	}

	/**
	 * Gets the value of the blackberryAuthorized property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isBlackberryAuthorized() {
		return blackberryAuthorized;
	}

	/**
	 * Sets the value of the blackberryAuthorized property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setBlackberryAuthorized(Boolean value) {
		this.blackberryAuthorized = value;
	}

	/**
	 * Gets the value of the durableId property.
	 * 
	 * @return possible object is String
	 */
	public String getDurableId() {
		return durableId;
	}

	/**
	 * Sets the value of the durableId property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setDurableId(String value) {
		this.durableId = value;
	}

	/**
	 * Gets the value of the ipadAuthorized property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIpadAuthorized() {
		return ipadAuthorized;
	}

	/**
	 * Sets the value of the ipadAuthorized property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIpadAuthorized(Boolean value) {
		this.ipadAuthorized = value;
	}

	/**
	 * Gets the value of the iphoneAuthorized property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIphoneAuthorized() {
		return iphoneAuthorized;
	}

	/**
	 * Sets the value of the iphoneAuthorized property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIphoneAuthorized(Boolean value) {
		this.iphoneAuthorized = value;
	}

	/**
	 * Gets the value of the isChatterMobileEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsChatterMobileEnabled() {
		// Named isIs… because the field itself begins with "is".
		return isChatterMobileEnabled;
	}

	/**
	 * Sets the value of the isChatterMobileEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsChatterMobileEnabled(Boolean value) {
		this.isChatterMobileEnabled = value;
	}

	/**
	 * Gets the value of the isPushNotificationsEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsPushNotificationsEnabled() {
		return isPushNotificationsEnabled;
	}

	/**
	 * Sets the value of the isPushNotificationsEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsPushNotificationsEnabled(Boolean value) {
		this.isPushNotificationsEnabled = value;
	}

	/**
	 * Gets the value of the sessionTimeout property.
	 * 
	 * @return possible object is String
	 */
	public String getSessionTimeout() {
		// Returns the timeout text exactly as it was received, or null if it was not sent.
		return sessionTimeout;
	}

	/**
	 * Sets the value of the sessionTimeout property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setSessionTimeout(String value) {
		this.sessionTimeout = value;
	}

}
