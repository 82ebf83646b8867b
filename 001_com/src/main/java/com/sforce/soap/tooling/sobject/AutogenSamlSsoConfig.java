package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.SamlSsoConfig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, not the accessors, so logic added to a getter or setter is
 * skipped when marshalling or unmarshalling. propOrder names Java fields, not XML elements. It
 * fixes the order of these child elements after any inherited SObject elements, and it must list
 * every bound field; renaming a field without updating it stops the JAXB context from being built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__SamlSsoConfig", propOrder = { "attributeName", "durableId", "errorUrl", "fullName", "issuer",
		"loginUrl", "logoutUrl", "metadata", "requestSignatureMethod", "validationCert" })
public class AutogenSamlSsoConfig extends SObject {

	// Element names are case-sensitive and must match the schema exactly. With nillable, a null
	// field is written as an element marked xsi:nil rather than left out.
	@XmlElement(name = "AttributeName", nillable = true)
	protected String attributeName;
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "ErrorUrl", nillable = true)
	protected String errorUrl;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	@XmlElement(name = "Issuer", nillable = true)
	protected String issuer;
	@XmlElement(name = "LoginUrl", nillable = true)
	protected String loginUrl;
	@XmlElement(name = "LogoutUrl", nillable = true)
	protected String logoutUrl;
	// Holds the nested metadata object by reference; it is not copied on set or get.
	@XmlElement(name = "Metadata", nillable = true)
	protected SamlSsoConfig metadata;
	@XmlElement(name = "RequestSignatureMethod", nillable = true)
	protected String requestSignatureMethod;
	// Kept as a plain String; nothing here parses or checks the certificate text.
	@XmlElement(name = "ValidationCert", nillable = true)
	protected String validationCert;

	/**
	 * Gets the value of the attributeName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAttributeName() {
		// Returns null both when the element was absent and when it was nil; the two cases are not
		// told apart.
		return attributeName;
	}

	/**
	 * Sets the value of the attributeName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAttributeName(String value) {
		this.attributeName = value;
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
	 * Gets the value of the errorUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorUrl() {
		return errorUrl;
	}

	/**
	 * Sets the value of the errorUrl property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setErrorUrl(String value) {
		this.errorUrl = value;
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
	 * Gets the value of the issuer property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIssuer() {
		return issuer;
	}

	/**
	 * Sets the value of the issuer property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIssuer(String value) {
		this.issuer = value;
	}

	/**
	 * Gets the value of the loginUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLoginUrl() {
		return loginUrl;
	}

	/**
	 * Sets the value of the loginUrl property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLoginUrl(String value) {
		this.loginUrl = value;
	}

	/**
	 * Gets the value of the logoutUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLogoutUrl() {
		return logoutUrl;
	}

	/**
	 * Sets the value of the logoutUrl property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLogoutUrl(String value) {
		this.logoutUrl = value;
	}

	/**
	 * Gets the value of the metadata property.
	 * 
	 * @return possible object is {@link SamlSsoConfig }
	 * 
	 */
	public SamlSsoConfig getMetadata() {
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is {@link SamlSsoConfig }
	 * 
	 */
	public void setMetadata(SamlSsoConfig value) {
		// Stores the caller's object itself, so later changes to it show up here.
		this.metadata = value;
	}

	/**
	 * Gets the value of the requestSignatureMethod property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestSignatureMethod() {
		return requestSignatureMethod;
	}

	/**
	 * Sets the value of the requestSignatureMethod property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRequestSignatureMethod(String value) {
		this.requestSignatureMethod = value;
	}

	/**
	 * Gets the value of the validationCert property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValidationCert() {
		return validationCert;
	}

	/**
	 * Sets the value of the validationCert property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValidationCert(String value) {
		this.validationCert = value;
	}
}
