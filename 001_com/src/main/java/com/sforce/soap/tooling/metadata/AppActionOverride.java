package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AppActionOverride complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="AppActionOverride">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}ActionOverride">
 *       &lt;sequence>
 *         &lt;element name="pageOrSobjectType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppActionOverride", propOrder = { "pageOrSobjectType" })
public class AppActionOverride extends ActionOverride {

	// Required. Because this type extends ActionOverride, this element comes after the ones
	// inherited from it. The setter does not check for null.
	@XmlElement(required = true)
	protected String pageOrSobjectType;

	/**
	 * Gets the value of the pageOrSobjectType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPageOrSobjectType() {
		return pageOrSobjectType;
	}

	/**
	 * Sets the value of the pageOrSobjectType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPageOrSobjectType(String value) {
		this.pageOrSobjectType = value;
	}

}
