package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AndroidPushApplicationSetup complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="AndroidPushApplicationSetup">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="serverKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AndroidPushApplicationSetup", propOrder = { "serverKey" })
public class AndroidPushApplicationSetup extends Metadata {

	// Required, and the only element this type adds to those inherited from Metadata, so it is
	// written after them. The setter accepts null without checking.
	@XmlElement(required = true)
	protected String serverKey;

	/**
	 * Gets the value of the serverKey property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServerKey() {
		return serverKey;
	}

	/**
	 * Sets the value of the serverKey property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServerKey(String value) {
		this.serverKey = value;
	}

}
