package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for XmlSchema complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="XmlSchema">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="NamespacePrefix" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="NamespaceUri" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Service" type="{urn:sobject.tooling.soap.sforce.com}Service" minOccurs="0"/>
 *         &lt;element name="ServiceId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Version" type="{urn:sobject.tooling.soap.sforce.com}ServiceVersion" minOccurs="0"/>
 *         &lt;element name="VersionId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="WebServiceDefinition" type="{urn:sobject.tooling.soap.sforce.com}WebServiceDefinition" minOccurs="0"/>
 *         &lt;element name="WebServiceDefinitionId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="WsdlDataTypes" type="{urn:tooling.soap.sforce.com}QueryResult" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XmlSchema", propOrder = { "durableId", "namespacePrefix",
		"namespaceUri", "service", "serviceId", "version", "versionId",
		"webServiceDefinition", "webServiceDefinitionId", "wsdlDataTypes" })
public class XmlSchema extends SObject {

	// Access is by field, so JAXB reads and writes these fields directly and never calls the
	// accessors below. The names in propOrder are these field names; renaming a field without
	// updating propOrder makes the JAXB context fail to build.
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	// The element order on the wire follows propOrder and the schema sequence, not the order of
	// the fields here.
	@XmlElement(name = "NamespacePrefix", nillable = true)
	protected String namespacePrefix;
	@XmlElement(name = "NamespaceUri", nillable = true)
	protected String namespaceUri;
	// Every element is nillable. A null field is therefore written as an element with
	// xsi:nil="true" rather than left out. Both a nil element and an absent one read back as null.
	@XmlElement(name = "Service", nillable = true)
	protected Service service;
	// Service and ServiceId are independent elements. Neither setter touches the other field, so
	// the object and its id can disagree.
	@XmlElement(name = "ServiceId", nillable = true)
	protected String serviceId;
	@XmlElement(name = "Version", nillable = true)
	protected ServiceVersion version;
	@XmlElement(name = "VersionId", nillable = true)
	protected String versionId;
	@XmlElement(name = "WebServiceDefinition", nillable = true)
	protected WebServiceDefinition webServiceDefinition;
	@XmlElement(name = "WebServiceDefinitionId", nillable = true)
	protected String webServiceDefinitionId;
	// This element is typed as a QueryResult from the urn:tooling.soap.sforce.com namespace. Its
	// element name is still qualified by this package's namespace.
	@XmlElement(name = "WsdlDataTypes", nillable = true)
	protected QueryResult wsdlDataTypes;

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
		// Stores the reference as given, with no check or copy. Null is accepted and is marshalled
		// as nil.
		this.durableId = value;
	}

	/**
	 * Gets the value of the namespacePrefix property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNamespacePrefix() {
		return namespacePrefix;
	}

	/**
	 * Sets the value of the namespacePrefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNamespacePrefix(String value) {
		this.namespacePrefix = value;
	}

	/**
	 * Gets the value of the namespaceUri property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNamespaceUri() {
		return namespaceUri;
	}

	/**
	 * Sets the value of the namespaceUri property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNamespaceUri(String value) {
		this.namespaceUri = value;
	}

	/**
	 * Gets the value of the service property.
	 * 
	 * @return possible object is {@link Service }
	 * 
	 */
	public Service getService() {
		return service;
	}

	/**
	 * Sets the value of the service property.
	 * 
	 * @param value
	 *            allowed object is {@link Service }
	 * 
	 */
	public void setService(Service value) {
		this.service = value;
	}

	/**
	 * Gets the value of the serviceId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceId() {
		return serviceId;
	}

	/**
	 * Sets the value of the serviceId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServiceId(String value) {
		this.serviceId = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link ServiceVersion }
	 * 
	 */
	public ServiceVersion getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link ServiceVersion }
	 * 
	 */
	public void setVersion(ServiceVersion value) {
		this.version = value;
	}

	/**
	 * Gets the value of the versionId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * Sets the value of the versionId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersionId(String value) {
		this.versionId = value;
	}

	/**
	 * Gets the value of the webServiceDefinition property.
	 * 
	 * @return possible object is {@link WebServiceDefinition }
	 * 
	 */
	public WebServiceDefinition getWebServiceDefinition() {
		return webServiceDefinition;
	}

	/**
	 * Sets the value of the webServiceDefinition property.
	 * 
	 * @param value
	 *            allowed object is {@link WebServiceDefinition }
	 * 
	 */
	public void setWebServiceDefinition(WebServiceDefinition value) {
		this.webServiceDefinition = value;
	}

	/**
	 * Gets the value of the webServiceDefinitionId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWebServiceDefinitionId() {
		return webServiceDefinitionId;
	}

	/**
	 * Sets the value of the webServiceDefinitionId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setWebServiceDefinitionId(String value) {
		this.webServiceDefinitionId = value;
	}

	/**
	 * Gets the value of the wsdlDataTypes property.
	 * 
	 * @return possible object is {@link QueryResult }
	 * 
	 */
	public QueryResult getWsdlDataTypes() {
		return wsdlDataTypes;
	}

	/**
	 * Sets the value of the wsdlDataTypes property.
	 * 
	 * @param value
	 *            allowed object is {@link QueryResult }
	 * 
	 */
	public void setWsdlDataTypes(QueryResult value) {
		this.wsdlDataTypes = value;
	}

}
