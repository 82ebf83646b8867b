package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AnalyticsCloudComponentLayoutItem complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="AnalyticsCloudComponentLayoutItem">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="assetType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="devName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="error" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="filter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="height" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="hideOnError" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="showSharing" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="showTitle" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="width" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalyticsCloudComponentLayoutItem", propOrder = { "assetType",
		"devName", "error", "filter", "height", "hideOnError", "showSharing",
		"showTitle", "width" })
public class AnalyticsCloudComponentLayoutItem {

	// Only assetType and devName are required. Every other field is optional and uses a boxed
	// type, so null can stand for an absent element. Field access lets JAXB bypass the setters.
	// propOrder must list each field for the element order to hold.
	@XmlElement(required = true)
	protected String assetType;
	// Required, but the setter does not check for null.
	@XmlElement(required = true)
	protected String devName;
	// Optional. Null leaves the error element out of the written document.
	protected String error;
	protected String filter;
	// Integer rather than int, so an absent height stays null instead of reading as 0.
	protected Integer height;
	// The Boolean fields are tri-state, with null meaning the element was absent. The is-getters
	// return the boxed value, so testing one directly in an if throws NullPointerException when it
	// is null.
	protected Boolean hideOnError;
	protected Boolean showSharing;
	protected Boolean showTitle;
	// width is a string in the schema, unlike height, which is an int. A value such as a
	// percentage therefore fits here but would not fit height.
	protected String width;

	/**
	 * Gets the value of the assetType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAssetType() {
		return assetType;
	}

	/**
	 * Sets the value of the assetType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAssetType(String value) {
		this.assetType = value;
	}

	/**
	 * Gets the value of the devName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDevName() {
		return devName;
	}

	/**
	 * Sets the value of the devName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDevName(String value) {
		this.devName = value;
	}

	/**
	 * Gets the value of the error property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getError() {
		return error;
	}

	/**
	 * Sets the value of the error property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setError(String value) {
		this.error = value;
	}

	/**
	 * Gets the value of the filter property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * Sets the value of the filter property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFilter(String value) {
		this.filter = value;
	}

	/**
	 * Gets the value of the height property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getHeight() {
		return height;
	}

	/**
	 * Sets the value of the height property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setHeight(Integer value) {
		this.height = value;
	}

	/**
	 * Gets the value of the hideOnError property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isHideOnError() {
		// May return null. Compare with Boolean.TRUE.equals(...) rather than unboxing.
		return hideOnError;
	}

	/**
	 * Sets the value of the hideOnError property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setHideOnError(Boolean value) {
		this.hideOnError = value;
	}

	/**
	 * Gets the value of the showSharing property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isShowSharing() {
		// May return null, like the other boxed is-getters.
		return showSharing;
	}

	/**
	 * Sets the value of the showSharing property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShowSharing(Boolean value) {
		this.showSharing = value;
	}

	/**
	 * Gets the value of the showTitle property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isShowTitle() {
		return showTitle;
	}

	/**
	 * Sets the value of the showTitle property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShowTitle(Boolean value) {
		this.showTitle = value;
	}

	/**
	 * Gets the value of the width property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * Sets the value of the width property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setWidth(String value) {
		this.width = value;
	}

}
